/*
 * Keeps a process-wide static flag that callers set and read for service state.
 */
package net.ir.batteryviewfree.services;

public class BatteryServiceStatus {
	
	private static boolean serviceRunning = false;
		
	public static void setServiceRunning(boolean x) {
		serviceRunning = x;
	}
	
	public static boolean isServiceRunning() {
		return serviceRunning;
	}

}
