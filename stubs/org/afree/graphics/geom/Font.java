/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.graphics.geom;

import android.graphics.Typeface;

/**
 * A font of the given style (Typeface.NORMAL or BOLD, the same numbers as java.awt.Font's PLAIN
 * and BOLD) and pixel size. Android typefaces have no desktop counterpart, so every family is
 * drawn as the logical sans-serif font.
 */
public class Font extends java.awt.Font {

	public Font(Typeface typeface, int style, int size) {
		super(SANS_SERIF, style, size);
	}

}
