/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.chart;

import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.xy.StandardXYItemRenderer;
import org.afree.data.xy.XYDataset;
import org.jfree.chart.axis.DateAxis;

public final class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * A line chart of the dataset over a time axis. Tool tips and URLs have no use on a picture,
	 * so those two flags are ignored.
	 */
	public static AFreeChart createTimeSeriesChart(String title, String timeAxisLabel,
			String valueAxisLabel, XYDataset dataset, boolean legend, boolean tooltips, boolean urls) {
		NumberAxis valueAxis = new NumberAxis(valueAxisLabel);
		valueAxis.setAutoRangeIncludesZero(false);
		XYPlot plot = new XYPlot(dataset, new DateAxis(timeAxisLabel), valueAxis,
				new StandardXYItemRenderer());
		return new AFreeChart(title, plot, legend);
	}

}
