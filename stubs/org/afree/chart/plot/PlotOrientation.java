/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.chart.plot;

public final class PlotOrientation {

	public static final org.jfree.chart.plot.PlotOrientation VERTICAL =
			org.jfree.chart.plot.PlotOrientation.VERTICAL;

	private PlotOrientation() {
	}

}
