/*
 * Runs as a started service that listens for battery-changed broadcasts and pushes level,
 * temperature, voltage and a level or charger icon to the home-screen battery widget. The receiver
 * turns each broadcast into display strings and an icon id held in fields, then calls
 * updateWidget, which chooses a layout from the widget-theme preference and applies those fields.
 * When destroyed, the service unregisters the receiver and, if any widget is still placed,
 * schedules itself to start again five minutes later.
 */
package net.ir.batteryviewfree.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Calendar;

import net.ir.batteryviewfree.R;
import net.ir.batteryviewfree.helper.PreferenceHelper;
import net.ir.batteryviewfree.widgets.BatteryWidgetProvider;

public class BatteryWidgetService extends Service {
	
	/**
	 * Display values read by updateWidget; the defaults are replaced as soon as the first battery
	 * broadcast is handled.
	 */
	private String batteryLevel = "88%";
	private String batteryTemperature = "22.2°C";
	private String batteryVoltage = "3.3V";
	private int batteryImage = R.drawable.ic_level_ac;
	/**
	 * Holds the last EXTRA_PLUGGED value: 0 on battery, otherwise a BatteryManager plug type.
	 */
	private int chargingStatus = 0;
	
	private BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Shadows the field; it stays 0 if the level or scale extra is missing.
			int batteryLevel = 0;
			
			// Battery level
			int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Skips the division when an extra is missing (-1) or the scale is 0; for example
			// rawLevel 45 with scale 50 gives 45*100/50 = 90.
			if(rawLevel >= 0 && scale > 0) {
				batteryLevel = rawLevel * 100 / scale;
			}
			BatteryWidgetService.this.batteryLevel = batteryLevel + "%";
			
			// Temperature
			int batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			// Temperature arrives in tenths of a degree, so 223 becomes "22.3°C".
			BatteryWidgetService.this.batteryTemperature = Float.toString((float) batteryTemperature / 10)
					+ "°C";
			
			// Battery Voltage
			int batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			// Values of 1000 or more are taken as millivolts, so 3850 shows as "3.85V"; smaller
			// values are shown unchanged, so 4 shows as "4V".
			if(batteryVoltage >= 1000) {
				BatteryWidgetService.this.batteryVoltage = Float.toString((float) batteryVoltage/1000) + "V";
			} else {
				BatteryWidgetService.this.batteryVoltage = Integer.toString(batteryVoltage) + "V";
			}
			
			// Charging status
			chargingStatus = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			// A plug value not listed below leaves the previous icon in place.
			switch(chargingStatus) {
				case 0:
					// Unplugged - normal operating
					if(batteryLevel >= 0 && batteryLevel < 10) BatteryWidgetService.this.batteryImage = R.drawable.ic_level01;
					if(batteryLevel >= 10 && batteryLevel < 20) BatteryWidgetService.this.batteryImage = R.drawable.ic_level02;
					if(batteryLevel >= 20 && batteryLevel < 30) BatteryWidgetService.this.batteryImage = R.drawable.ic_level03;
					if(batteryLevel >= 30 && batteryLevel < 40) BatteryWidgetService.this.batteryImage = R.drawable.ic_level04;
					if(batteryLevel >= 40 && batteryLevel < 50) BatteryWidgetService.this.batteryImage = R.drawable.ic_level05;
					if(batteryLevel >= 50 && batteryLevel < 60) BatteryWidgetService.this.batteryImage = R.drawable.ic_level06;
					if(batteryLevel >= 60 && batteryLevel < 70) BatteryWidgetService.this.batteryImage = R.drawable.ic_level07;
					if(batteryLevel >= 70 && batteryLevel < 80) BatteryWidgetService.this.batteryImage = R.drawable.ic_level08;
					if(batteryLevel >= 80 && batteryLevel < 90) BatteryWidgetService.this.batteryImage = R.drawable.ic_level09;
					// The upper bound of 101 puts 100% in the last band; a level outside 0 to 100
					// keeps the previous icon.
					if(batteryLevel >= 90 && batteryLevel < 101) BatteryWidgetService.this.batteryImage = R.drawable.ic_level10;
					break;
				case BatteryManager.BATTERY_PLUGGED_AC:
					// Code for the case when the device is charging by the power adapter.
					BatteryWidgetService.this.batteryImage = R.drawable.ic_level_ac;
					break;
				case BatteryManager.BATTERY_PLUGGED_USB:
					// Code for the case when the device is charging by USB.
					BatteryWidgetService.this.batteryImage = R.drawable.ic_level_usb;
					break;
				case BatteryManager.BATTERY_PLUGGED_WIRELESS:
					// Code for the case when the device is charging wirelessly.
					BatteryWidgetService.this.batteryImage = R.drawable.ic_level_wireless;
					break;
			}
			
			// Every broadcast rebuilds and pushes the whole widget, not just the changed fields.
			updateWidget(context);
		}
		
	};
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// register the battery receiver
	    IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    // Battery-changed is a sticky broadcast, so registering delivers the current state to
	    // onReceive at once and the widget fills without waiting for a change.
	    registerReceiver(batteryLevelReceiver, batteryLevelFilter);
		
		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	    
		// unregister the battery level receiver
		unregisterReceiver(batteryLevelReceiver);
		
	    // Widgets still on the home screen, so restart the service in 5 minutes
	    ComponentName thisWidget = new ComponentName(this, BatteryWidgetProvider.class);
	    AppWidgetManager manager = AppWidgetManager.getInstance(this);
	    int[] widgetIds = manager.getAppWidgetIds(thisWidget);
	    // With no widget placed, no alarm is set and the service stays stopped.
	    if(widgetIds.length > 0){
	        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	        // 5*60*1000 = 300000 ms after now; RTC_WAKEUP wakes the device to deliver it.
	        long time = Calendar.getInstance().getTimeInMillis()+(5*60*1000);
	        Intent alarmIntent = new Intent(this, BatteryWidgetService.class);
	        // Request code 0 and no flags give the same PendingIntent each time, so a later alarm
	        // replaces an earlier one instead of stacking.
	        PendingIntent pintent = PendingIntent.getService(this, 0, alarmIntent, 0);
	        am.set(AlarmManager.RTC_WAKEUP, time, pintent);  
	    }
	    
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is only started.
		return null;
	}
	
	private void updateWidget(Context context) {

		// Update the widget	
		RemoteViews thisViews = new RemoteViews(getPackageName(),
				R.layout.widgetlayout);

		// Theme 0 and 1 pick a layout; any other value keeps the default layout built just above.
		switch(PreferenceHelper.getWidgetTheme(context)) {
		case 0:
			thisViews = new RemoteViews(getPackageName(),
					R.layout.widgetlayout); // Black text/Coloured icons
			break;
		case 1:
			thisViews = new RemoteViews(getPackageName(),
					R.layout.widgetlayouttransparent); // Coloured text/Coloured icons
			break;
		}
		
		// Set values for widget textviews... set the image
		thisViews.setTextViewText(R.id.battery_level, batteryLevel);
		thisViews.setTextViewText(R.id.temperature, batteryTemperature);
		thisViews.setTextViewText(R.id.voltage, batteryVoltage);
		thisViews.setImageViewResource(R.id.imageViewBatteryLevel,
				batteryImage);

		// Set up intent to start battery usage menu when widget is clicked
		Intent intentBatteryUsage = new Intent(
				"android.intent.action.POWER_USAGE_SUMMARY");
		// FLAG_UPDATE_CURRENT reuses one PendingIntent for the system battery-usage screen and
		// refreshes it on each update.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intentBatteryUsage, PendingIntent.FLAG_UPDATE_CURRENT);
		thisViews.setOnClickPendingIntent(R.id.battWidget, pendingIntent);

		// Now to update the widget!
		ComponentName thisWidget = new ComponentName(context,
				BatteryWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Passing the provider's ComponentName updates every placed instance of the widget at
		// once.
		manager.updateAppWidget(thisWidget, thisViews);
	}

}
