// Stand-in for Google Maps' SupportMapFragment (play-services-maps, not served): the support Fragment
// the layouts place; it shows a plain map-coloured area and holds the screen's stand-in GoogleMap.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout vista = new FrameLayout(inflater.getContext());
		vista.setBackgroundColor(Color.rgb(232, 228, 216));
		return vista;
	}

	/** The one map of this fragment, made on the first call. */
	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(getActivity());
		}
		return map;
	}

	@Override
	public void onDestroy() {
		// The screen is gone: its map stops listening for location fixes.
		if (map != null) {
			map.setMyLocationEnabled(false);
		}
		super.onDestroy();
	}
}
