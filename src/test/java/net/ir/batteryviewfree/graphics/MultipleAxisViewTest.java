/*
 * Builds MultipleAxisView from hand-made lists and reads its level, temperature and voltage
 * collections by reflection. The tests check the unit conversion, the thinning of lists over 500
 * records, and the single placeholder point for an empty list. The series helper is shared with
 * other tests, and the field names passed to it must match the view's fields.
 */
package net.ir.batteryviewfree.graphics;

import static net.ir.batteryviewfree.database.DatabaseHandlerTest.battery;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ir.batteryviewfree.Battery;

import org.afree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MultipleAxisViewTest {

	public static TimeSeries series(MultipleAxisView view, String dataset) {
		// Takes the first series of the named TimeSeriesCollection field.
		TimeSeriesCollection c = ReflectionHelpers.getField(view, dataset);
		return c.getSeries(0);
	}

	private static MultipleAxisView view(List<Battery> battery) {
		return new MultipleAxisView(RuntimeEnvironment.getApplication(), "Test", battery);
	}

	@Test
	public void recordsBecomePercentDegreesAndVolts() {
		List<Battery> battery = new ArrayList<Battery>();
		battery.add(battery(1000, 80, 312, 4123));
		battery.add(battery(2000, 79, 305, 950));
		MultipleAxisView view = view(battery);

		TimeSeries level = series(view, "datasetBatteryLevel");
		TimeSeries temperature = series(view, "datasetTemperature");
		TimeSeries voltage = series(view, "datasetVoltage");
		assertEquals(2, level.getItemCount());
		assertEquals(80, level.getValue(0).intValue());
		assertEquals(1000, level.getTimePeriod(0).getFirstMillisecond());
		// Tenths of a degree are divided by 10 and the voltage by 1000, so 312 becomes 31.2 and
		// 4123 becomes 4.123.
		assertEquals(31.2, temperature.getValue(0).doubleValue(), 0.001);
		assertEquals(4.123, voltage.getValue(0).doubleValue(), 0.001);
		// Readings under 1000 are taken as volts already.
		assertEquals(950, voltage.getValue(1).doubleValue(), 0.001);
	}

	@Test
	public void overFiveHundredRecordsKeepTheEndsOfFlatRunsAndTheLast() {
		List<Battery> battery = new ArrayList<Battery>();
		for (int i = 0; i < 501; i++) {
			battery.add(battery(1000 * (i + 1), i < 300 ? 50 : 49, 300 + i, 4000));
		}
		TimeSeries level = series(view(battery), "datasetBatteryLevel");

		assertEquals(4, level.getItemCount());
		long[] kept = { 1000, 300000, 301000, 501000 };
		for (int i = 0; i < kept.length; i++) {
			assertEquals(kept[i], level.getTimePeriod(i).getFirstMillisecond());
		}
		assertEquals(50, level.getValue(1).intValue());
		assertEquals(49, level.getValue(2).intValue());
	}

	@Test
	public void noRecordsGiveTheEmptyDataset() {
		// An empty list still gives one point per series, with 0% level, 22.2°C and 3.3V, rather
		// than an empty series.
		MultipleAxisView view = view(Collections.<Battery>emptyList());

		assertEquals(1, series(view, "datasetBatteryLevel").getItemCount());
		assertEquals(0.0, series(view, "datasetBatteryLevel").getValue(0).doubleValue(), 0);
		assertEquals(22.2, series(view, "datasetTemperature").getValue(0).doubleValue(), 0);
		assertEquals(3.3, series(view, "datasetVoltage").getValue(0).doubleValue(), 0);
	}
}
