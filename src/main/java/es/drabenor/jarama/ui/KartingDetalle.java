/*
 * Builds the layout shared by the karting detail screens. The header text gets a bold font loaded
 * from the app's assets and the title that the subclass returns. The home button goes back to
 * Inicio and the back image closes the screen. Subclasses only supply titulo(), which onCreate
 * calls once the layout is set.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.drabenor.jarama.R;

/**
 * A karting detail screen, opened from KartingInstalaciones: its title, back and home. Each
 * screen gives its own title.
 */
public abstract class KartingDetalle extends Activity {

	/**
	 * Called once, from onCreate, so it must not rely on state set later in the lifecycle.
	 */
	protected abstract String titulo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_karting_detalle);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/dinpro-bold.otf");

		TextView tv = (TextView) findViewById(R.id.textViewPrincipal);
		tv.setTypeface(tf);
		tv.setText(titulo());

		Button btnHome = (Button) findViewById(R.id.btn_home);

		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With FLAG_ACTIVITY_CLEAR_TOP, if Inicio is already in the task, the screens
				// above it are closed rather than stacked under a new copy.
				startActivity(new Intent(getApplicationContext(), Inicio.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}
}
