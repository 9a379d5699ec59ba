/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.data.time;

/**
 * add refuses a period that the series already holds (SeriesException); addOrUpdate replaces its
 * value.
 */
public class TimeSeries extends org.jfree.data.time.TimeSeries {

	public TimeSeries(String name) {
		super(name);
	}

}
