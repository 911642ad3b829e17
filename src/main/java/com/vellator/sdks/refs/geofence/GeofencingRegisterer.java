package com.vellator.sdks.refs.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.android.gms.location.Geofence;

import java.util.List;

/**
 * Registers each fence as a proximity alert of the platform's LocationManager; entering it
 * reaches GeofenceReceiver with the fence's request id.
 */
public class GeofencingRegisterer {

	static final String K_GEOFENCE_ID = "geofenceId";

	private final Context context;

	public GeofencingRegisterer(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerGeofences(List<Geofence> geofences) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (Geofence geofence : geofences) {
			Intent intent = new Intent(context, GeofenceReceiver.class);
			intent.putExtra(K_GEOFENCE_ID, geofence.getRequestId());
			// One PendingIntent per fence (request code from its id); the alert adds its extras to it.
			PendingIntent pi = PendingIntent.getBroadcast(context, geofence.getRequestId().hashCode(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			lm.addProximityAlert(geofence.getLatitude(), geofence.getLongitude(),
					geofence.getRadius(), geofence.getExpirationDuration(), pi);
		}
	}
}
