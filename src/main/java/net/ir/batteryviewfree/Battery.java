package net.ir.batteryviewfree;

/**
 * One stored battery reading: the time it was taken, the level in percent, the temperature in
 * tenths of a degree and the voltage as the battery broadcast gives it.
 */
public class Battery {

	private long timestamp;
	private int level;
	private int temperature;
	private int voltage;

	public Battery() {

	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getVoltage() {
		return voltage;
	}

	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}

}
