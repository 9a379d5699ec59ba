package net.ir.batteryviewfree.graphics;

import static net.ir.batteryviewfree.database.DatabaseHandlerTest.battery;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Arrays;
import java.util.Calendar;

import net.ir.batteryviewfree.helper.ColourHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeekMapViewTest {

	@Test
	public void hoursInAGapAreColouredFromTheInterpolatedLevels() {
		// 80% at 10:00 and 50% at 13:30 two days ago: 11:00 and 12:00 lie on the line between.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -2);
		day.set(Calendar.HOUR_OF_DAY, 10);
		day.set(Calendar.MINUTE, 0);
		long ten = day.getTimeInMillis();
		// A day earlier, 10% at 10:59:30 and 100% at 12:00:30: only the point at 11:59:30, 98%, is
		// in the 11:00 cell. On epoch milliseconds a float line is off by two levels there.
		day.add(Calendar.DAY_OF_MONTH, -1);
		day.set(Calendar.MINUTE, 59);
		day.set(Calendar.SECOND, 30);
		long early = day.getTimeInMillis();
		WeekMapView map = new WeekMapView(RuntimeEnvironment.getApplication(), Arrays.asList(
				battery(early, 10, 300, 4000), battery(early + 3660000, 100, 300, 4200),
				battery(ten, 80, 300, 4000), battery(ten + 12600000, 50, 300, 3900)));

		// Cells are 20 by 100 pixels. The day rows start at grid row 2 with today last, so two days
		// ago is day row 4.
		map.layout(0, 0, 600, 1100);
		Bitmap bitmap = Bitmap.createBitmap(600, 1100, Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(bitmap));
		int y = (2 + 4) * 100 + 50;
		assertColour(ColourHelper.getColour4(80), bitmap.getPixel((4 + 10) * 20 + 10, y));
		assertColour(ColourHelper.getColour4(71), bitmap.getPixel((4 + 11) * 20 + 10, y));
		assertColour(ColourHelper.getColour4(62), bitmap.getPixel((4 + 12) * 20 + 10, y));
		assertColour(ColourHelper.getColour4(98), bitmap.getPixel((4 + 11) * 20 + 10, y - 100));
	}

	private static void assertColour(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 6);
		assertEquals(Color.green(expected), Color.green(actual), 6);
	}
}
