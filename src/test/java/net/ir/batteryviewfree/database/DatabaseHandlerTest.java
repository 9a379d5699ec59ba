/*
 * Checks DatabaseHandler through a new handler for each test, closed after it. The tests cover
 * rows coming back with every column in the order added, getPastBattery keeping every row newer
 * than now minus the span (future rows included), deleteByTimeStamp removing rows older than its
 * argument, and deleteAllBattery emptying the table. The static battery builder is shared with the
 * other tests.
 */
package net.ir.batteryviewfree.database;

import static org.junit.Assert.assertEquals;

import java.util.List;

import net.ir.batteryviewfree.Battery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	private DatabaseHandler db;

	@Before
	public void open() {
		db = new DatabaseHandler(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		db.close();
	}

	public static Battery battery(long timestamp, int level, int temperature, int voltage) {
		Battery b = new Battery();
		b.setTimestamp(timestamp);
		b.setLevel(level);
		b.setTemperature(temperature);
		b.setVoltage(voltage);
		return b;
	}

	@Test
	public void addedRecordsComeBackWithEveryColumnInOrder() {
		db.addBattery(battery(1000, 80, 312, 4123));
		db.addBattery(battery(2000, 79, 305, 4100));

		List<Battery> all = db.getAllBattery();
		assertEquals(2, all.size());
		// getBatteryCount must agree with the size of the list that getAllBattery returns.
		assertEquals(2, db.getBatteryCount());
		Battery first = all.get(0);
		assertEquals(1000, first.getTimestamp());
		assertEquals(80, first.getLevel());
		assertEquals(312, first.getTemperature());
		assertEquals(4123, first.getVoltage());
		assertEquals(2000, all.get(1).getTimestamp());
	}

	@Test
	public void pastRangeKeepsOnlyRecordsStrictlyInsideIt() {
		long now = System.currentTimeMillis();
		db.addBattery(battery(now - 7200000, 90, 300, 4200));
		db.addBattery(battery(now - 1800000, 85, 300, 4150));
		db.addBattery(battery(now + 3600000, 84, 300, 4140));

		// With a one-hour span the row two hours back is dropped, while the rows 30 minutes back
		// and one hour ahead are kept, the older one first.
		List<Battery> hour = db.getPastBattery(3600000);
		assertEquals(2, hour.size());
		assertEquals(85, hour.get(0).getLevel());
		// 8000000 ms is about 2.2 hours, enough to take in the row two hours back as well.
		assertEquals(3, db.getPastBattery(8000000).size());
	}

	@Test
	public void deleteByTimeStampKeepsAnEqualTimestampAndDeleteAllEmpties() {
		db.addBattery(battery(1000, 80, 300, 4000));
		db.addBattery(battery(2000, 79, 300, 4000));
		db.addBattery(battery(3000, 78, 300, 4000));

		// Only the row at 1000 goes; the row whose timestamp equals the argument stays.
		db.deleteByTimeStamp(2000);
		List<Battery> left = db.getAllBattery();
		assertEquals(2, left.size());
		assertEquals(2000, left.get(0).getTimestamp());

		db.deleteAllBattery();
		assertEquals(0, db.getBatteryCount());
		assertEquals(0, db.getAllBattery().size());
	}
}
