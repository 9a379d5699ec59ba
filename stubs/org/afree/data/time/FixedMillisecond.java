/*
 * Stand-in for AFreeChart, which no registry here serves: only the members this app calls, with
 * the work handed on to JFreeChart.
 */
package org.afree.data.time;

/** The one millisecond at the given time in milliseconds since 1970. */
public class FixedMillisecond extends org.jfree.data.time.FixedMillisecond {

	public FixedMillisecond(long millisecond) {
		super(millisecond);
	}

}
