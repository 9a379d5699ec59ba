/*
 * Opens MainActivity under Robolectric over rows written straight to the database, and checks what
 * the tabs show. It covers the stats texts with records and without, the hour graph's series, the
 * week map view, and the tab the screen reopens on. The static helpers open, text and tabContent
 * are used by the other test classes too. The placeholder test relies on each test starting with
 * no stored rows.
 */
package net.ir.batteryviewfree;

import static net.ir.batteryviewfree.database.DatabaseHandlerTest.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ir.batteryviewfree.database.DatabaseHandler;
import net.ir.batteryviewfree.fragments.Fragment1h;
import net.ir.batteryviewfree.fragments.Fragment1w;
import net.ir.batteryviewfree.graphics.MultipleAxisView;
import net.ir.batteryviewfree.graphics.MultipleAxisViewTest;
import net.ir.batteryviewfree.graphics.WeekMapView;
import net.ir.batteryviewfree.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	public static MainActivity open() {
		// setup runs create, start, postCreate, resume and visible, so the fragments of the
		// current tab exist when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The view that a graph or week map tab shows. */
	public static View tabContent(MainActivity activity, Class<? extends Fragment> tab) {
		// Only fragments the pager has created are listed: the current tab and its neighbours. So
		// a test sets the current tab before opening, or the AssertionError below is thrown.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				// The graph or map is taken as the first child of the frame with id frameStats in
				// the fragment's view.
				return ((ViewGroup) f.getView().findViewById(R.id.frameStats)).getChildAt(0);
			}
		}
		throw new AssertionError(tab + " is not shown");
	}

	private void store(long timestamp, int level, int temperature, int voltage) {
		// Each call opens and closes its own handler, as the service does for each broadcast.
		DatabaseHandler db = new DatabaseHandler(app);
		db.addBattery(battery(timestamp, level, temperature, voltage));
		db.close();
	}

	@Test
	public void statsTabShowsExtremesAndRecordCount() {
		long now = System.currentTimeMillis();
		store(now - 60000, 80, 312, 4123);
		store(now, 79, 305, 4005);
		MainActivity activity = open();

		// Temperature is stored in tenths and voltage in thousandths, so 312 shows as 31.2°C and
		// 4123 as 4.123V. The highest and lowest come from different rows, and only the text
		// before " - " is checked.
		assertTrue(text(activity, R.id.highestTemperature).startsWith("31.2°C - "));
		assertTrue(text(activity, R.id.lowestTemperature).startsWith("30.5°C - "));
		assertTrue(text(activity, R.id.highestVoltage).startsWith("4.123V - "));
		assertTrue(text(activity, R.id.lowestVoltage).startsWith("4.005V - "));
		assertTrue(text(activity, R.id.statsNotes).startsWith("Stats based on 2 record(s) starting from "));
	}

	@Test
	public void statsTabShowsPlaceholdersWithoutRecords() {
		MainActivity activity = open();

		assertEquals("--°C", text(activity, R.id.highestTemperature));
		assertEquals("--V", text(activity, R.id.lowestVoltage));
		assertEquals("Stats based on 0 record(s)", text(activity, R.id.statsNotes));
		assertEquals("-- --", text(activity, R.id.lastPluggedDuration));
	}

	@Test
	public void graphTabDrawsTheRecordsOfItsRange() {
		long now = System.currentTimeMillis();
		store(now - 7200000, 90, 300, 4200);
		store(now - 1800000, 85, 310, 4150);
		// Tab 2 is Fragment1h, so of the two rows only the one from 30 minutes ago is within the
		// hour: one point at 85.
		PreferenceHelper.setCurrentTab(app, 2);

		MultipleAxisView graph = (MultipleAxisView) tabContent(open(), Fragment1h.class);
		assertEquals(1, MultipleAxisViewTest.series(graph, "datasetBatteryLevel").getItemCount());
		assertEquals(85, MultipleAxisViewTest.series(graph, "datasetBatteryLevel").getValue(0).intValue());
	}

	@Test
	public void weekMapTabHoldsTheWeekMap() {
		// Tab 6 is Fragment1w.
		PreferenceHelper.setCurrentTab(app, 6);

		assertTrue(tabContent(open(), Fragment1w.class) instanceof WeekMapView);
	}

	@Test
	public void reopensOnTheTabLastShown() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewPager) first.get().findViewById(R.id.pager)).setCurrentItem(4);
		first.pause().stop().destroy();

		assertEquals(4, ((ViewPager) open().findViewById(R.id.pager)).getCurrentItem());
	}
}
