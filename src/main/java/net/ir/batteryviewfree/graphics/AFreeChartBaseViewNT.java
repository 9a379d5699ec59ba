/*
 * Holds one chart and draws it to the view's full size; setChart invalidates for a redraw, and
 * nothing is drawn while the chart is null or the view has no size.
 */
package net.ir.batteryviewfree.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.afree.chart.AFreeChart;

/**
 * A View that draws its chart over the whole of itself.
 */
public class AFreeChartBaseViewNT extends View {

	private AFreeChart chart;

	public AFreeChartBaseViewNT(Context context) {
		super(context);
	}

	public void setChart(AFreeChart chart) {
		this.chart = chart;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chart != null && getWidth() > 0 && getHeight() > 0) {
			chart.draw(canvas, getWidth(), getHeight());
		}
	}

}
