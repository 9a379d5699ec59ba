/*
 * Fills a stats screen with the extremes of temperature and voltage over all stored samples, plus
 * the last plug and unplug times and how long each state lasted. onCreateView binds the text views
 * to static fields, then loads every row through a short-lived DatabaseHandler and passes the rows
 * to refresh. onStart recomputes the plug/unplug block from preferences. Both refresh methods are
 * static and write through those fields, so they only work after onCreateView has run. Private
 * helpers format a timestamp as a date, a span as d/h/m/s, and millivolts as volts.
 */
package net.ir.batteryviewfree.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import net.ir.batteryviewfree.Battery;
import net.ir.batteryviewfree.R;
import net.ir.batteryviewfree.database.DatabaseHandler;
import net.ir.batteryviewfree.helper.PreferenceHelper;

public class FragmentStats extends Fragment {

	/**
	 * Static so the static refresh methods can reach them; each onCreateView rebinds them to the
	 * newest view.
	 */
	private static TextView highestTemperature, lowestTemperature, highestVoltage,
			lowestVoltage, statsNotes, lastPlugged, lastUnplugged,
			lastPluggedDuration, lastUnpluggedDuration;

	public FragmentStats() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_stats, container,
				false);
		
		lastPlugged = (TextView)rootView.findViewById(R.id.lastPlugged);
		lastUnplugged = (TextView)rootView.findViewById(R.id.lastUpplugged);
		lastPluggedDuration = (TextView)rootView.findViewById(R.id.lastPluggedDuration);
		lastUnpluggedDuration = (TextView)rootView.findViewById(R.id.lastUnpluggedDuration);
		highestTemperature = (TextView)rootView.findViewById(R.id.highestTemperature);
		lowestTemperature = (TextView)rootView.findViewById(R.id.lowestTemperature);
		highestVoltage = (TextView)rootView.findViewById(R.id.highestVoltage);
		lowestVoltage = (TextView)rootView.findViewById(R.id.lowestVoltage);
		statsNotes = (TextView)rootView.findViewById(R.id.statsNotes);

		Context c = getActivity();
		DatabaseHandler db = new DatabaseHandler(c);
		// The extremes are computed once per view creation, so samples added later appear only
		// when the view is rebuilt or refresh is called again.
		refresh(c, db.getAllBattery());
		db.close();

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start so the duration of the current state is measured against the current
		// time.
		refreshPlugUnplug(getActivity());
	}

	public static void refreshPlugUnplug(Context c) {
		long pluggedTime = PreferenceHelper.getPluggedTime(c);
		long unpluggedTime = PreferenceHelper.getUnpluggedTime(c);
		// A zero in either preference is treated as unknown, and all four fields then show
		// placeholders.
		if (pluggedTime != 0 && unpluggedTime != 0) {
			lastPlugged.setText(constructDateTime(c, pluggedTime));
			lastUnplugged.setText(constructDateTime(c, unpluggedTime));
			// The later event is the current state, so its duration runs to now, while the earlier
			// event's duration lasts until the later one. Example: plugged at 1000, unplugged at
			// 5000 and now at 9000 give a plugged duration of 4000 ms and an unplugged duration of
			// 4000 ms so far.
			if (pluggedTime < unpluggedTime)
				lastPluggedDuration.setText(constructTime(unpluggedTime
						- pluggedTime));
			else
				lastPluggedDuration.setText(constructTime(System
						.currentTimeMillis() - pluggedTime));
			if (unpluggedTime < pluggedTime)
				lastUnpluggedDuration.setText(constructTime(pluggedTime
						- unpluggedTime));
			else
				lastUnpluggedDuration.setText(constructTime(System
						.currentTimeMillis() - unpluggedTime));
		} else {
			lastPlugged.setText("-- --");
			lastUnplugged.setText("-- --");
			lastPluggedDuration.setText("-- --");
			lastUnpluggedDuration.setText("-- --");
		}
	}

	public static void refresh(Context c, List<Battery> battery) {
		if (!battery.isEmpty()) {
			// Every extreme starts from the first sample, so no sentinel values are needed.
			// Because the comparisons are strict, a tie keeps the timestamp of the earlier sample
			// in the list.
			int hTemp = battery.get(0).getTemperature();
			long hTempTimeStamp = battery.get(0).getTimestamp();
			int lTemp = battery.get(0).getTemperature();
			long lTempTimeStamp = battery.get(0).getTimestamp();
			int hVolt = battery.get(0).getVoltage();
			long hVoltTimeStamp = battery.get(0).getTimestamp();
			int lVolt = battery.get(0).getVoltage();
			long lVoltTimeStamp = battery.get(0).getTimestamp();

			for (Battery b : battery) {
				if (hTemp < b.getTemperature()) {
					hTemp = b.getTemperature();
					hTempTimeStamp = b.getTimestamp();
				}
				if (lTemp > b.getTemperature()) {
					lTemp = b.getTemperature();
					lTempTimeStamp = b.getTimestamp();
				}
				if (hVolt < b.getVoltage()) {
					hVolt = b.getVoltage();
					hVoltTimeStamp = b.getTimestamp();
				}
				if (lVolt > b.getVoltage()) {
					lVolt = b.getVoltage();
					lVoltTimeStamp = b.getTimestamp();
				}
			}

			// The stored temperature is divided by 10 for display, so 365 prints as 36.5°C and 300
			// prints as 30.0°C.
			highestTemperature.setText(Float.toString((float) hTemp / 10) + '°'
					+ "C - " + constructDateTime(c, hTempTimeStamp));

			lowestTemperature.setText(Float.toString((float) lTemp / 10) + '°'
					+ "C - " + constructDateTime(c, lTempTimeStamp));

			highestVoltage.setText(constructVoltage(hVolt) + " - "
					+ constructDateTime(c, hVoltTimeStamp));

			lowestVoltage.setText(constructVoltage(lVolt) + " - "
					+ constructDateTime(c, lVoltTimeStamp));

			// The start date is taken from the first element of the list, not from the smallest
			// timestamp.
			statsNotes.setText("Stats based on " + battery.size()
					+ " record(s) starting from "
					+ constructDateTime(c, battery.get(0).getTimestamp()));

		} else {
			highestTemperature.setText("--°C");
			lowestTemperature.setText("--°C");
			highestVoltage.setText("--V");
			lowestVoltage.setText("--V");
			statsNotes.setText("Stats based on 0 record(s)");
		}

	}

	/**
	 * Splits a span into whole days, hours, minutes and seconds by repeated division and
	 * remainder. Example: 90061000 ms leaves 3661000 after one day, then 61000 after one hour,
	 * then 1000 after one minute, giving "1d 1h 1m 1s". The days part is left out when it is zero.
	 */
	private static String constructTime(long timeInMilliseconds) {
		// Split milliseconds into elapsed days, hours, minutes and seconds
		long elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds;
		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long different = timeInMilliseconds;

		elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		elapsedSeconds = different / secondsInMilli;

		// construct elapsed time, days only when there are any
		if (elapsedDays > 0)
			return elapsedDays + "d " + elapsedHours + "h " + elapsedMinutes
					+ "m " + elapsedSeconds + "s";
		else
			return elapsedHours + "h " + elapsedMinutes + "m " + elapsedSeconds
					+ "s";
	}

	private static String constructDateTime(Context c, long timeInMilliseconds) {
		// Convert milliseconds into date and time
		int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
		// Passing the Context lets DateUtils follow the device's locale and clock settings.
		return DateUtils.formatDateTime(c, timeInMilliseconds, flags);
	}

	private static String constructVoltage(int volts) {
		// millivolts are shown as volts with three decimals
		return (volts >= 1000) ? volts / 1000 + "."
				+ String.format(Locale.US, "%03d", volts % 1000) + "V"
				: volts + "V";
	}

}
