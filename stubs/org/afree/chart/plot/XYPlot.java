/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.chart.plot;

import org.afree.chart.axis.NumberAxis;
import org.afree.chart.renderer.xy.StandardXYItemRenderer;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.SolidColor;

/**
 * Its range axes are NumberAxis and its first renderer a StandardXYItemRenderer, as ChartFactory
 * and the app set them.
 */
public class XYPlot extends org.jfree.chart.plot.XYPlot {

	public XYPlot(XYDataset dataset, org.jfree.chart.axis.ValueAxis domainAxis, NumberAxis rangeAxis,
			StandardXYItemRenderer renderer) {
		super(dataset, domainAxis, rangeAxis, renderer);
	}

	@Override
	public NumberAxis getRangeAxis() {
		return (NumberAxis) super.getRangeAxis();
	}

	@Override
	public NumberAxis getRangeAxis(int index) {
		return (NumberAxis) super.getRangeAxis(index);
	}

	@Override
	public StandardXYItemRenderer getRenderer() {
		return (StandardXYItemRenderer) super.getRenderer();
	}

	public void setBackgroundPaintType(SolidColor paint) {
		setBackgroundPaint(paint);
	}

	public void setDomainGridlinePaintType(SolidColor paint) {
		setDomainGridlinePaint(paint);
	}

	public void setRangeGridlinePaintType(SolidColor paint) {
		setRangeGridlinePaint(paint);
	}

}
