package es.drabenor.jarama;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * Full-screen view of a plan, chosen by the "FOTO" extra: "Tribuna" (from MiTribuna) shows the
 * grandstand plan, any other value, as "Instalaciones" (from Localizaciones), the circuit plan.
 */
public class ImageViewFullScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_full_screen);

		ImageView imagenFullScreen = (ImageView) findViewById(R.id.imagenPrincipal);

		if ("Tribuna".equals(getIntent().getStringExtra("FOTO"))) {
			imagenFullScreen.setImageResource(R.drawable.plano_tribunas_0);
		} else {
			imagenFullScreen.setImageResource(R.drawable.plano_jarama_0);
		}

		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
