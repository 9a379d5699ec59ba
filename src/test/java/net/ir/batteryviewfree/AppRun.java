/*
 * Seeds a week of readings and the plug and unplug times, and posts a sticky battery broadcast. It
 * then opens MainActivity, starts the services it asked for, and renders the decor view of every
 * tab to a PNG. The tab count and file names come from the pager's adapter, so a new tab gets its
 * picture with no change here.
 */
package net.ir.batteryviewfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import net.ir.batteryviewfree.database.DatabaseHandler;
import net.ir.batteryviewfree.database.DatabaseHandlerTest;
import net.ir.batteryviewfree.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android would and saves a picture of the window for each
 * tab: mvn test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppRun {

	@Test
	public void showEachTab() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// A week of history, as the logging service stores it every quarter hour: the battery
		// runs down from 100% to 20%, then charges within the hour.
		DatabaseHandler db = new DatabaseHandler(app);
		// Seven days at 900000 ms steps gives 672 readings, the last one just before now.
		for (long t = now - 7L * 86400000; t < now; t += 900000) {
			// The step cycles through 0..83 from absolute time, one cycle every 21 hours. Steps 0
			// to 79 give levels 100 down to 21, and steps 80 to 83 give 20, 40, 60 and 80. So
			// level 100 is stored as 330 tenths of a degree and 4200 for the voltage.
			int step = (int) ((t / 900000) % 84);
			int level = step < 80 ? 100 - step : 20 + (step - 80) * 20;
			db.addBattery(DatabaseHandlerTest.battery(t, level, 280 + level / 2, 3600 + level * 6));
		}
		db.close();
		// Plugged five hours ago and unplugged four hours ago, an hour later.
		PreferenceHelper.setPluggedTime(app, now - 5 * 3600000);
		PreferenceHelper.setUnpluggedTime(app, now - 4 * 3600000);
		// The device's battery now.
		app.sendStickyBroadcast(AndroidSystem.battery(76, 100, 312, 4056, 0));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidSystem.startRequestedServices();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		File dir = new File("target/screenshots");
		dir.mkdirs();
		for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
			// Switches without animation, and idling the main looper runs the pending layout so
			// the new page is drawn.
			pager.setCurrentItem(tab, false);
			shadowOf(Looper.getMainLooper()).idle();
			View window = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
					Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			// Spaces in the title become underscores, so a title "A B" at tab 3 would be saved as
			// tab3-A_B.png.
			File file = new File(dir, "tab" + tab + "-" + pager.getAdapter().getPageTitle(tab)
					.toString().replace(' ', '_') + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved " + file.getAbsolutePath());
		}
	}
}
