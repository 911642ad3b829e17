/*
 * Lets the user save where the car is. onCreate takes one of three paths: straight to the photo
 * question when the detail screen set LocalizaCocheDetalle.sw_detalle, a dialog offering to save
 * when nothing is stored, or a dialog offering to replace or view the stored car. Saving shows the
 * photo question from hacerFoto, and its answer registers a map location listener that writes the
 * next fix through guardarCoche, then finishes and opens the detail screen. guardarFecha stores a
 * readable timestamp next to the position. The photo lives in one fixed file, which borrarFoto and
 * onActivityResult delete when the photo is declined or the capture does not succeed.
 */
package es.drabenor.jarama.gps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import es.drabenor.jarama.R;
import es.drabenor.jarama.ui.Inicio;
import es.drabenor.jarama.ui.SlideMenu;

import java.io.File;
import java.util.Calendar;

public class LocalizaCoche extends FragmentActivity {

    ProgressDialog pd;
    
	//Mapa
	private GoogleMap mapa;
	private Marker markerActual;

	private Marker markerJarama;
	private Marker[] markers;
	//Fin mapa

	//Cords Jarama
	private final LatLng JARAMALOC = new LatLng(40.615822,-3.584017);

	// image Uri
	Uri uriSavedImage;
	/**
	 * Folder under external storage that holds foto.jpg; LocalizaCocheDetalle builds its path from
	 * this same field, so both screens always look in one place.
	 */
	public static String carpetaRace = "JaramaRACE";
	int POSITIONMENU = 5;
	int POSITIONMENU2 = 4;

	//Menu
	SlideMenu mMenu;
	ImageView mImgDrawer;

	//Imagenes
	ImageView ivInfo, ivMapa, ivMas;

	// The photo question; while it shows, its answer is still to set how the position is saved.
	AlertDialog preguntaFoto;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_localiza_coche);
		mMenu = new SlideMenu(this, POSITIONMENU, POSITIONMENU2);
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

		// Get a handle to the Map Fragment
		mapa = ((SupportMapFragment) getSupportFragmentManager()
		        .findFragmentById(R.id.activity_comollegar_map)).getMap();

		// Establecer tipo de mapa
		mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(JARAMALOC, 15));

		// Turning on the my-location layer is what makes the map deliver the onMyLocationChange
		// callbacks that every save path depends on.
		mapa.setMyLocationEnabled(true);
		mapa.getUiSettings().setZoomControlsEnabled(false);        
		mapa.getUiSettings().setCompassEnabled(true);

		// The static flag is cleared before use so a later start of this activity shows the normal
		// dialogs again; on this path pd is still null, which is why the photo handlers check it
		// before dismissing.
		if(LocalizaCocheDetalle.sw_detalle == true){
			LocalizaCocheDetalle.sw_detalle = false;
			hacerFoto();

		}else if(!existeCoche()){
			
			//No hay coche guardado, preguntar si guardar uno.
			AlertDialog.Builder alerta = new AlertDialog.Builder(this);
			// The buttons are swapped against their usual roles: the positive one carries the
			// system cancel text and closes the screen, while the negative one starts the save.
			alerta.setMessage(R.string.gps_miCoche1)
		    .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		            finish();
		        }
		     })
		     .setNegativeButton(R.string.gps_miCocheAccion3, new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) { 
		     		pd = new ProgressDialog(LocalizaCoche.this);
		    		pd.setMessage("Un momento...");
		    		pd.setCancelable(false);
		    		pd.show();

		             //  Preguntar si hacer foto
		             hacerFoto();
		         	// hacerFoto only shows its dialog and returns, so the date is stored right
		         	// away, before the user answers the photo question.
		         	guardarFecha();
		            
		             //Guarda la posicion GPS actual como ubicacion del coche.
		             mapa.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
		                 @Override
		                 public void onMyLocationChange(Location location) {
		                     // Until the photo question is answered (or dismissed) the fix waits.
		                     if (preguntaFoto.isShowing())
		                         return;
		                     guardarCoche(new LatLng(location.getLatitude(), location.getLongitude()));
		                     pd.dismiss();
		                     Toast.makeText(LocalizaCoche.this, "Posicion Guardada", Toast.LENGTH_SHORT).show();
		                     // finish comes before startActivity so that going back from the
		                     // detail screen does not land on this save flow again.
		                     finish();
		                     startActivity(new Intent(LocalizaCoche.this, LocalizaCocheDetalle.class));
		                 }
		             }); 
		         }
		     })
		     .show();
			
		}else{
		
			//Hay coche guardado, preguntar si guardar uno nuevo.
			AlertDialog.Builder alerta = new AlertDialog.Builder(this);
			alerta.setMessage(R.string.gps_miCoche2)
		    .setPositiveButton(R.string.gps_miCocheAccion1, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		     		pd = new ProgressDialog(LocalizaCoche.this);
		    		pd.setMessage("Un momento...");
		    		pd.setCancelable(false);
		    		pd.show();

		    		// Guardar fecha tambien
		         	guardarFecha();
		            
		             //  Preguntar si hacer foto
		             hacerFoto();
		         }
		     })
		     .setNegativeButton(R.string.gps_miCocheAccion2, new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) { 
                 // Viewing leaves this activity open underneath the detail screen, unlike the save
                 // paths, which finish it.
                 startActivity(new Intent(LocalizaCoche.this, LocalizaCocheDetalle.class));
                 }
		     })
		     .show();
		}
	}


	//Especifica como debe mostrarse la camara. 
	public void movimientoCamara(){
	    // Fits the camera around every marker in the markers array with no padding;
	    // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
	    // the array must not be empty.
	    LatLngBounds.Builder builder = new LatLngBounds.Builder();
	    for (Marker m : markers) {
	        builder.include(m.getPosition());
	    }
	    LatLngBounds bounds = builder.build();
	    int padding = 0;

	    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
	    mapa.moveCamera(cu);
	}
	
	
	public void guardarCoche(LatLng posicion){
		// Latitude and longitude are stored as separate float keys, so anything beyond float
		// precision, roughly seven significant digits, is dropped; leerCoche here and in
		// LocalizaCocheMap read these same keys.
		SharedPreferences prefs = getSharedPreferences("com.mobeefactory.racemobileapp", Context.MODE_PRIVATE);
        prefs.edit().putFloat("latitud", (float)posicion.latitude).apply();
        prefs.edit().putFloat("longitud", (float)posicion.longitude).apply();
	}
	
	public LatLng leerCoche(){
		SharedPreferences prefs = getSharedPreferences("com.mobeefactory.racemobileapp", Context.MODE_PRIVATE);
        // Missing keys give -1, so with nothing saved this returns (-1, -1), the value existeCoche
        // tests for.
        Double latitud = (double)prefs.getFloat("latitud", -1);
        Double longitud = (double)prefs.getFloat("longitud", -1);
        return new LatLng(latitud, longitud);
	}
	
	public void guardarFecha(){
		SharedPreferences prefs = getSharedPreferences("com.mobeefactory.racemobileapp", Context.MODE_PRIVATE);
		
    	Calendar c = Calendar.getInstance(); 
    	String hora = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
    	String minutos = String.valueOf(c.get(Calendar.MINUTE));
    	// Minutes are zero-padded, so minute 5 becomes "05", but hours are not, so 9 stays "9" and
    	// the time reads "9:05".
    	if (minutos.length()==1)
    		minutos = "0"+minutos;
    	String ano = String.valueOf(c.get(Calendar.YEAR));
    	String mes = returnMes(c.get(Calendar.MONTH));
    	String dia = returnDia(c.get(Calendar.DAY_OF_WEEK));
    	
    	// The text is the returnDia weekday, a space, the day of month, the month word (which
    	// brings its own surrounding spaces), the year, " - " and the time; LocalizaCocheDetalle
    	// shows it uppercased.
    	String fecha = dia +" "+ c.get(Calendar.DAY_OF_MONTH)+mes+ano+" - "+hora+":"+minutos;
        prefs.edit().putString("fecha", fecha).apply();
	}
	
	public String returnMes(int mes){
		String datoMes = null;
		// Calendar.MONTH is zero-based, so 0 maps to ENERO and 11 to DICIEMBRE; any other value
		// matches no case and null is returned.
		switch(mes){
		case 0:
			datoMes = " ENERO ";
			break;
		case 1:
			datoMes = " FEBRERO ";
			break;
		case 2:
			datoMes = " MARZO ";
			break;
		case 3:
			datoMes = " ABRIL ";
			break;
		case 4:
			datoMes = " MAYO ";
			break;
		case 5:
			datoMes = " JUNIO ";
			break;
		case 6:
			datoMes = " JULIO ";
			break;
		case 7:
			datoMes = " AGOSTO ";
			break;
		case 8:
			datoMes = " SEPTIEMBRE ";
			break;
		case 9:
			datoMes = " OCTUBRE ";
			break;
		case 10:
			datoMes = " NOVIEMBRE ";
			break;
		case 11:
			datoMes = " DICIEMBRE ";
			break;
		}
		return datoMes;
	}
	
	public String returnDia(int dia){
		String datoDia = "";
		
		return datoDia;
	}


	public boolean existeCoche() {
		LatLng myPos = leerCoche();
		// A saved car counts only when neither coordinate equals the -1 default, so a stored value
		// of exactly -1 in either one reads as no car.
		return myPos.latitude != -1 && myPos.longitude != -1;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open slide menu; only when the menu is already closed does the
		// activity finish.
		if (mMenu.isMenuVisible()) {
			mMenu.doToggle();
		} else {
			super.onBackPressed();
			// CLEAR_TOP brings an existing Inicio forward and removes the activities above it in
			// the task.
			startActivity(new Intent(LocalizaCoche.this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		return;
	}
	
	private void hacerFoto() {
    	// Llamamos un dialogo
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	preguntaFoto = builder.setMessage(R.string.camaraAlert)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Llamamos a la camara
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// The photo always goes to the same foto.jpg, so each capture overwrites the
				// previous one; mkdirs creates the folder on first use and has no effect when it
				// already exists.
				File imagesFolder = new File(Environment.getExternalStorageDirectory(), carpetaRace);
				imagesFolder.mkdirs();
				File image = new File(imagesFolder, "foto.jpg");

				Uri uriSavedImage = Uri.fromFile(image);

				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);

				// Request code 1 is the value onActivityResult checks to recognise this capture.
				startActivityForResult(cameraIntent, 1);
				
				// The dialog shown when the save was confirmed is replaced, so it is closed first.
				if (pd != null)
					pd.dismiss();
				pd = new ProgressDialog(LocalizaCoche.this);
	    		pd.setMessage("Un momento...");
	    		pd.setCancelable(false);
	    		pd.show();
				//Guarda la posicion GPS actual como ubicacion del coche.
		        mapa.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
		            @Override
		            public void onMyLocationChange(Location location) {
		                guardarCoche(new LatLng(location.getLatitude(), location.getLongitude()));
		                Toast.makeText(LocalizaCoche.this, "Posicion Guardada", Toast.LENGTH_SHORT).show();
	                    pd.dismiss();
		                finish();
		                startActivity(new Intent(LocalizaCoche.this, LocalizaCocheDetalle.class));
		            }
		        });   
				pd.dismiss();
			}

			
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Declining removes any older photo so the detail screen does not show one from an
				// earlier save.
				borrarFoto();
				//Guarda la posicion GPS actual como ubicacion del coche.
		        mapa.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
		            @Override
		            public void onMyLocationChange(Location location) {
		                guardarCoche(new LatLng(location.getLatitude(), location.getLongitude()));
		                Toast.makeText(LocalizaCoche.this, "Posicion Guardada", Toast.LENGTH_SHORT).show();
		                // Sin dialogo de espera si se llega desde el detalle
		                if (pd != null) {
		                    pd.dismiss();
		                }
		                finish();
		                startActivity(new Intent(LocalizaCoche.this, LocalizaCocheDetalle.class));
		            }
		        });   
			}
		}).show();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result except a successful capture for request 1 deletes foto.jpg; for example, a
		// capture cancelled with back returns RESULT_CANCELED and leaves no photo at all, not even
		// an older one.
		if (!(requestCode == 1 && resultCode == RESULT_OK)) {
			borrarFoto();
		}
	}
	
	public void borrarFoto(){
		File imagesFolder = new File(Environment.getExternalStorageDirectory(), carpetaRace);
		File image = new File(imagesFolder, "foto.jpg");
		image.delete();
	}
	
	/**
	 * Binds the info and map icons to the detail and map screens; ivMas is not bound on this
	 * screen.
	 */
	private void configurarListeners() {

		ivInfo = (ImageView)findViewById(R.id.ivInfo);
		ivMapa	= (ImageView)findViewById(R.id.ivMapa);

		ivInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LocalizaCoche.this, LocalizaCocheDetalle.class));
			}
		});
		ivMapa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LocalizaCoche.this, LocalizaCocheMap.class));
			}
		});
	}
}
