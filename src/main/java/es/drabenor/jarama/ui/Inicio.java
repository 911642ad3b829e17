/*
 * Home screen that shows a header image and six buttons leading to other screens. The header
 * bitmap is kept in the static imagenHome. Only an Inicio created while that field is null
 * downloads it, through ImagenHomeDownloader, which shows a progress dialog, picks an image by
 * screen density and puts the result into ivInicio; later instances reuse the cached bitmap. Four
 * buttons open PantallaIntermedia with a Bundle from generarBundle, which also overwrites the
 * static arraySlide, so arraySlide holds the slide images of the last section chosen. A slide menu
 * is toggled from the drawer icon and closed first by the back key.
 */
package es.drabenor.jarama.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.serializables.InfoPaginaIntermedia;
import es.drabenor.jarama.ui.listados.ListadoExperiencia;
import es.drabenor.jarama.ui.listados.ListadoFerrari;
import es.drabenor.jarama.ui.listados.ListadoNoPrecio;
import es.drabenor.jarama.ui.listados.ListadoPrecio;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

@TargetApi(16)
public class Inicio extends Activity {

	SlideMenu mMenu;

	Bundle myBundle;

	ImageView mImgDrawer;

	int POSITIONMENU = 1;

	// Imagenes para el slide
	public static ArrayList<Integer> arraySlide;

	boolean primerArranque = true;

	// Imagen de la pantalla de inicio
	ImageView ivInicio;

	/**
	 * Header bitmap shared by every Inicio instance. It is null until a download succeeds and is
	 * assigned from the download's background thread.
	 */
	public static Bitmap imagenHome = null;

	/** The header download this screen started, if any; it ends with the screen. */
	ImagenHomeDownloader mFotoDownloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_inicio);

		mMenu = new SlideMenu(this, POSITIONMENU,0);
		mImgDrawer = (ImageView) findViewById(R.id.btn_slideMenu);
		mImgDrawer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenu.doToggle();
			}
		});

		ivInicio = (ImageView) findViewById(R.id.ivInicio);
		initUI();

		// Once imagenHome is set, later screens show the cached bitmap with no dialog. A failed
		// download leaves it null, so the next Inicio tries again.
		if (imagenHome == null) {
			mFotoDownloader = new ImagenHomeDownloader(Inicio.this);
			mFotoDownloader.execute("");
		} else {
			ivInicio.setImageBitmap(imagenHome);
		}
	}

	/**
	 * Builds a fresh Bundle and replaces arraySlide with the section's three slide drawables. The
	 * Bundle's only entry, under "valorIntermedio", is an InfoPaginaIntermedia holding a header
	 * image, three text resources, the listing class to open and a web service link. Values 1, 2,
	 * 4, 5 and 6 are handled; any other value returns an empty Bundle and leaves arraySlide empty.
	 */
	public Bundle generarBundle(int valor) {
		myBundle = new Bundle();
		String linkws;

		arraySlide = new ArrayList<Integer>();
		InfoPaginaIntermedia valor_paso;

		switch (valor) {
			case 1:
				// The link is the ws_Base string followed by a section suffix; cases 1 and 2 both
				// use ws_Curso and ListadoPrecio, and differ only in images and texts.
				linkws = getString(R.string.ws_Base) + getString(R.string.ws_Curso);
				arraySlide.add(R.drawable.img_kart);
				arraySlide.add(R.drawable.img_empresa3);
				arraySlide.add(R.drawable.img_karting3);
				valor_paso = new InfoPaginaIntermedia(R.drawable.img_kart,
						R.string.intermedia_karting_title,
						R.string.karting_subtitulo, R.string.karting_detalle,
						ListadoPrecio.class, linkws);
				myBundle.putSerializable("valorIntermedio", valor_paso);
				break;

			case 2:
				linkws = getString(R.string.ws_Base) + getString(R.string.ws_Curso);
				arraySlide.add(R.drawable.img_curso1);
				arraySlide.add(R.drawable.img_curso2);
				arraySlide.add(R.drawable.img_curso3);
				valor_paso = new InfoPaginaIntermedia(R.drawable.img_curso,
						R.string.curso_titulo, R.string.curso_subtitulo,
						R.string.curso_detalle, ListadoPrecio.class, linkws);
				myBundle.putSerializable("valorIntermedio", valor_paso);
				break;

			// Cases 4 and 5 pass an empty string as the link.
			case 4:
				arraySlide.add(R.drawable.img_ferrari1);
				arraySlide.add(R.drawable.img_ferrari2);
				arraySlide.add(R.drawable.img_ferrari3);
				valor_paso = new InfoPaginaIntermedia(R.drawable.img_ferrari1,
						R.string.intermedia_ferrari_title,
						R.string.intermedia_ferrari_titulo,
						R.string.intermedia_ferrari_contenido,
						ListadoFerrari.class, "");
				myBundle.putSerializable("valorIntermedio", valor_paso);
				break;

			case 5:
				arraySlide.add(R.drawable.img_curso);
				arraySlide.add(R.drawable.img_empresa2);
				arraySlide.add(R.drawable.img_empresa3);
				valor_paso = new InfoPaginaIntermedia(
						R.drawable.detalle_karting_0,
						R.string.intermedia_experiencias_title,
						R.string.intermedia_experiencias_titulo,
						R.string.intermedia_experiencias_contenido,
						ListadoExperiencia.class, "");
				myBundle.putSerializable("valorIntermedio", valor_paso);
				break;

			case 6:
				linkws = getString(R.string.ws_Base) + getString(R.string.ws_Competiciones);
				arraySlide.add(R.drawable.img_competicion1);
				arraySlide.add(R.drawable.img_competicion2);
				arraySlide.add(R.drawable.img_competicion3);
				valor_paso = new InfoPaginaIntermedia(
						R.drawable.detalle_karting_0,
						R.string.intermedia_competicion_title,
						R.string.intermedia_competicion_titulo,
						R.string.intermedia_competicion_contenido,
						ListadoNoPrecio.class, linkws);
				myBundle.putSerializable("valorIntermedio", valor_paso);
				break;
		}

		return myBundle;
	}

	/**
	 * Back first closes an open slide menu; only when the menu is hidden does the screen close.
	 */
	@Override
	public void onBackPressed() {
		if (mMenu.isMenuVisible())
			mMenu.doToggle();
		else {
			super.onBackPressed();
			finish();
		}
	}

	public void initUI() {
		createListeners();
	}

	/**
	 * Wires each home button to the screen it opens. Screens reached through PantallaIntermedia
	 * carry the bundle generarBundle builds for their section. btn_experiencias and btn_eventos
	 * open Eventos and Actualidad directly, with no extras.
	 */
	public void createListeners() {
		Button btn = (Button) findViewById(R.id.btn_karting);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pantIntermedia = new Intent(getApplicationContext(), PantallaIntermedia.class);
				pantIntermedia.putExtras(generarBundle(1));
				// MODO travels as a separate extra next to the bundle; btn_conduce sends none.
				pantIntermedia.putExtra("MODO", "karting");
				startActivity(pantIntermedia);
			}
		});

		btn = (Button) findViewById(R.id.btn_cursos);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pantIntermedia = new Intent(getApplicationContext(),
						PantallaIntermedia.class);
				pantIntermedia.putExtras(generarBundle(2));
				// The MODO value here ends with a space, so any comparison against it must include
				// that space.
				pantIntermedia.putExtra("MODO", "curso ");
				startActivity(pantIntermedia);
			}
		});

		btn = (Button) findViewById(R.id.btn_conduce);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						PantallaIntermedia.class).putExtras(generarBundle(4)));
			}
		});

		// Each onCreate passes through here: Splash.temporal goes from 1 to 2, and any other value
		// is reset to 0.
		if (Splash.temporal == 1) {
			Splash.temporal++;
		} else
			Splash.temporal = 0;

		btn = (Button) findViewById(R.id.btn_experiencias);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Eventos.class));

			}
		});

		btn = (Button) findViewById(R.id.btn_competicion);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pantIntermedia = new Intent(getApplicationContext(),
						PantallaIntermedia.class);
				pantIntermedia.putExtras(generarBundle(6));
				pantIntermedia.putExtra("MODO", "competicion");
				startActivity(pantIntermedia);
			}
		});

		btn = (Button) findViewById(R.id.btn_eventos);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						Actualidad.class));

			}
		});
	}

	/**
	 * Fetches the header bitmap off the UI thread. onPreExecute shows a dialog on ctx.
	 * doInBackground fetches, decodes and caches the image in imagenHome. onPostExecute closes the
	 * dialog and shows the result, which is null when the download failed.
	 */
	class ImagenHomeDownloader extends AsyncTask<String, Void, Bitmap> {

		Context ctx;
		ProgressDialog pd;

		public ImagenHomeDownloader(Context ctx) {
			super();
			this.ctx = ctx;
		}

		@Override
		protected Bitmap doInBackground(String... url) {

			String ruta = url[0];

			Bitmap mFoto = null;
			try {
				InputStream in;

				String url_home = "";

				// Standard densityDpi values. 120, 160 and 240 select the first of the two image
				// files; 320, 480, 640 and any other density select the second.
				int densityDpiHdpi = 240;
				int densityDpiMdpi = 160;
				int densityDpiXhdpi = 320;
				int densityDpiLdpi = 120;
				int densityDpiXxhdpi = 480;
				int densityDpiXxxhdpi = 640;


				DisplayMetrics dd = getResources().getDisplayMetrics();

				// Imagen de inicio según la densidad de pantalla
				if (dd.densityDpi == densityDpiLdpi) {
					url_home = "http://www.circuito.example/documents/332527/680354/Imagen6.png";
				} else if (dd.densityDpi == densityDpiHdpi) {
					url_home = "http://www.circuito.example/documents/332527/680354/Imagen6.png";

				} else if (dd.densityDpi == densityDpiMdpi) {
					url_home = "http://www.circuito.example/documents/332527/680354/Imagen6.png";
				}
				else if (dd.densityDpi == densityDpiXhdpi) {
					url_home ="http://www.circuito.example/documents/332527/680354/Imagen8.png";
				} else if (dd.densityDpi == densityDpiXxhdpi) {
					url_home ="http://www.circuito.example/documents/332527/680354/Imagen8.png";
				} else if (dd.densityDpi == densityDpiXxxhdpi) {
					url_home ="http://www.circuito.example/documents/332527/680354/Imagen8.png";
				} else {
					url_home   ="http://www.circuito.example/documents/332527/680354/Imagen8.png";
				}

				in = new URL(url_home).openStream();
				// If the data cannot be decoded, decodeStream gives null, imagenHome stays null,
				// and the next Inicio retries.
				mFoto = BitmapFactory.decodeStream(in);
				in.close();
				imagenHome = mFoto;

			} catch (Exception e) {
				// Any failure, network or decoding, is only logged, and the method then returns
				// null.
				Log.e("Error", String.valueOf(e.getMessage()));
			}
			return mFoto;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// Runs on the UI thread after doInBackground. AsyncTask skips it when the task was
			// cancelled, which is why onDestroy dismisses the dialog itself.
			pd.dismiss();
			ivInicio.setImageBitmap(result);
		}

		@Override
		protected void onPreExecute() {
			// setCancelable(false) stops the back key from closing the dialog, so it stays until
			// onPostExecute or onDestroy dismisses it.
			pd = new ProgressDialog(ctx);
			pd.setMessage("Cargando Home...");
			pd.setCancelable(false);
			pd.show();
		}
	}

	@Override
	protected void onDestroy() {
		// A download still running is dropped with its dialog; the next Inicio starts its own.
		if (mFotoDownloader != null && mFotoDownloader.getStatus() != AsyncTask.Status.FINISHED) {
			mFotoDownloader.cancel(true);
			// pd was set by onPreExecute during execute() in onCreate, so it exists whenever this
			// task does.
			mFotoDownloader.pd.dismiss();
		}
		super.onDestroy();
	}
}
