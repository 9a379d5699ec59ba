/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.graphics;

/** A solid paint: an Android colour int, alpha included. */
public class SolidColor extends java.awt.Color {

	public SolidColor(int color) {
		super(color, true);
	}

}
