/*
 * Shows the saved car on a hybrid map and tracks the user. The camera and a custom pin start at
 * the stored position, and the first location fix adds a user marker, recentres on the user and
 * starts a DrawPathInBackground task between the user's point and the car. Later fixes only move
 * the user marker, so the task is started once per activity instance. The car position comes from
 * the same preference keys that LocalizaCoche writes, and the icons link back to the save flow and
 * the detail screen.
 */
package es.drabenor.jarama.gps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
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
import com.google.android.gms.maps.model.Polyline;

import es.drabenor.jarama.R;
import es.drabenor.jarama.asynctasks.DrawPathInBackground;
import es.drabenor.jarama.ui.Inicio;
import es.drabenor.jarama.ui.SlideMenu;

public class LocalizaCocheMap extends FragmentActivity {

	ProgressDialog pd;
    
    LatLng miLoc;
	//Mapa
	private GoogleMap mapa;
	private Marker markerActual;

	private Marker markerCoche;
	private Marker[] markers;
	//Fin mapa

	// image Uri
	Uri uriSavedImage;
	public static String carpetaRace = "JaramaRACE";
	int POSITIONMENU = 5;
	int POSITIONMENU2 = 4;

	//Menu
	SlideMenu mMenu;
	ImageView mImgDrawer;

	//Imagenes
	ImageView ivInfo, ivMapa, ivMas;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_localiza_coche_map);
		mMenu = new SlideMenu(this, POSITIONMENU, POSITIONMENU2);
		mImgDrawer = (ImageView)findViewById(R.id.btn_slideMenu);
		ImageView mImgBack = (ImageView)findViewById(R.id.btn_back);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.doToggle();

			}
		});

		configurarListeners();

		Button mImgHome = (Button)findViewById(R.id.btn_home);
		mImgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
			}
		});

		pd = new ProgressDialog(this);
		pd.setMessage("Un momento...");
		pd.setCancelable(false);
		pd.show();

		// Get a handle to the Map Fragment
		mapa = ((SupportMapFragment) getSupportFragmentManager()
		        .findFragmentById(R.id.activity_comollegar_map)).getMap();

		// Establecer tipo de mapa
		mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		// With nothing saved, leerCoche returns (-1, -1), so the camera and the car pin are placed
		// at that point.
		mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(leerCoche(), 15));

		mapa.setMyLocationEnabled(true);
		mapa.getUiSettings().setZoomControlsEnabled(false);    
		mapa.getUiSettings().setCompassEnabled(true);

		// Localiza Coche
        markerCoche = mapa.addMarker(new MarkerOptions().position(leerCoche()).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_usuario)));

        //Cambia la ubicación de la chincheta a la posicion GPS actual en el cambio de ubicación.
        mapa.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // markerActual is null only until the first fix, so this branch runs once; the
                // third fix, for example, only moves the existing marker.
                if (markerActual == null) {
                    LatLng miLoc = new LatLng(location.getLatitude(), location.getLongitude());
					// The marker appears on the user's position from the first fix on.
					markerActual = mapa.addMarker(new MarkerOptions()
					.position(miLoc));
                    // On that first fix the camera jumps from the car to the user's position at
                    // the same zoom of 15.
                    mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(miLoc, 15));
                    
                	Polyline mLine = null;
         			// This local dialog is distinct from the field pd and is handed to the task
         			// along with both points.
         			ProgressDialog pd = ProgressDialog.show(LocalizaCocheMap.this, "", getString(R.string.gps_cargando));
         			// The colour is opaque black, argb(255, 0, 0, 0); the saved position is read
         			// from preferences again here rather than taken from the car marker.
         			new DrawPathInBackground(miLoc, leerCoche(), Color.argb(255, 0, 0, 0), mapa, mLine, pd, DrawPathInBackground.MODO_ANDANDO, 150).execute("");
				} else {
					markerActual.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
				}

            }
        });  
        
        // Runs as soon as the listener is registered rather than after a fix, so the waiting
        // dialog closes at the end of onCreate.
        pd.dismiss();
        

	}


	//Especifica como debe mostrarse la camara. 
	public void movimientoCamara(){
	    // Same camera fit as in LocalizaCoche: every marker in markers is included with no
	    // padding, and an empty array makes build throw.
	    LatLngBounds.Builder builder = new LatLngBounds.Builder();
	    for (Marker m : markers) {
	        builder.include(m.getPosition());
	    }
	    LatLngBounds bounds = builder.build();
	    int padding = 0;

	    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
	    mapa.moveCamera(cu);
	}
	
	
	public LatLng leerCoche(){
		SharedPreferences prefs = getSharedPreferences("com.mobeefactory.racemobileapp", Context.MODE_PRIVATE);
        // Same keys and -1 defaults as LocalizaCoche.leerCoche; the stored floats are widened to
        // double.
        Double latitud = (double)prefs.getFloat("latitud", -1);
        Double longitud = (double)prefs.getFloat("longitud", -1);
        return new LatLng(latitud, longitud);
	}

	private void configurarListeners() {
	
		//Imagenes
		ivMas	= (ImageView)findViewById(R.id.ivMas);
		ivInfo = (ImageView)findViewById(R.id.ivInfo);
		ivMas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
                // Starts LocalizaCoche without touching LocalizaCocheDetalle.sw_detalle, leaving
                // the choice of dialog to that activity's onCreate.
                startActivity(new Intent(LocalizaCocheMap.this, LocalizaCoche.class));
			}
		});
		ivInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LocalizaCocheMap.this, LocalizaCocheDetalle.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back closes the slide menu first; otherwise the activity finishes and Inicio is brought
		// forward with CLEAR_TOP.
		if (mMenu.isMenuVisible()) {
			mMenu.doToggle();
		} else {
			super.onBackPressed();
			startActivity(new Intent(LocalizaCocheMap.this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		return;
	}
		

	
	
}
