/*
 * Shows the saved car's timestamp and photo and links to the save flow and the map screen. It
 * reads the same shared preferences and the same foto.jpg path that LocalizaCoche writes.
 */
package es.drabenor.jarama.gps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.ui.Inicio;
import es.drabenor.jarama.ui.SlideMenu;

public class LocalizaCocheDetalle extends Activity {

	ProgressDialog pd;
	/**
	 * Static hand-off to LocalizaCoche: the more button sets it before starting that activity,
	 * whose onCreate clears it and goes straight to the photo question instead of the save
	 * dialogs.
	 */
	public static boolean sw_detalle = false;
	
	//Menu
	SlideMenu mMenu;
	ImageView mImgDrawer, ivInfo, ivMapa, ivMas;
	int POSITIONMENU = 5;
	int POSITIONMENU2 = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_localiza_coche_detalle);
		mMenu = new SlideMenu(this, POSITIONMENU, POSITIONMENU2);
		mImgDrawer = (ImageView)findViewById(R.id.btn_slideMenu);
		ImageView mImgBack = (ImageView)findViewById(R.id.btn_back);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.doToggle();

			}
		});
		
		
		Button mImgHome = (Button)findViewById(R.id.btn_home);
		mImgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
			}
		});
		
        SharedPreferences prefs = getSharedPreferences("com.mobeefactory.racemobileapp", Context.MODE_PRIVATE);
        TextView tvFecha = (TextView)findViewById(R.id.tvFecha);
        // When no date has been saved, the placeholder text is shown instead; either way the text
        // is uppercased before display.
        String thisDate = prefs.getString("fecha", "Fecha no encontrada");
        tvFecha.setText(thisDate.toUpperCase());
		configurarListeners();
		buscarFoto();

	}
	

	private void configurarListeners() {
		
		//Imagenes
		ivMas	= (ImageView)findViewById(R.id.ivMas);
		ivInfo = (ImageView)findViewById(R.id.ivInfo);
		ivMapa	= (ImageView)findViewById(R.id.ivMapa);

		ivMas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sw_detalle = true;
                startActivity(new Intent(LocalizaCocheDetalle.this, LocalizaCoche.class));
			}
		});
		
		ivInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ivMapa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LocalizaCocheDetalle.this, LocalizaCocheMap.class));
			}
		});
	}
	
	public void buscarFoto(){
		// The path is built from LocalizaCoche.carpetaRace; decodeFile returns null when the file
		// is missing or cannot be decoded, and setImageBitmap(null) then leaves the view without
		// an image.
		Bitmap bMap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/"+LocalizaCoche.carpetaRace+"/foto.jpg");
		try{
			ImageView imagen =(ImageView) findViewById(R.id.ivDetalle);
			imagen.setImageBitmap(bMap);
		}catch(Exception e){}
		
	}
	
	@Override
	public void onBackPressed() {
		// Same back handling as the other screens: close the menu first, otherwise finish and
		// return to Inicio with CLEAR_TOP.
		if (mMenu.isMenuVisible()) {
			mMenu.doToggle();
		} else {
			super.onBackPressed();
			startActivity(new Intent(LocalizaCocheDetalle.this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		return;
	}
}
