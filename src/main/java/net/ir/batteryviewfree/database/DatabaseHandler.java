/*
 * Stores timestamped battery samples in one SQLite table and reads them back as Battery objects.
 * The constructor opens a writable connection once and keeps it in a field. Every other method
 * reuses that connection until close() is called. The callers shown create a handler, make one
 * query, then close it. addBattery inserts rows, the two readers return either every row or only
 * rows newer than now minus a span, and the delete methods trim old rows or empty the table. A
 * schema version change drops and recreates the table, discarding stored samples.
 */
package net.ir.batteryviewfree.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.ir.batteryviewfree.Battery;

public class DatabaseHandler extends SQLiteOpenHelper {

	// Database Variables
	private SQLiteDatabase db;
	/**
	 * Raising this number makes onUpgrade run on the next open, which wipes all stored samples.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "BatteryView";
	private static final String TABLE_BATTERY = "battery";

	// Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_TIMESTAMP = "timestamp";
	private static final String KEY_LEVEL = "level";
	private static final String KEY_TEMPERATURE = "temperature";
	private static final String KEY_VOLTAGE = "voltage";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the writable database here is what makes onCreate or onUpgrade run when the file
		// is missing or its version differs.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order id, timestamp, level, temperature, voltage is what the readers rely on
		// when they read cursor columns 1 to 4 by index.
		String CREATE_BATTERY_TABLE = "CREATE TABLE " + TABLE_BATTERY + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_TIMESTAMP + " INTEGER NOT NULL, " + KEY_LEVEL
				+ " INTEGER NOT NULL, " + KEY_TEMPERATURE
				+ " INTEGER NOT NULL, " + KEY_VOLTAGE + " INTEGER NOT NULL)";
		db.execSQL(CREATE_BATTERY_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BATTERY);

		// Create tables again
		onCreate(db);
	}

	// Adding new battery record
	public void addBattery(Battery battery) {
		ContentValues values = new ContentValues();
		values.put(KEY_TIMESTAMP, battery.getTimestamp());
		values.put(KEY_LEVEL, battery.getLevel());
		values.put(KEY_TEMPERATURE, battery.getTemperature());
		values.put(KEY_VOLTAGE, battery.getVoltage());

		// Inserting Row
		db.insert(TABLE_BATTERY, null, values);
	}

	// Getting all stored battery state
	public List<Battery> getAllBattery() {
		List<Battery> batteryList = new ArrayList<Battery>();
		String selectAllQuery = "SELECT * FROM " + TABLE_BATTERY;
		Cursor cursor = db.rawQuery(selectAllQuery, null);
		// moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
		// returned.
		if (cursor.moveToFirst()) {
			do {
				Battery battery = new Battery();
				battery.setTimestamp(cursor.getLong(1));
				battery.setLevel(cursor.getInt(2));
				battery.setTemperature(cursor.getInt(3));
				battery.setVoltage(cursor.getInt(4));
				batteryList.add(battery);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return batteryList;
	}

	// Getting battery state from past time
	public List<Battery> getPastBattery(long timeRange) {
		List<Battery> batteryList = new ArrayList<Battery>();
		long timeNow = System.currentTimeMillis();
		// Example: with a span of 3600000 ms and now at 10000000, only rows whose timestamp is
		// above 6400000 are returned, because the bound is strict.
		long timeFrom = timeNow - timeRange;
		String selectRangeQuery = "SELECT * FROM " + TABLE_BATTERY
				+ " WHERE timestamp > " + timeFrom;
		Cursor cursor = db.rawQuery(selectRangeQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Battery battery = new Battery();
				battery.setTimestamp(cursor.getLong(1));
				battery.setLevel(cursor.getInt(2));
				battery.setTemperature(cursor.getInt(3));
				battery.setVoltage(cursor.getInt(4));
				batteryList.add(battery);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return batteryList;
	}

	// Getting Total number of battery records
	public int getBatteryCount() {
		String countQuery = "SELECT * FROM " + TABLE_BATTERY;
		// The count comes from a cursor over all rows rather than from a COUNT query.
		Cursor cursor = db.rawQuery(countQuery, null);
		int recordCount = cursor.getCount();
		cursor.close();
		return recordCount;
	}

	public void deleteByTimeStamp(long timeStamp) {

		// Removes rows strictly older than the given timestamp, so a row with exactly that
		// timestamp is kept.
		db.delete(TABLE_BATTERY, KEY_TIMESTAMP + " < " + timeStamp, null);
	}

	public void deleteAllBattery() {

		db.delete(TABLE_BATTERY, null, null);
	}
}
