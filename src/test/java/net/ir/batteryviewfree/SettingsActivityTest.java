/*
 * Drives SettingsActivity as a user would. It opens the screen through MainActivity's settings
 * menu item, chooses list entries through their dialogs and taps the legend checkbox. It then
 * checks that a new graph, a new week map and PreferenceHelper see the new values. nextGraph
 * builds a fresh MultipleAxisView over no records each call, so each read reflects the settings at
 * that moment.
 */
package net.ir.batteryviewfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceScreen;

import java.awt.BasicStroke;
import java.util.Collections;

import net.ir.batteryviewfree.graphics.MultipleAxisView;
import net.ir.batteryviewfree.graphics.WeekMapView;
import net.ir.batteryviewfree.helper.PreferenceHelper;

import org.afree.chart.AFreeChart;
import org.afree.chart.plot.XYPlot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps the setting, as a user does; a list setting then shows its choices. */
	private static void tap(SettingsActivity settings, String key) {
		// performClick taking a PreferenceScreen is not public API, so it is called through
		// reflection.
		ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "performClick",
				ClassParameter.from(PreferenceScreen.class, settings.getPreferenceScreen()));
	}

	private static void choose(SettingsActivity settings, String key, int choice) {
		tap(settings, key);
		// Idling first lets the list dialog appear, so getLatestDialog returns it rather than
		// null.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, choice, 0);
		// The choice is stored when the closed dialog reports back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AFreeChart nextGraph() {
		return ReflectionHelpers.getField(new MultipleAxisView(app, "Test",
				Collections.<Battery>emptyList()), "chart");
	}

	@Test
	public void choicesOnTheScreenChangeGraphsWeekMapAndWidget() {
		MainActivity main = MainActivityTest.open();
		// Item 2 is the settings entry; the intent it started is handed to buildActivity, as
		// Android would launch it.
		shadowOf(main).clickMenuItem(2);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The screen's defaults are those PreferenceHelper reads without it.
		assertEquals(1, PreferenceHelper.getGraphLineSize(app));
		assertNotNull(nextGraph().getLegend());
		assertEquals(2, PreferenceHelper.getWeekMapStyle(app));
		assertEquals(0, PreferenceHelper.getWidgetTheme(app));

		// A choice is a position in the list, not the stored value: position 2 of lineSize shows
		// up below as a stroke width of 3.
		choose(settings, "lineSize", 2);
		// Tapping the checkbox flips it, so the legend, present by default, is gone from the next
		// graph.
		tap(settings, "legendPref");
		choose(settings, "mapStyle", 0);
		choose(settings, "widgetTheme", 1);

		AFreeChart graph = nextGraph();
		assertNull(graph.getLegend());
		// The line width is read from the first series of renderer 1 in the new graph's plot.
		BasicStroke stroke = (BasicStroke) ((XYPlot) graph.getPlot()).getRenderer(1).getSeriesStroke(0);
		assertEquals(3, stroke.getLineWidth(), 0);
		WeekMapView map = new WeekMapView(app, Collections.<Battery>emptyList());
		assertEquals(0, (int) ReflectionHelpers.getField(map, "mapStyle"));
		assertEquals(1, PreferenceHelper.getWidgetTheme(app));
	}
}
