/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.data.time;

import org.afree.data.xy.XYDataset;

public class TimeSeriesCollection extends org.jfree.data.time.TimeSeriesCollection
		implements XYDataset {
}
