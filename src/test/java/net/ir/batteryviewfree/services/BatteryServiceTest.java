/*
 * Runs BatteryService as the app starts it: opening MainActivity asks for the service,
 * AndroidSystem creates and starts it, and broadcasts sent through AndroidSystem reach its
 * receiver. The tests check the stored rows, the plug and unplug preferences, and what a reopened
 * screen shows. They also check that switching logging off stops storing and keeps the service
 * from being started again. After each test every service is destroyed, which unregisters the
 * receiver and sets the running flag back to false.
 */
package net.ir.batteryviewfree.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.ir.batteryviewfree.MainActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import net.ir.batteryviewfree.AndroidSystem;
import net.ir.batteryviewfree.Battery;
import net.ir.batteryviewfree.MainActivity;
import net.ir.batteryviewfree.MainActivityTest;
import net.ir.batteryviewfree.R;
import net.ir.batteryviewfree.database.DatabaseHandler;
import net.ir.batteryviewfree.fragments.Fragment1h;
import net.ir.batteryviewfree.graphics.MultipleAxisView;
import net.ir.batteryviewfree.graphics.MultipleAxisViewTest;
import net.ir.batteryviewfree.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopServices() {
		AndroidSystem.destroyServices(true);
	}

	private List<Battery> stored() {
		DatabaseHandler db = new DatabaseHandler(app);
		List<Battery> all = db.getAllBattery();
		db.close();
		return all;
	}

	@Test
	public void batteryBroadcastAddsARowThatTheScreensShow() throws Exception {
		// The service is requested here with nothing stored for the switch, so the assertion
		// expects logging to count as on by default.
		MainActivityTest.open();
		AndroidSystem.startRequestedServices();
		assertTrue(BatteryServiceStatus.isServiceRunning());

		// A raw level of 150 on a scale of 200 is stored as 150 * 100 / 200 = 75.
		AndroidSystem.send(AndroidSystem.battery(150, 200, 312, 4123, 0));

		List<Battery> rows = stored();
		assertEquals(1, rows.size());
		assertEquals(75, rows.get(0).getLevel());
		assertEquals(312, rows.get(0).getTemperature());
		assertEquals(4123, rows.get(0).getVoltage());
		// Opened on the Last Unplug tab, the stats and the hour graph beside it are built too.
		PreferenceHelper.setCurrentTab(app, 1);
		MainActivity activity = MainActivityTest.open();
		assertTrue(text(activity, R.id.highestTemperature).startsWith("31.2°C"));
		assertTrue(text(activity, R.id.statsNotes).startsWith("Stats based on 1 record(s)"));
		MultipleAxisView graph = (MultipleAxisView) MainActivityTest.tabContent(activity, Fragment1h.class);
		assertEquals(75, MultipleAxisViewTest.series(graph, "datasetBatteryLevel").getValue(0).intValue());
	}

	@Test
	public void plugAndUnplugTimesAreStoredAndShownWithDurations() throws Exception {
		MainActivityTest.open();
		AndroidSystem.startRequestedServices();

		// Power intents only set a preference and return before any row is made, which is why no
		// row is stored below.
		AndroidSystem.send(new Intent(Intent.ACTION_POWER_CONNECTED));
		long plugged = PreferenceHelper.getPluggedTime(app);
		assertTrue(plugged > 0);
		// A time never set reads as 0.
		assertEquals(0, PreferenceHelper.getUnpluggedTime(app));
		AndroidSystem.send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		assertTrue(PreferenceHelper.getUnpluggedTime(app) >= plugged);
		assertEquals(0, stored().size());

		MainActivity activity = MainActivityTest.open();
		assertFalse(text(activity, R.id.lastPlugged).equals("-- --"));
		assertFalse(text(activity, R.id.lastUpplugged).equals("-- --"));
		// Plug and unplug fall within the same few seconds, so both durations show a single-digit
		// second count.
		assertTrue(text(activity, R.id.lastPluggedDuration).matches("0h 0m \\ds"));
		assertTrue(text(activity, R.id.lastUnpluggedDuration).matches("0h 0m \\ds"));
	}

	@Test
	public void switchedOffNothingIsStoredAndLoggingStaysOff() throws Exception {
		MainActivity activity = MainActivityTest.open();
		AndroidSystem.startRequestedServices();

		// Logging is on, so item 1 stores "OFF" and asks to stop the service;
		// destroyServices(false) then destroys only that stopped service.
		shadowOf(activity).clickMenuItem(1);
		assertEquals("OFF", PreferenceHelper.getONOFF(app));
		AndroidSystem.destroyServices(false);
		assertFalse(BatteryServiceStatus.isServiceRunning());
		// With the receiver unregistered, this broadcast reaches nothing and no row is stored.
		AndroidSystem.send(AndroidSystem.battery(50, 100, 300, 4000, 0));
		assertEquals(0, stored().size());

		MainActivityTest.open();
		// The start request from the first open was already used up, so any request here could
		// only come from this open, and "OFF" prevents it.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
