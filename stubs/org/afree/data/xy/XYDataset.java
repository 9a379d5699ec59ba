/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.data.xy;

public interface XYDataset extends org.jfree.data.xy.XYDataset {
}
