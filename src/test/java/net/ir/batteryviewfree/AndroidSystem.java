package net.ir.batteryviewfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** What Android does around the app in these tests: battery broadcasts and started services. */
public class AndroidSystem {

	public static Intent battery(int level, int scale, int temperature, int voltage, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
	}

	public static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static final List<ServiceController<? extends Service>> running = new ArrayList<ServiceController<? extends Service>>();

	/** Creates and starts each service that the app asked to start since the last call. */
	public static void startRequestedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			running.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Destroys the services that the app asked to stop, or all of them. */
	public static void destroyServices(boolean all) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			for (int i = running.size() - 1; i >= 0; i--) {
				if (running.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
					running.remove(i).destroy();
				}
			}
		}
		while (all && !running.isEmpty()) {
			running.remove(0).destroy();
		}
	}
}
