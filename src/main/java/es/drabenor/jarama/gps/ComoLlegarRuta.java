/*
 * Lists driving steps from the device position to a fixed destination. onCreate registers a
 * network-provider location listener that is given this activity, and actualizarPosicion is the
 * public entry that takes a fix. It stores the fix, shows a progress dialog the user cannot cancel
 * and starts hiloParalelo. That task requests the Directions JSON over HTTP and builds one
 * IndicacionListItem per step of the first route's first leg. Back on the UI thread it binds the
 * list to the ListView and closes the dialog.
 */
package es.drabenor.jarama.gps;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.AdaptadorListadoIndicaciones;
import es.drabenor.jarama.datamodel.IndicacionListItem;
import es.drabenor.jarama.listeners.MyLocationListener_Ruta;
import es.drabenor.jarama.ui.Inicio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ComoLlegarRuta extends Activity {

	/**
	 * The background task replaces this list, and onPostExecute hands it to the adapter. AsyncTask
	 * runs onPostExecute after doInBackground finishes, so the adapter sees the replaced list.
	 */
	ArrayList<IndicacionListItem> arrayIndicacion = new ArrayList<IndicacionListItem>();
	MyLocationListener_Ruta mlocListener;
	/**
	 * Set by actualizarPosicion before the task starts, then read in the background as the route
	 * origin.
	 */
	LatLng posActual;
	int iDistance;
	LatLng JARAMALOC = new LatLng(40.615822, -3.584017);
	/**
	 * A new dialog is made for each lookup in actualizarPosicion. It is closed by onPostExecute or
	 * by onDestroy, whichever runs first.
	 */
	ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_como_llegar_ruta);

		// Configuro servicio de localizacion
		LocationManager mlocManager = null;
		mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener_Ruta(mlocManager, ComoLlegarRuta.this);
		// A minimum time of 0 ms and a minimum distance of 0 m deliver every update the network
		// provider produces.
		mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
		
		Button btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// CLEAR_TOP reuses an Inicio already in the task and finishes the activities above
				// it.
				ComoLlegarRuta.this.startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		ImageView imglaunchNavigator = (ImageView) findViewById(R.id.img_launchNavigator);
		imglaunchNavigator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
				Uri.parse("google.navigation:q=Circuito del Jarama, San Sebastián de los Reyes"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ComoLlegarRuta.this, "No hay ningún navegador instalado", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		ImageView imgGpsIndications = (ImageView) findViewById(R.id.img_gpsMap);
		imgGpsIndications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the map screen, which links back here, so switching between the two
				// screens stacks activities instead of returning.
				startActivity(new Intent(getApplicationContext(), ComoLlegarGps.class));
			}
		});
	
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Location updates that no fix has stopped yet end with the screen, and so does the
		// loading dialog, so a lookup that ends later finds it closed.
		mlocListener.apagarGps();
		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Returns true when Play services are usable. Otherwise it shows the library's resolution
	 * dialog, if one exists, with request code 0 and returns false.
	 */
	private boolean controladorInstalacionGooglePlayServices(Activity ctx) {
		Integer resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, ctx, 0);
			if (dialog != null) {
				dialog.show();
			}
		}
		return false;
	}

	/**
	 * Must run on the UI thread because it creates and shows a dialog. Each call replaces pDialog
	 * and starts another task, so two calls in a row run two lookups.
	 */
	public void actualizarPosicion(LatLng pos) throws IOException, JSONException {
		this.posActual = pos;
		// Showing progress dialog
		pDialog = new ProgressDialog(ComoLlegarRuta.this);
		pDialog.setMessage("Cargando...");
		// Without cancelling, back cannot close the dialog, so it stays until onPostExecute or
		// onDestroy closes it.
		pDialog.setCancelable(false);
		pDialog.show();
		// The empty-string argument is never read by doInBackground.
		new hiloParalelo().execute("");
	}

	/**
	 * Runs the HTTP lookup and JSON parsing off the UI thread, then fills the list on the UI
	 * thread.
	 */
	private class hiloParalelo extends AsyncTask<String, Void, String> {

		/**
		 * These hold the values of the step being parsed, and each pass of the loop overwrites
		 * them.
		 */
		String sDuration;
		String sDistance;
		String sInstruction;

		protected String doInBackground(String... string) {

			try {
				mlocListener.apagarGps();
				// IO and JSON failures are only printed. arrayIndicacion then keeps its previous
				// value, which is empty on the first run, and that value still reaches the adapter.
				GetDistance(posActual, JARAMALOC);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread. A new adapter is built on each run, so the list shows whatever
		 * arrayIndicacion holds at that moment.
		 */
		protected void onPostExecute(String feed) {
			super.onPostExecute(feed);
			AdaptadorListadoIndicaciones myAdapter = new AdaptadorListadoIndicaciones(getApplicationContext(), R.layout.list_item_gpsindicator, arrayIndicacion);
			// Personalizacion del Listado
			final ListView listadoPrueba = (ListView) findViewById(R.id.listadoRuta);
			listadoPrueba.setAdapter(myAdapter);
			
			// isShowing skips the dismiss when onDestroy has already closed the dialog.
			if (pDialog.isShowing()) pDialog.dismiss();
		}

		/**
		 * Builds the request from two coordinates, reads the whole response into one string, then
		 * walks routes[0].legs[0].steps. A missing key or an empty routes array makes the org.json
		 * getters throw JSONException, which doInBackground catches.
		 */
		private void GetDistance(LatLng src, LatLng dest) throws IOException, JSONException {
			// Build the Directions API request URL
			StringBuilder urlString = new StringBuilder();
			urlString.append("http://maps.googleapis.com/maps/api/directions/json?");
			urlString.append("origin="); // from
			urlString.append(Double.toString(src.latitude));
			urlString.append(",");
			urlString.append(Double.toString(src.longitude));
			urlString.append("&destination="); // to
			urlString.append(Double.toString(dest.latitude));
			urlString.append(",");
			urlString.append(Double.toString(dest.longitude));
			// language takes the lowercase two-letter code of the default locale. For example,
			// with src (40.5, -3.7) on a Spanish device the URL ends
			// "origin=40.5,-3.7&destination=40.615822,-3.584017&mode=driving&sensor=true&language=es".
			urlString.append("&mode=driving&sensor=true&language=" + Locale.getDefault().getLanguage());
			Log.d("ComoLlegarRuta", "URL=" + urlString.toString());

			// get the JSON From the url
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString.toString()).openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			urlConnection.setDoInput(true);
			urlConnection.connect();
			InputStream inStream = urlConnection.getInputStream();
			BufferedReader bReader = new BufferedReader(new InputStreamReader(inStream));
			// readLine drops line breaks. JSON does not need them between tokens, so joining the
			// lines still parses.
			String response = "", temp;
			try {
				while ((temp = bReader.readLine()) != null)
					response += temp;
			} finally {
				// The finally block closes the reader, the stream and the connection even when
				// reading fails partway.
				bReader.close();
				inStream.close();
				urlConnection.disconnect();
			}

			// The cast needs the response's top level to be a JSON object, which nextValue returns
			// for text starting with "{".
			JSONObject object = (JSONObject) new JSONTokener(response).nextValue();

			JSONArray arrayTemp = object.getJSONArray("routes");
			JSONObject routes = arrayTemp.getJSONObject(0);

			arrayTemp = routes.getJSONArray("legs");
			JSONObject legs = arrayTemp.getJSONObject(0);

			arrayTemp = legs.getJSONArray("steps");
			// A fresh list is assigned before the steps are parsed. A JSONException inside the
			// loop therefore leaves this partly filled list in arrayIndicacion, and onPostExecute
			// shows it.
			arrayIndicacion = new ArrayList<IndicacionListItem>();

			for (int i = 0; i < arrayTemp.length(); i++) {
				JSONObject steps = arrayTemp.getJSONObject(i);
				JSONObject distance = steps.getJSONObject("distance");
				JSONObject duration = steps.getJSONObject("duration");

				// html_instructions keeps whatever HTML tags it arrives with. Only the "text"
				// fields of distance and duration are read.
				sInstruction = steps.getString("html_instructions");
				sDistance = distance.getString("text");
				sDuration = duration.getString("text");

				// Step labels start at 1: i = 0 gives "1." and i = 2 gives "3.".
				IndicacionListItem ili = new IndicacionListItem(sInstruction,
						sDistance, (i+1) + ".");
				arrayIndicacion.add(ili);
			}
		}

		private boolean controladorInstalacionGooglePlayServices(Activity ctx) {
			Integer resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
			if (resultCode == ConnectionResult.SUCCESS) {
				return true;
			} else {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, ctx, 0);
				if (dialog != null) {
					dialog.show();
				}
			}
			return false;
		}
	}
}
