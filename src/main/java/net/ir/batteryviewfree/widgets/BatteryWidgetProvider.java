package net.ir.batteryviewfree.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import net.ir.batteryviewfree.services.BatteryWidgetService;

/**
 * Hands the drawing of every placed widget to BatteryWidgetService, which redraws them on each
 * battery broadcast.
 */
public class BatteryWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, BatteryWidgetService.class));
	}

	@Override
	public void onDisabled(Context context) {
		// The last widget is gone, so nothing is left to redraw.
		context.stopService(new Intent(context, BatteryWidgetService.class));
	}

}
