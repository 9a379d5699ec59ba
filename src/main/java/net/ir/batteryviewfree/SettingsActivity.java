package net.ir.batteryviewfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the graph, week map and widget settings that PreferenceHelper reads from the default
 * shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}
