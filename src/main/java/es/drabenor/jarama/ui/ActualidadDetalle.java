/*
 * Shows one news item taken from intent extras: the title in a bold asset font, the day, month and
 * year, the subtitle, and the content rendered from HTML. When a non-empty FOTO extra is present,
 * ImageDownloader fetches the picture asynchronously into the main image view. The back arrow
 * finishes the activity, and the home button returns to Inicio with the activities above it
 * cleared.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.asynctasks.ImageDownloader;

public class ActualidadDetalle extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_actualidad_detalle);
		
		Typeface tf =  Typeface.createFromAsset(getAssets(),  "fonts/dinpro-bold.otf");
		TextView tv =(TextView) findViewById(R.id.textViewPrincipal);
		tv.setTypeface(tf);
		
		
		Intent intent = getIntent();
		final String url = intent.getStringExtra("FOTO");
		 
		((TextView)findViewById(R.id.textViewPrincipal)).setText(intent.getStringExtra("TITULO"));
		
		((TextView)findViewById(R.id.textView_dia)).setText(intent.getStringExtra("DIA"));
		((TextView)findViewById(R.id.textView_mes)).setText(intent.getStringExtra("MES"));
		((TextView)findViewById(R.id.textView_anio)).setText(intent.getStringExtra("ANIO"));
		
		((TextView)findViewById(R.id.textview_subtitulo)).setText(intent.getStringExtra("SUBTITULO"));
		
		TextView tvContenido = ((TextView)findViewById(R.id.textview_contenido));
		// Html.fromHtml turns the markup in the content into styled text for the TextView.
		tvContenido.setText(Html.fromHtml(intent.getStringExtra("CONTENIDO")));
		
	
	// A missing or empty FOTO extra skips the download and leaves the image view as the layout
	// defines it.
	if(url!=null && !url.equals("")){
	try{
		ImageView mImageView = ((ImageView)findViewById(R.id.imageViewPrincipal));
		ImageDownloader  dow = new ImageDownloader(mImageView,this);
		dow.execute(url);
	} catch (Exception e) {
		Log.e("Error", e.getMessage());
	}}

	ImageView imgBack = (ImageView)findViewById(R.id.btn_back);
	imgBack.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishing this activity returns to the screen that opened it, usually the news list.
			finish();
		}
	});
	
	Button btn_home = (Button)findViewById(R.id.btn_home);
	btn_home.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		      startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	});
	}
}
