/*
 * Shows a map centred on a fixed destination point with a marker there, and follows the device
 * location. On the first location fix it adds a red marker and starts a background task that draws
 * a driving route from that fix to the destination. Later fixes only move that marker, so the
 * route is drawn once for each activity instance. The buttons go home with the stack cleared, hand
 * the trip to an external navigation app, open the step-list screen ComoLlegarRuta, or close this
 * screen.
 */
package es.drabenor.jarama.gps;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import es.drabenor.jarama.R;
import es.drabenor.jarama.asynctasks.DrawPathInBackground;
import es.drabenor.jarama.ui.Inicio;

public class ComoLlegarGps extends FragmentActivity {

	private GoogleMap mapa;
	private Marker markerJarama;
	private Marker markerActual;
	private Marker[] markers;
	/**
	 * The same fixed coordinates are used as the destination in ComoLlegarRuta and as the camera
	 * centre in DondeEstoy.
	 */
	private final LatLng JARAMALOC = new LatLng(40.615822, -3.584017);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_como_llegar_gps);
		
		Button btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing Inicio in the task to the top and
				// finishes the activities above it, instead of stacking a new copy.
				ComoLlegarGps.this.startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		// Query the map fragment.
		mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_comollegar_map)).getMap();
		
		// Marker of Race track
		markerJarama = mapa.addMarker(new MarkerOptions().position(JARAMALOC).title("Jarama").snippet("Circuito del Jarama").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_race)));
		
		// Change map Type
		mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		// Move and zoom the camera
		mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(JARAMALOC, 15));
		
		// Enable current position in map
		mapa.setMyLocationEnabled(true);
		
		// Disable Zoom Controls and enable Compass controls
		mapa.getUiSettings().setZoomControlsEnabled(false);
		mapa.getUiSettings().setCompassEnabled(true);
		
		// Listener to update current location
		mapa.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            // Runs on every location fix. markerActual being null is what marks a fix as the first
            // one.
            @Override
            public void onMyLocationChange(Location location) {
            
            	// Possible marker of current location
            	if (markerActual == null) {
            		// This branch runs once, because markerActual is non-null from here on.
            		markerActual = mapa.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title("Posicion Actual").snippet("Moviendose").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            		LatLng miLoc = new LatLng(location.getLatitude(), location.getLongitude());
            		Polyline mLine = null;
            		// The dialog is shown before the task starts and is handed to it together with
            		// the map, the two points and the line colour, which is opaque with alpha 255.
            		ProgressDialog pd = ProgressDialog.show(ComoLlegarGps.this, "", ComoLlegarGps.this.getString(R.string.gps_buscandoRuta));
            		// Draw the route to the track in background
        			new DrawPathInBackground(miLoc, JARAMALOC, Color.argb(255, 0, 179, 253), mapa, mLine, pd, DrawPathInBackground.MODO_COCHE, 150).execute("");
            	} else {
            		// Later fixes only move the marker, and the route drawn from the first fix is
            		// not recomputed.
            		markerActual.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));            		
            	}
            }
		});

		ImageView imglaunchNavigator = (ImageView) findViewById(R.id.img_launchNavigator);
		imglaunchNavigator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hands navigation to an external app through the google.navigation: scheme with a
				// free-text destination. When no app handles it, a toast says so.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
				Uri.parse("google.navigation:q=Circuito del Jarama, San Sebastián de los Reyes"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ComoLlegarGps.this, "No hay ningún navegador instalado", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		ImageView imgGpsIndications = (ImageView) findViewById(R.id.img_gpsIndications);
		imgGpsIndications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the step-list screen on top of this one. That screen links back here with
				// its own map button, so each switch stacks another activity instead of returning.
				startActivity(new Intent(getApplicationContext(), ComoLlegarRuta.class));
			}
		});
	
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() returns to whichever activity started this one.
				finish();
			}
		});
	}

	/**
	 * Fits the camera so every marker in markers is on screen. Each position widens a LatLngBounds
	 * builder, and the map then jumps there without animation. With an empty array, build() throws
	 * IllegalStateException because no point was included.
	 */
	public void movimientoCamara() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : markers) {
			builder.include(marker.getPosition());
		}
		LatLngBounds bounds = builder.build();
		// A padding of 0 lets the outermost markers sit right on the edge of the map.
		int padding = 0; // offset from edges of the map in pixels
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
		mapa.moveCamera(cu);
	}
}
