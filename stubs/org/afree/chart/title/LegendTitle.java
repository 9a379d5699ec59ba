/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.chart.title;

import org.jfree.chart.LegendItemSource;
import org.jfree.chart.ui.RectangleEdge;

/** The legend below the chart. */
public class LegendTitle extends org.jfree.chart.title.LegendTitle {

	public LegendTitle(LegendItemSource source) {
		super(source);
		setPosition(RectangleEdge.BOTTOM);
	}

}
