package net.ir.batteryviewfree.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import net.ir.batteryviewfree.Battery;
import net.ir.batteryviewfree.database.DatabaseHandler;
import net.ir.batteryviewfree.helper.PreferenceHelper;

/**
 * Logs the battery: a database row for each ACTION_BATTERY_CHANGED broadcast, and the times of
 * the last plug and unplug.
 */
public class BatteryService extends Service {

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
				PreferenceHelper.setPluggedTime(context, System.currentTimeMillis());
				return;
			}
			if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
				PreferenceHelper.setUnpluggedTime(context, System.currentTimeMillis());
				return;
			}

			// The level as a percentage of the scale, as BatteryWidgetService computes it.
			int batteryLevel = 0;
			int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			if (rawLevel >= 0 && scale > 0) {
				batteryLevel = rawLevel * 100 / scale;
			}

			Battery battery = new Battery();
			battery.setTimestamp(System.currentTimeMillis());
			battery.setLevel(batteryLevel);
			// Tenths of a degree, and the voltage as the broadcast gives it.
			battery.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
			battery.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));

			DatabaseHandler db = new DatabaseHandler(context);
			db.addBattery(battery);
			db.close();
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();

		// Registered once per service instance, however often it is started. ACTION_BATTERY_CHANGED
		// is sticky, so the current state is stored at once.
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		registerReceiver(batteryReceiver, filter);
		BatteryServiceStatus.setServiceRunning(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(batteryReceiver);
		BatteryServiceStatus.setServiceRunning(false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, never bound.
		return null;
	}

}
