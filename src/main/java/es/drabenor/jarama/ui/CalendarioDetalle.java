/*
 * Displays one calendar item from the extras of the launching Intent. It shows a title, a
 * subtitle, a date built as DIA/month abbreviation/ANIO and HTML content, plus a photo when FOTO
 * is non-empty and a button that opens URLPORTAL in WebNavigator. returnMes turns the numeric MES
 * into its Spanish abbreviation.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.asynctasks.ImageDownloader;
import es.drabenor.jarama.web.WebNavigator;

public class CalendarioDetalle extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_calendario_detalle);

		// Botón Atrás
		ImageView btn_atras = (ImageView) findViewById(R.id.btn_back);
		btn_atras.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Back only finishes this screen, returning to whatever launched it, while the
				// home button clears the stack up to Inicio.
				finish();
			}
		});

		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				startActivity(new Intent(getApplicationContext(), Inicio.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		Intent calendario_detalle = getIntent();

		// RellenarCampos
		TextView textview_titulo = (TextView) findViewById(R.id.textview_titulo);
		textview_titulo
				.setText(calendario_detalle.getStringExtra("TITULO"));

		TextView textview_subtitulo = (TextView) findViewById(R.id.textview_subtitulo);
		textview_subtitulo.setText(calendario_detalle
				.getStringExtra("SUBTITULO"));

		// With DIA 5, MES 9 and ANIO Y, this shows 5/SEPT/Y.
		String fecha = calendario_detalle.getStringExtra("DIA") + "/"
				+ returnMes(calendario_detalle.getStringExtra("MES")) + "/"
				+ calendario_detalle.getStringExtra("ANIO");

		TextView textview_fecha = (TextView) findViewById(R.id.textview_fecha);
		textview_fecha.setText(fecha);

		TextView textview_contenido = (TextView) findViewById(R.id.textview_contenido);
		// The content is read as HTML, so its tags are rendered rather than shown as text.
		textview_contenido.setText(
				Html.fromHtml(calendario_detalle.getStringExtra("CONTENIDO")));

		// Foto
		String foto = calendario_detalle.getStringExtra("FOTO");
		ImageView mImageView;

		// Only an empty FOTO skips the download and leaves the layout's image as it is.
		if (!"".equals(foto)) {

			try {
				mImageView = (ImageView) findViewById(R.id.imageViewPrincipal);
				new ImageDownloader(mImageView, this).execute(foto);

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
			}
		}

		Button btWebView = (Button) findViewById(R.id.btWebView);

		btWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				Intent i = new Intent(v.getContext(), WebNavigator.class);

				i.putExtra("WEBSITE", getIntent()
						.getStringExtra("URLPORTAL"));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}

		});
	}

	/**
	 * Maps 1 to 12 to ENE through DIC; any other number returns null, and a non-numeric or null
	 * mes makes parseInt throw NumberFormatException.
	 */
	public String returnMes(String mes) {

		String fecha = null;

		switch (Integer.parseInt(mes)) {
			case 1: {
				fecha = "ENE";
			}
				break;

			case 2: {
				fecha = "FEB";
			}
				break;

			case 3: {
				fecha = "MAR";
			}
				break;

			case 4: {
				fecha = "ABR";
			}
				break;

			case 5: {
				fecha = "MAY";
			}
				break;

			case 6: {
				fecha = "JUN";
			}
				break;

			case 7: {
				fecha = "JUL";
			}
				break;

			case 8: {
				fecha = "AGO";
			}
				break;

			case 9: {
				fecha = "SEPT";
			}
				break;

			case 10: {
				fecha = "OCT";
			}
				break;

			case 11: {
				fecha = "NOV";
			}
				break;

			case 12: {
				fecha = "DIC";
			}
				break;
		}
		return fecha;
	}

}
