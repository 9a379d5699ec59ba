/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.chart.axis;

import org.afree.graphics.SolidColor;

public class NumberAxis extends org.jfree.chart.axis.NumberAxis {

	public NumberAxis(String label) {
		super(label);
	}

	public void setLabelPaintType(SolidColor paint) {
		setLabelPaint(paint);
	}

	public void setTickLabelPaintType(SolidColor paint) {
		setTickLabelPaint(paint);
	}

}
