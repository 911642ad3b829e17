/*
 * Shows a hybrid map around a fixed point with four labelled markers for places at the circuit. A
 * red marker follows the device position: it is added on the first fix and moved on later ones. A
 * SlideMenu built in onCreate is toggled both by the back image and by the system back key. Back
 * with the menu closed leaves this screen and opens Inicio with the activities above it cleared.
 */
package es.drabenor.jarama.gps;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.drabenor.jarama.R;
import es.drabenor.jarama.ui.Inicio;
import es.drabenor.jarama.ui.SlideMenu;

public class DondeEstoy extends FragmentActivity {

	ImageView mImgDrawer;
	SlideMenu mMenu;

	// *********************************************************************************************
	// Vars
	// *********************************************************************************************
	private GoogleMap mapa;
	private Marker markerJarama;
	private Marker markerActual;
	private Marker[] markers;
	/**
	 * JARAMALOC only centres the camera, and no marker is placed on it in this screen.
	 */
	private final LatLng JARAMALOC = new LatLng(40.615822, -3.584017);
	/**
	 * These are the fixed positions of the four markers added in onCreate.
	 */
	private final LatLng KARTINGLOC = new LatLng(40.613498049733096, -3.583775046627009);
	private final LatLng RESTAURANTELOC = new LatLng(40.61656029361558, -3.5855104358596446);
	private final LatLng OFICINASLOC = new LatLng(40.61644831243593, -3.5842417509956004);
	private final LatLng TORRELOC = new LatLng(40.617061152597564, -3.584445598880732);
	int POSITIONMENU = 5;
	int POSITIONMENU2 = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_donde_estoy_jarama);

		// CREO MENU
		mMenu = new SlideMenu(this, POSITIONMENU, POSITIONMENU2);

		// Configuro boton de back
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		// Here the back image toggles the slide menu instead of finishing, unlike the back image
		// in the other map screens.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.doToggle();
			}
		});

		Button btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		// Query the map fragment.
		mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_comollegar_map)).getMap();

		// Each addMarker result is stored in markerJarama, so the field ends up holding the last
		// marker added, "Oficinas".
		markerJarama = mapa.addMarker(new MarkerOptions().position(KARTINGLOC).title("Karting").snippet("Circuito del Jarama").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_karting_negro)));
		markerJarama = mapa.addMarker(new MarkerOptions().position(RESTAURANTELOC).title("Restaurante").snippet("Circuito del Jarama").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_restaurante_negro)));
		markerJarama = mapa.addMarker(new MarkerOptions().position(TORRELOC).title("Torre de Control").snippet("Circuito del Jarama").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_torre_negro)));
		markerJarama = mapa.addMarker(new MarkerOptions().position(OFICINASLOC).title("Oficinas").snippet("Circuito del Jarama").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_oficina_negro)));
		
		// Change map Type
		mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);

		// Move and zoom the camera
		mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(JARAMALOC, 16));

		// Enable current position in map
		mapa.setMyLocationEnabled(true);

		// Disable Zoom Controls and enable Compass controls
		mapa.getUiSettings().setZoomControlsEnabled(false);
		mapa.getUiSettings().setCompassEnabled(true);

		// Listener to update current location
		mapa.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {

				// Possible marker of current location
				if (markerActual == null) {
					markerActual = mapa.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title("Posicion Actual").snippet("Moviendose").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
				} else {
					markerActual.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
				}
			}
		});

	}

	/**
	 * Fits the camera to the markers in markers, as in ComoLlegarGps. build() throws
	 * IllegalStateException when no position was included.
	 */
	public void movimientoCamara() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : markers) {
			builder.include(marker.getPosition());
		}
		LatLngBounds bounds = builder.build();
		int padding = 0; // offset from edges of the map in pixels
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
		mapa.moveCamera(cu);
	}

	/**
	 * Back first closes an open menu. Only with the menu closed does it finish this activity and
	 * start Inicio with CLEAR_TOP.
	 */
	@Override
	public void onBackPressed() {
		if (mMenu.isMenuVisible()) {
			mMenu.doToggle();
		} else {
			super.onBackPressed();
			startActivity(new Intent(this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} 
	}
}
