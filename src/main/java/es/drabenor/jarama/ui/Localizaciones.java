/*
 * Shows a plan of the circuit in which each of nine location buttons swaps the main plan image,
 * sets a title from arrayTitulo and a description string, and shows the call button only for
 * ticket offices and parking. Tapping the initial area restores the overview plan and text, and
 * the full-screen image opens ImageViewFullScreen tagged "Instalaciones". The top-left button
 * toggles a SlideMenu instead of going back. The call button asks for confirmation in a dialog
 * before it places an ACTION_CALL to the number in telefono_jarama, and the system back key
 * returns to Inicio.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.drabenor.jarama.ImageViewFullScreen;
import es.drabenor.jarama.R;

import java.util.ArrayList;

public class Localizaciones extends Activity {

	Button btTaquilla, btTribunas, btCafeteria, btOficinas, btAula, btKarting, btBoxes, btParking, btTorre;
	SlideMenu mMenu;

	ImageView imageViewPrincipal;
	/**
	 * Titles are read by fixed index, 0 for Taquillas to 8 for Torre, so the order of the adds
	 * must match the order of the buttons below.
	 */
	ArrayList<String> arrayTitulo;
	
	/**
	 * Both values are passed to SlideMenu's constructor in onCreate.
	 */
	int POSITIONMENU = 2;
	int POSITIONMENU2 = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_localizacion);
	
		
		Button btnHome = (Button) findViewById(R.id.btn_home);

		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				
			}
		});
		

		// Built before the btn_back listener is set; the listener reads mMenu only when clicked.
		mMenu = new SlideMenu(this,POSITIONMENU,POSITIONMENU2);
		
		// On this screen the btn_back view opens and closes the slide menu rather than finishing
		// the activity.
		ImageView btnMenu = (ImageView) findViewById(R.id.btn_back);
		btnMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMenu.doToggle();
				
			}
		});
		
		
		
		
		//Elementos a cambiar.
		arrayTitulo = new ArrayList<String>();
		// Index 0; the remaining adds run in button order up to index 8 for the control tower.
		arrayTitulo.add("TAQUILLAS");
		arrayTitulo.add("TRIBUNAS");
		arrayTitulo.add("CAFETERÍA / RESTAURANTE");
		arrayTitulo.add("OFICINAS Y SALA DE PRENSA");
		arrayTitulo.add("AULA ESCUELA");
		arrayTitulo.add("KARTING");
		arrayTitulo.add("BOXES");
		arrayTitulo.add("PARKINGS");
		arrayTitulo.add("TORRE DE CONTROL");
		
		
		// Runs after arrayTitulo is filled, so every click handler finds the list ready.
		configurarListeners();

	}
	
	public void configurarListeners(){

		// Looked up after setContentView, so the click handlers below can change the plan shown.
		imageViewPrincipal = (ImageView) findViewById(R.id.imageViewPrincipal);
		
		btTaquilla = (Button) findViewById(R.id.btTaquilla);
		btTribunas = (Button) findViewById(R.id.btTribunas);
		btCafeteria = (Button) findViewById(R.id.btCafeteria);
		btOficinas = (Button) findViewById(R.id.btOficinas);
		btAula = (Button) findViewById(R.id.btAula);
		btKarting = (Button) findViewById(R.id.btKarting);
		btBoxes = (Button) findViewById(R.id.btBoxes);
		btParking = (Button) findViewById(R.id.btParking);
		btTorre = (Button) findViewById(R.id.btTorre);
		
		// Starts with the visibility set in the layout; after that, each location button decides
		// whether it is shown.
		ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
		
		btLlamar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				makeACall();
				
			}
		});	
		
		btTaquilla.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taquillas uses plan 1, title index 0 and the taquillas text, and it is one of
				// only two locations that show the call button.
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_1);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(0));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(getResources().getString(R.string.taquillas));
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				btLlamar.setVisibility(Button.VISIBLE);
											
			}
		});	
		
		
		btTribunas.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_2);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(1));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(getResources().getString(R.string.tribunas));
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				// The call button is hidden for every location except Taquillas and Parking.
				btLlamar.setVisibility(Button.GONE);
				
			}
		});	
		
		btCafeteria.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_3);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(2));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(getResources().getString(R.string.cafeteria));
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				btLlamar.setVisibility(Button.GONE);
				
			}
		});	
		
		btOficinas.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_4);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(3));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				// Offices have no description, so a null text clears whatever the previous
				// location showed.
				tvLocalizacion.setText(null);
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				btLlamar.setVisibility(Button.GONE);
				
			}
		});	
		
		btAula.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_5);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(4));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(getResources().getString(R.string.aula));
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				btLlamar.setVisibility(Button.GONE);
				
			}
		});	
		
		btKarting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_6);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(5));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(getResources().getString(R.string.karting));
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				btLlamar.setVisibility(Button.GONE);
				
			}
		});	
		
		btBoxes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_7);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(6));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(null);
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				btLlamar.setVisibility(Button.GONE);
				
			}
		});	
		
		btParking.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_8);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(7));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(getResources().getString(R.string.parking));
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				// Parking shows the call button again, after any other location has hidden it.
				btLlamar.setVisibility(Button.VISIBLE);
				
			}
		});	
		
		btTorre.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_9);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText(arrayTitulo.get(8));
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(null);
				
				ImageButton btLlamar = (ImageButton) findViewById(R.id.btLlamar);
				btLlamar.setVisibility(Button.GONE);
				
			}
		});
		
		RelativeLayout rlInicial = (RelativeLayout) findViewById(R.id.rlInicial);
		rlInicial.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets the image, title and description, but it leaves btLlamar as the last
				// location button set it.
				imageViewPrincipal.setImageResource(R.drawable.plano_jarama_0);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText("3850 METROS DE LEYENDA...");
				TextView tvLocalizacion = (TextView) findViewById(R.id.tvLocalizacion);
				tvLocalizacion.setText(getResources().getString(R.string.donde_estoy));				
				
			}
		});	
		
		ImageView ivFull = (ImageView) findViewById(R.id.ivFull);
		ivFull.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(Localizaciones.this, ImageViewFullScreen.class);
				// The "FOTO" extra carries a tag for ImageViewFullScreen; MiTribuna sends
				// "Tribuna" under the same key.
				i.putExtra("FOTO", "Instalaciones");
				startActivity(i);
				
			}
		});	
		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen first, then Inicio is started with CLEAR_TOP,
		// so the back key lands on Inicio wherever this screen was opened from.
		super.onBackPressed();
		startActivity(new Intent(this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	
	
	private void makeACall() {

	    // The number in the title is fixed text here, while the number actually dialled comes from
	    // telefono_jarama in startMakeACall.
	    new AlertDialog.Builder(this)
	        .setIcon(R.drawable.icn_llamanos)
	        .setTitle("91 555 00 00")
	        .setMessage("¿Desea llamar a Circuito Jarama?")
	        .setPositiveButton("Llamar", new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) 
	            {
	                // Only the positive button dials; the negative button just closes the dialog.
	                startMakeACall();
	            }
	        })
	        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) { 
	                //Cancelar
	            }
	         })
	        .show();

	}

	public void startMakeACall(){
		// ACTION_CALL places the call directly rather than opening the dialler, and Android
		// requires the CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + getResources().getString(R.string.telefono_jarama)));
		startActivity(intent);
	}

}
