package com.vellator.sdks.refs.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.vellator.sdks.refs.Refs;

/**
 * Receives the proximity alerts of GeofencingRegisterer and reports the fence entered to Refs.
 */
public class GeofenceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false))
			Refs.enterGeofenceRegion(Long.parseLong(intent.getStringExtra(GeofencingRegisterer.K_GEOFENCE_ID).trim()));
	}
}
