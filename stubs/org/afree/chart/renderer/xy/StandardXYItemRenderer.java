/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.chart.renderer.xy;

import java.awt.BasicStroke;

import org.afree.graphics.SolidColor;

/** Draws each series as lines joining its points. */
public class StandardXYItemRenderer extends org.jfree.chart.renderer.xy.StandardXYItemRenderer {

	public void setSeriesPaintType(int series, SolidColor paint) {
		setSeriesPaint(series, paint);
	}

	public void setSeriesStroke(int series, float width) {
		setSeriesStroke(series, new BasicStroke(width));
	}

}
