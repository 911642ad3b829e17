/*
 * Shows one camera image full screen, downloaded by ImageDownloader from web_camara1 or
 * web_camara2 as chosen by the "CAMARA" extra; back finishes the screen.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.asynctasks.ImageDownloader;

public class PantallaFullScreen extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_full_screen);
		
		ImageView imagenFullScreen = (ImageView) findViewById(R.id.imagenPrincipal);
		
		// If the extra is missing, the default is 1; any value other than 1, such as 2 or 7,
		// selects web_camara2.
		int camaraSeleccionada = getIntent().getIntExtra("CAMARA", 1);
		
		String link;
		
		if(camaraSeleccionada == 1) {
			link = getString(R.string.web_camara1);
		} else {
			link = getString(R.string.web_camara2);
		}
		
		new ImageDownloader(imagenFullScreen, this).execute(link);
		
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
