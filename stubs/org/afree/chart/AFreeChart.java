/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.awt.image.BufferedImage;

import org.afree.chart.title.LegendTitle;
import org.afree.graphics.SolidColor;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;

public class AFreeChart extends JFreeChart {

	public AFreeChart(String title, Plot plot, boolean legend) {
		super(title, DEFAULT_TITLE_FONT, plot, false);
		if (legend) {
			addLegend(new LegendTitle(plot));
		}
	}

	@Override
	public LegendTitle getLegend() {
		return (LegendTitle) super.getLegend();
	}

	/** A null paint leaves the background transparent. */
	public void setBackgroundPaintType(SolidColor paint) {
		setBackgroundPaint(paint);
	}

	/** Draws the chart into the top left width by height pixels of the canvas. */
	public void draw(Canvas canvas, int width, int height) {
		BufferedImage image = createBufferedImage(width, height);
		int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
		canvas.drawBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), 0, 0,
				null);
	}

}
