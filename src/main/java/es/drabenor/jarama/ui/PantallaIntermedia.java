/*
 * Shows an intermediate screen built from a page description passed in the starting intent: a
 * title, subtitle, description and a three-page image slider that advances on its own. onCreate
 * reads the extras, fills the texts, wires the buttons and then calls instanciarSlide, which sets
 * up the pager and starts a Timer whose RemindTask moves the pager forward on the UI thread until
 * onDestroy cancels it. When the incoming MODO extra equals "competicion", the single launch
 * button is hidden and four buttons take its place. They open a calendar document, the next
 * activity, a time-results page whose address GetjsonTimeOnline fetches first, or a club page.
 */
package es.drabenor.jarama.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.ScreenSlidePagerAdapter;
import es.drabenor.jarama.fragments.ScreenSlidePageFragment;
import es.drabenor.jarama.handlers.ServiceHandler;
import es.drabenor.jarama.serializables.InfoPaginaIntermedia;
import es.drabenor.jarama.web.WebNavigator;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PantallaIntermedia extends FragmentActivity {

	InfoPaginaIntermedia myInfoPaginaIntermedia;
	ImageView myImage;
	TextView textPrincipal;
	TextView textSubtitulo;
	TextView textDescripcion;
	/**
	 * Number of slides in the pager; RemindTask wraps back to the first slide when the next index
	 * would equal this value.
	 */
	final int IMAGENSLIDE = 3;
	Bundle b;
	
	/**
	 * Path appended to the ws_Base string resource to form the request address used by
	 * GetjsonTimeOnline.
	 */
	private static final String WSLINK_TIMEONLINE = "/propiedad/get-propiedad/propiedad-id/101";
	 String wsLink;
	
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	View dot1;
	View dot2;
	View dot3;
	Timer myTimer;
	View[] dots = { dot1, dot2, dot3 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_intermedia);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/dinpro-bold.otf");
		TextView tv = (TextView) findViewById(R.id.textViewPrincipal);
		tv.setTypeface(tf);

		// The starting intent must carry extras holding an InfoPaginaIntermedia under
		// "valorIntermedio"; the texts below are read from it with no null check.
		b = getIntent().getExtras();
		myInfoPaginaIntermedia = (InfoPaginaIntermedia) b.getSerializable("valorIntermedio");

		myImage = (ImageView) findViewById(R.id.imageViewPrincipal);
		textPrincipal = (TextView) findViewById(R.id.textViewPrincipal);
		textSubtitulo = (TextView) findViewById(R.id.act_circuito_historia_textView_historia_title);
		textDescripcion = (TextView) findViewById(R.id.act_circuito_historia_textView_historia_texto);

		

		textSubtitulo.setText(myInfoPaginaIntermedia.getSubtitle());
		textPrincipal.setText(myInfoPaginaIntermedia.getTitle());
		textDescripcion.setText(myInfoPaginaIntermedia.getDescripcion());

		
		((Button) findViewById(R.id.btn_launchActivity)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The incoming MODO extra is passed on unchanged so the launched screen runs in
				// the same mode, while WSLINK comes from the page description.
				Intent i = getIntent(); 

				Intent intent = new Intent(getApplicationContext(), 	myInfoPaginaIntermedia.getClassLaunch());
				intent.putExtra("WSLINK", myInfoPaginaIntermedia.getWsLink());
				intent.putExtra("MODO", i.getStringExtra("MODO"));
				startActivity(intent);
			}
		});
		
		// Runs after the launch button's listener is set, so in competition mode that button is
		// hidden even though it already has a listener.
		isCompeticion();


		((Button) findViewById(R.id.btn_home)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing Inicio in the
				// task instead of stacking a new copy on top of them.
				startActivity(new Intent(getApplicationContext(), Inicio.class)

				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		
		
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		instanciarSlide();

	}

	/*** Instancia el slide */
	public void instanciarSlide() {
		dot1 = findViewById(R.id.myRectangleView1);
		dot2 = findViewById(R.id.myRectangleView2);
		dot3 = findViewById(R.id.myRectangleView3);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

		mPager.setAdapter(mPagerAdapter);

		// The interval comes from the segundos_transicion integer resource and is counted in
		// seconds.
		int segundos = getResources().getInteger(R.integer.segundos_transicion);
		pageSwitcher(segundos);

		// The pager ends up with this adapter, built from entries 0 to 2 of Inicio.arraySlide, so
		// that list must hold at least three items or get throws IndexOutOfBoundsException.
		ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(Inicio.arraySlide.get(0), 1));
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(Inicio.arraySlide.get(1), 2));
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(Inicio.arraySlide.get(2), 3));

		mPager.setAdapter(mPagerAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Uses the pager's current item rather than the scrolled position argument, so the
				// yellow dot follows the selected page while a drag is under way.
				refreshDots(mPager.getCurrentItem());
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/*** Actualiza los puntos */
	public void refreshDots(int pos) {
		// All three dots are reset to grey first, so afterwards at most one is yellow. For
		// example, pos 1 makes dot2 yellow and leaves dot1 and dot3 grey, while any position
		// outside 0 to 2 leaves all three grey.
		dot1.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot2.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot3.setBackgroundColor(Color.parseColor("#DEDEDE"));

		switch (pos) {

		case 0:
			dot1.setBackgroundColor(Color.parseColor("#FFE600"));
			break;
		case 1:
			dot2.setBackgroundColor(Color.parseColor("#FFE600"));
			break;
		case 2:
			dot3.setBackgroundColor(Color.parseColor("#FFE600"));
			break;
		}
	}

	/*** Recorre uno por uno los slides */
	public void pageSwitcher(int seconds) {
		// The same value serves as first delay and period, in milliseconds. For example, 4 seconds
		// gives 4000 ms, so the first change comes after 4 s and then one every 4 s.
		myTimer = new Timer();
		myTimer.scheduleAtFixedRate(new RemindTask(), seconds * 1000, seconds * 1000); // para
																						// que
																						// el
																						// timer
																						// avance
																						// de
																						// foto
																						// depende
																						// cuanto
																						// tiempo
																						// le
																						// demos..
	}

	/**
	 * Timer runs this task on its own background thread, so the pager change is posted with
	 * runOnUiThread, because views may only be changed on the UI thread.
	 */
	class RemindTask extends TimerTask {

		@Override
		public void run() {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With three slides and the pager at item 2, 2 + 1 equals IMAGENSLIDE and the
					// pager returns to 0; at item 0 or 1 it moves one page forward.
					if (mPager.getCurrentItem() + 1 == IMAGENSLIDE) {			
						mPager.setCurrentItem(0);
					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);	
					}
				}
			});
		}
	}
	
	private void isCompeticion(){
		
		Intent i = getIntent(); 
		try{
			// If MODO is absent, getStringExtra returns null and equals throws; the empty catch
			// swallows that, leaving the default button layout.
			if(i.getStringExtra("MODO").equals("competicion")){
				((Button) findViewById(R.id.btn_launchActivity)).setVisibility(View.GONE);
				
				((Button) findViewById(R.id.btCalendario)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btListado)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btTiempos)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btClub)).setVisibility(View.VISIBLE);
				// Listeners are attached only in competition mode, on the buttons just made
				// visible.
				listenersCompeticion();
				
			}
		}catch(Exception e){}
		
		
		
	}
	
	
	private void listenersCompeticion(){
		
		((Button) findViewById(R.id.btCalendario)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// WebNavigator gets COMPARTIR set to true for the calendar, unlike the club link
				// below.
				Intent intent = new Intent(getApplicationContext(), WebNavigator.class);
				intent.putExtra("COMPARTIR", true);
				intent.putExtra("WEBSITE", "https://docs.google.com/gview?embedded=true&url=www.circuit.example/documents/332527/494584/CALENDARIO_2015_a.pdf/89c72a80-42ac-4f2d-b3b0-e57a78c4a557");			
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		((Button) findViewById(R.id.btListado)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent i = getIntent(); 

				// Same launch as the main launch button, forwarding WSLINK from the page
				// description and the incoming MODO.
				Intent intent = new Intent(getApplicationContext(),
						myInfoPaginaIntermedia.getClassLaunch());
				intent.putExtra("WSLINK", myInfoPaginaIntermedia.getWsLink());
				intent.putExtra("MODO", i.getStringExtra("MODO"));
				startActivity(intent);
				
			}
		});
		
		((Button) findViewById(R.id.btTiempos)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The request starts only when a network is connected or connecting; otherwise an
				// alert is shown and nothing is fetched.
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
				if (isConnected) {
					new GetjsonTimeOnline().execute();
				} else {
					showAlertDialogNoInternet();
				}
				
			}
		});
		
		((Button) findViewById(R.id.btClub)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), WebNavigator.class);
				intent.putExtra("WEBSITE", "http://www.circuit.example/competicion/oficiales");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		
	}
	
	
	
	/**
	 * The Aceptar handler does nothing, so tapping it only closes the dialog.
	 */
	private void showAlertDialogErrorTimeOnline(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.times_online_alertdialog_error))
		.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {							
			}
		})
		.show();
	}
	
	private void showAlertDialogNoInternet(){
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("No hay acceso a internet");
		alert.setMessage("Circuito Demo necesita una conexion de datos activa para su funcionamiento.");
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}
	
	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground sends a POST and reads
	 * the link, and onPostExecute either opens the link in WebNavigator or shows the error dialog.
	 */
	private class GetjsonTimeOnline extends AsyncTask<Void, Void, Void> {

		
		JSONObject jsonWeb = null;
		/**
		 * Starts empty and stays empty unless the response parses and holds "valor"; onPostExecute
		 * treats an empty value as failure.
		 */
		private String urlTimeOnline = "";
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(PantallaIntermedia.this);
			pDialog.setMessage("Cargando...");
			pDialog.show();
			// Cancelling the progress dialog closes this screen as well, not just the dialog, and
			// the request's answer is then dropped.
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GetjsonTimeOnline.this.cancel(true);
					pDialog.dismiss();
					finish();
				}
			});
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(getString(R.string.ws_Base) + WSLINK_TIMEONLINE, ServiceHandler.POST);

			if (jsonStr != null) {
				try {
					
					Log.d(getClass().getSimpleName(), jsonStr.toString());

					jsonWeb = new JSONObject(jsonStr);
					// getString throws JSONException when "valor" is missing; the catch below
					// handles it, leaving urlTimeOnline empty.
					urlTimeOnline = jsonWeb.getString("valor");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is closed before the next dialog or activity appears, and only if it is
			// still showing.
			if (pDialog.isShowing())
				pDialog.dismiss();

			// A null response, a parse failure or a missing "valor" all end here, because each one
			// leaves the value as the empty string.
			if (urlTimeOnline.equalsIgnoreCase("")){			
				showAlertDialogErrorTimeOnline();
			}else{
				Intent i = new Intent(getApplicationContext(), WebNavigator.class);
				i.putExtra("WEBSITE", urlTimeOnline);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(i);
			}

		}

	}

	@Override
	protected void onDestroy() {
		// The slide timer stops with the screen that it turns.
		myTimer.cancel();
		super.onDestroy();
	}
}
