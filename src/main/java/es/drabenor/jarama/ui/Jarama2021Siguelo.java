/*
 * Shows two live camera images, each fetched in the background by ImageDownloader from a URL
 * string resource into its own ImageView, and lets the user open either one full screen. The two
 * full-screen buttons send camera number 1 or 2 as the "CAMARA" extra, which PantallaFullScreen
 * reads to choose the same URL. Back finishes this screen, and home returns to Inicio.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.asynctasks.ImageDownloader;

public class Jarama2021Siguelo extends Activity {
	
	ImageView imgCamara1;
	ImageView imgCamara2;
	ImageView imgFullScreen1;
	ImageView imgFullScreen2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jarama2021_siguelo);
		
		imgCamara1 = (ImageView) findViewById(R.id.imagenDirecto1);
		imgCamara2 = (ImageView) findViewById(R.id.imagenDirecto2);
		
		imgFullScreen1 = (ImageView) findViewById(R.id.btn_fullscreen_imagen1);
		imgFullScreen2 = (ImageView) findViewById(R.id.btn_fullscreen_imagen2);
				
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		Button btnHome = (Button) findViewById(R.id.btn_home);
		
		// Both downloads are started only here in onCreate, one per ImageView, so the two cameras
		// load independently of each other.
		new ImageDownloader(imgCamara1, this).execute(getString(R.string.web_camara1));
		new ImageDownloader(imgCamara2, this).execute(getString(R.string.web_camara2));
		
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// FLAG_ACTIVITY_CLEAR_TOP removes the activities above Inicio when it is already
				// in the back stack, instead of stacking a new copy on top.
				startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				
			}
		});
		
		imgFullScreen1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(), PantallaFullScreen.class);
				// The value 1 matches PantallaFullScreen's default and its first branch; any other
				// number there selects web_camara2.
				intent.putExtra("CAMARA", 1);
				startActivity(intent);
				
			}
		});
		
		imgFullScreen2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(), PantallaFullScreen.class);
				intent.putExtra("CAMARA", 2);
				startActivity(intent);
				
			}
		});
		
	
	}
}
