/*
 * Forwards each location fix from the Android location service, as a LatLng, to the ComoLlegarRuta
 * it was built with, printing and swallowing any IOException or JSONException that update throws.
 * Registering this listener with a manager happens outside this class; apagarGps removes updates
 * from the stored manager, so it only stops delivery if the listener was registered with that same
 * manager.
 */
package es.drabenor.jarama.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import es.drabenor.jarama.gps.ComoLlegarRuta;

import java.io.IOException;

import org.json.JSONException;

/**
 * Hands every location fix to ComoLlegarRuta until apagarGps stops the updates.
 */
public class MyLocationListener_Ruta implements LocationListener {

	/**
	 * Kept only so apagarGps can remove this listener from it.
	 */
	LocationManager mlocManager;
	ComoLlegarRuta myComoLlegarRuta;

	public MyLocationListener_Ruta(LocationManager mlocManager, ComoLlegarRuta myComoLlegarRuta) {
		this.mlocManager = mlocManager;
		this.myComoLlegarRuta = myComoLlegarRuta;
	}

	@Override
	public void onLocationChanged(Location loc) {
		try {
			// When actualizarPosicion fails, this fix is dropped after the stack trace is printed,
			// and later fixes are still handled as usual.
			myComoLlegarRuta.actualizarPosicion(new LatLng(loc.getLatitude(), loc.getLongitude()));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status and provider changes are ignored; only position fixes reach the route.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public void apagarGps() {
		mlocManager.removeUpdates(this);
	}
}
