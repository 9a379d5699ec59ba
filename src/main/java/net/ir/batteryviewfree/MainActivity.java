/*
 * Builds the tabbed main screen: a ViewPager whose adapter creates the fragment classes in TABS by
 * position and takes each title from the tabs string array at the same position. The pager
 * restores the tab saved in PreferenceHelper and writes back each tab the user selects. The
 * activity also owns the logging switch: the stored "ON"/"OFF" value decides whether
 * BatteryService is started at creation, and the options menu flips that value and starts or stops
 * the service. TABS and the titles array must line up in length and order, since both are indexed
 * with the same position.
 */
package net.ir.batteryviewfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import net.ir.batteryviewfree.fragments.Fragment1h;
import net.ir.batteryviewfree.fragments.Fragment1w;
import net.ir.batteryviewfree.fragments.Fragment24h;
import net.ir.batteryviewfree.fragments.Fragment3d;
import net.ir.batteryviewfree.fragments.Fragment7d;
import net.ir.batteryviewfree.fragments.FragmentLastUnplug;
import net.ir.batteryviewfree.fragments.FragmentStats;
import net.ir.batteryviewfree.helper.PreferenceHelper;
import net.ir.batteryviewfree.services.BatteryService;
import net.ir.batteryviewfree.services.BatteryServiceStatus;

/**
 * The main screen: the stats, graph and week map fragments as swipeable tabs, in the order of the
 * "tabs" titles. It reopens on the tab last shown.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * A tab's position in this array is the index PreferenceHelper saves, so reordering it changes
	 * which tab a saved index reopens; the tests rely on 2 being the one-hour graph and 6 the week
	 * map.
	 */
	private static final Class<?>[] TABS = { FragmentStats.class, FragmentLastUnplug.class,
			Fragment1h.class, Fragment24h.class, Fragment3d.class, Fragment7d.class, Fragment1w.class };

	/**
	 * These ids are what the tests pass to clickMenuItem: 1 toggles logging and 2 opens the
	 * settings.
	 */
	private static final int MENU_LOGGING = 1;
	private static final int MENU_SETTINGS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final String[] titles = getResources().getStringArray(R.array.tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// The pager calls this only for a position it holds no fragment for, and
				// instantiate builds the class through its no-argument constructor.
				return Fragment.instantiate(MainActivity.this, TABS[position].getName());
			}

			@Override
			public int getCount() {
				return TABS.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		// Called before the listener is added, so restoring the saved tab does not write it
		// straight back.
		pager.setCurrentItem(PreferenceHelper.getCurrentTab(this));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				PreferenceHelper.setCurrentTab(MainActivity.this, position);
			}
		});

		// Logging runs while it is switched on; the status is false again after a restart.
		if (isLogging() && !BatteryServiceStatus.isServiceRunning()) {
			startService(new Intent(this, BatteryService.class));
		}
	}

	private boolean isLogging() {
		// Only the exact value "ON" counts as on; any other value, or null, counts as off.
		return "ON".equals(PreferenceHelper.getONOFF(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_LOGGING, Menu.NONE, R.string.logging_off);
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title follows the state each time the menu is prepared: logging_off while logging is
		// on, logging_on otherwise, so the initial title in onCreateOptionsMenu is always
		// replaced.
		menu.findItem(MENU_LOGGING).setTitle(isLogging() ? R.string.logging_off : R.string.logging_on);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_LOGGING:
			Intent service = new Intent(this, BatteryService.class);
			// The stored value is also what onCreate reads, so this decides both the running
			// service and whether the next launch starts it.
			if (isLogging()) {
				PreferenceHelper.setONOFF(this, "OFF");
				stopService(service);
			} else {
				PreferenceHelper.setONOFF(this, "ON");
				startService(service);
			}
			return true;
		case MENU_SETTINGS:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
