/*
 * Shows a plan of the grandstands: five buttons each show one grandstand plan and its title, and
 * tapping the initial area restores the overview plan and headline. The full-screen image opens
 * ImageViewFullScreen tagged "Tribuna". The top-left button toggles a SlideMenu, and the system
 * back key returns to Inicio.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.drabenor.jarama.ImageViewFullScreen;
import es.drabenor.jarama.R;

import java.util.ArrayList;

public class MiTribuna extends Activity{
	
	Button btRecta, btFarinaA, btFarinaB, btCubierta, btSuper7;
	ImageView imageViewPrincipal;
	
	/**
	 * Indices 0 to 4 line up with the botones and planos arrays in configurarListeners.
	 */
	ArrayList<String> arrayTitulo;
	
	SlideMenu mMenu;
	
	/**
	 * Both values are passed to SlideMenu's constructor in onCreate.
	 */
	int POSITIONMENU = 5;
	int POSITIONMENU2 = 3;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mi_tribuna);
		
		Button btnHome = (Button) findViewById(R.id.btn_home);

		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				
			}
		});
		

		mMenu = new SlideMenu(this,POSITIONMENU,POSITIONMENU2);
		
		ImageView btnMenu = (ImageView) findViewById(R.id.btn_back);
		btnMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMenu.doToggle();
				
			}
		});
		
		arrayTitulo = new ArrayList<String>();
		arrayTitulo.add("RECTA");
		arrayTitulo.add("FARINA A");
		arrayTitulo.add("FARINA B");
		arrayTitulo.add("CUBIERTA");
		arrayTitulo.add("SUPER7");
		
		configurarListeners();
		
	}
	
	public void configurarListeners(){
		
		imageViewPrincipal = (ImageView) findViewById(R.id.imageViewPrincipal);
		
		btRecta = (Button) findViewById(R.id.btRecta);
		btFarinaA = (Button) findViewById(R.id.btFarinaA);
		btFarinaB = (Button) findViewById(R.id.btFarinaB);
		btCubierta = (Button) findViewById(R.id.btCubierta);
	    btSuper7 = (Button) findViewById(R.id.btSuper7);
		
		// Each grandstand button shows its title from arrayTitulo and its plan, in the same order.
		final Button[] botones = {btRecta, btFarinaA, btFarinaB, btCubierta, btSuper7};
		final int[] planos = {R.drawable.plano_tribunas_1, R.drawable.plano_tribunas_2,
				R.drawable.plano_tribunas_3, R.drawable.plano_tribunas_4, R.drawable.plano_tribunas_5};
		for (int i = 0; i < botones.length; i++) {
			// A final copy per iteration gives each listener its own index; i itself cannot be
			// captured, and after the loop it would be 5. Example: btCubierta gets 3, so it shows
			// plano_tribunas_4 and "CUBIERTA".
			final int tribuna = i;
			botones[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imageViewPrincipal.setImageResource(planos[tribuna]);
					TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
					tvTitulo.setText(arrayTitulo.get(tribuna));
				}
			});
		}
		
		RelativeLayout rlInicial = (RelativeLayout) findViewById(R.id.rlInicial);
		rlInicial.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				imageViewPrincipal.setImageResource(R.drawable.plano_tribunas_0);
				TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
				tvTitulo.setText("¡DISFRUTA DEL JARAMA DESDE UNA POSICIÓN PRIVILEGIADA!");
				
			}
		});
		
		ImageView ivFull = (ImageView) findViewById(R.id.ivFull);
		ivFull.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(MiTribuna.this, ImageViewFullScreen.class);
				i.putExtra("FOTO", "Tribuna");
				startActivity(i);
				
			}
		});	
		
		
	}
	
	@Override
	public void onBackPressed() {
		// Finishes this screen, then starts Inicio with CLEAR_TOP, so back leads to Inicio.
		super.onBackPressed();
		startActivity(new Intent(this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));	
	}

}
