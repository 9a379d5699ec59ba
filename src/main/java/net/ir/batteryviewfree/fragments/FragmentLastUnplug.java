/*
 * Graphs the battery samples recorded since the device was last unplugged. onCreateView binds an
 * empty frame. onStart turns the unplug time stored in preferences into a span ending now, loads
 * the rows inside that span, and swaps a MultipleAxisView titled "Last Unplug" into the frame.
 */
package net.ir.batteryviewfree.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.ir.batteryviewfree.R;
import net.ir.batteryviewfree.database.DatabaseHandler;
import net.ir.batteryviewfree.graphics.MultipleAxisView;
import net.ir.batteryviewfree.helper.PreferenceHelper;

public class FragmentLastUnplug extends Fragment {

	/**
	 * Static so the static refresh can reach it; it is set in onCreateView.
	 */
	private static FrameLayout fl;

	public FragmentLastUnplug() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_batt_graph,
				container, false);

		fl = (FrameLayout) rootView.findViewById(R.id.frameStats);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Context c = getActivity();
		DatabaseHandler db = new DatabaseHandler(c);
		// The span is now minus the unplug time, so the query's cutoff lands back at roughly the
		// unplug moment; if the stored time is 0, the cutoff is near the epoch and every row is
		// returned.
		refresh(new MultipleAxisView(c, "Last Unplug", db
				.getPastBattery(System.currentTimeMillis()
						- PreferenceHelper.getUnpluggedTime(getActivity()))));
		db.close();
	}

	public static void refresh(MultipleAxisView m) {
		fl.removeAllViews();
		fl.addView(m);
	}

}
