/*
 * Shows a seven-day battery graph. onCreateView binds an empty frame. Each onStart queries the
 * samples from the past week with a temporary DatabaseHandler, builds a MultipleAxisView titled "7
 * Days", and replaces the frame's content with it. The handler is closed right after the query.
 */
package net.ir.batteryviewfree.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.ir.batteryviewfree.R;
import net.ir.batteryviewfree.database.DatabaseHandler;
import net.ir.batteryviewfree.graphics.MultipleAxisView;

public class Fragment7d extends Fragment {

	/**
	 * Static so the static refresh can reach it; it is assigned in onCreateView and is null before
	 * that.
	 */
	private static FrameLayout fl;

	public Fragment7d() {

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
		refresh(new MultipleAxisView(c, "7 Days", db.getPastBattery(DateUtils.WEEK_IN_MILLIS)));
		db.close();
	}

	public static void refresh(MultipleAxisView m) {
		// Clearing first keeps a single graph in the frame when onStart runs again.
		fl.removeAllViews();
		fl.addView(m);
	}

}
