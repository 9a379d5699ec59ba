/*
 * Robolectric tests that place a battery widget, feed it battery broadcasts through AndroidSystem
 * and read back the views the widget renders. Each test places the widget before sending anything,
 * and services are torn down after every test so none carries over into the next. The widget
 * manager shadow lets provider-wide updates reach the placed widget.
 */
package net.ir.batteryviewfree.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ir.batteryviewfree.AndroidSystem;
import net.ir.batteryviewfree.R;
import net.ir.batteryviewfree.services.BatteryWidgetService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class BatteryWidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopServices() {
		AndroidSystem.destroyServices(true);
	}

	/** Places a widget, as the home screen does, and starts the service its provider asks for. */
	private void placeWidget() throws Exception {
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryWidgetProvider.class,
				R.layout.widgetlayout);
		AndroidSystem.startRequestedServices();
	}

	/** The placed widget as the home screen shows it now. */
	private View widgetView() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int[] ids = manager.getAppWidgetIds(new ComponentName(app, BatteryWidgetProvider.class));
		// Assumes exactly one placed widget; with none, ids[0] throws. Call this again after each
		// broadcast to see the newest views.
		return shadowOf(manager).getViewFor(ids[0]);
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private static int image(View widget) {
		return shadowOf(((ImageView) widget.findViewById(R.id.imageViewBatteryLevel)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void placedWidgetShowsTheBroadcastValues() throws Exception {
		placeWidget();

		// 150 of 200 gives 75%, 312 tenths of a degree gives 31.2°C, and 4123 millivolts gives
		// 4.123V.
		AndroidSystem.send(AndroidSystem.battery(150, 200, 312, 4123, 0));
		View widget = widgetView();
		assertEquals("75%", text(widget, R.id.battery_level));
		assertEquals("31.2°C", text(widget, R.id.temperature));
		assertEquals("4.123V", text(widget, R.id.voltage));
		assertEquals(R.drawable.ic_level08, image(widget));

		// The plugged value is BATTERY_PLUGGED_USB instead of 0, so the level icon gives way to
		// the USB one.
		AndroidSystem.send(AndroidSystem.battery(76, 100, 312, 4123, BatteryManager.BATTERY_PLUGGED_USB));
		assertEquals(R.drawable.ic_level_usb, image(widgetView()));
	}

	@Test
	public void themeOneUsesTheTransparentLayout() throws Exception {
		// commit writes synchronously, so the theme is stored before the widget first renders.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("widgetTheme", "1").commit();
		placeWidget();

		AndroidSystem.send(AndroidSystem.battery(50, 100, 300, 3900, 0));
		assertEquals(0xFF00BC00, ((TextView) widgetView().findViewById(R.id.battery_level)).getCurrentTextColor());
	}

	@Test
	public void removingTheLastWidgetStopsTheService() throws Exception {
		placeWidget();

		// Sends the disabled broadcast straight to a new provider, as happens when the last widget
		// is removed.
		new BatteryWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(BatteryWidgetService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
