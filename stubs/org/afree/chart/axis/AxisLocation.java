/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.chart.axis;

public final class AxisLocation {

	public static final org.jfree.chart.axis.AxisLocation BOTTOM_OR_RIGHT =
			org.jfree.chart.axis.AxisLocation.BOTTOM_OR_RIGHT;

	private AxisLocation() {
	}

}
