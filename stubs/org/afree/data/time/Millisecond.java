/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.data.time;

/** The current millisecond. */
public class Millisecond extends org.jfree.data.time.Millisecond {
}
