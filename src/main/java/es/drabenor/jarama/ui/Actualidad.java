/*
 * Shows a news screen made of two parts: a pager of up to three featured images that a timer turns
 * on its own, and a swipeable list of news rows. onCreate builds the views, starts the timer and
 * launches GetjsonWeb. That task posts to the news URL, parses the JSON array and splits each date
 * into day, month and year. For the first three items it also downloads a picture into a fresh
 * pager adapter and records the title. onPostExecute then refills the list shared with Splash,
 * sizes the list view to fit, and swaps in the new pager adapter.
 */
package es.drabenor.jarama.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.NoticiasSwipeItemAdapter;
import es.drabenor.jarama.adapters.ScreenSlidePagerAdapter;
import es.drabenor.jarama.datamodel.NoticiasSwipeListItem;
import es.drabenor.jarama.fragments.ScreenSlidePageDrawableFragment;
import es.drabenor.jarama.handlers.ServiceHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Actualidad extends FragmentActivity{
	
	/**
	 * Keys read from each object in the JSON array the service returns.
	 */
	private static final String CONTENIDO = "contenido";
	private static final String TITULO = "titulo";
	private static final String SUBTITULO = "subtitulo";
	private static final String URLFOTODETALLE = "urlFotoDetalle";
	private static final String URLFOTOLISTADO = "urlFotoListado";
	private static final String FECHA = "fecha";
	private static final String URLPORTAL = "urlPortal";
	
	/**
	 * Prefixed to the photo and portal paths taken from the JSON to form full URLs.
	 */
	private static final String DOMINIO = "http://www.news-portal.example";
	/**
	 * Static, and set in onCreate from two string resources before GetjsonWeb reads it on its
	 * background thread.
	 */
	private static String url= "";
	ArrayList<HashMap<String, String>> jsonList;
	
	/**
	 * Set from onOpened's toRight flag and read by others through getSwipeIzquierda.
	 */
	boolean swipeIzquierda;
	NoticiasSwipeItemAdapter myAdapter;
	SwipeListView swipelistview;

	ImageView mImgDrawer;
	RelativeLayout rl;
	ListView listadoEventos;
	SlideMenu mMenu;

	ProgressDialog pDialog;
	
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	TextView textDestacado;
	/**
	 * Titles of the featured items, where index i is the title of pager page i. The background
	 * task fills it, and onPageSelected and onPostExecute read it.
	 */
	ArrayList<String> arrayTitulos = new ArrayList<String>();
	Timer myTimer;
	
	ScreenSlidePagerAdapter mPagerAdapterSlide;
	int POSITIONMENU = 3;
	int POSITIONMENU2 = 0;
	/**
	 * The number of pages RemindTask cycles through, which matches the i < 3 limit in GetjsonWeb.
	 */
	final int IMAGENSLIDE=3;
	/**
	 * Stays null until GetjsonWeb parses the response. The list listeners and onPause loop over
	 * its length to close rows.
	 */
	JSONArray jsonWeb=null;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.act_actualidad);
		url = getString(R.string.ws_Base)+getString(R.string.ws_Noticias);
		
		mMenu = new SlideMenu(this,POSITIONMENU,POSITIONMENU2);
		mImgDrawer = (ImageView)findViewById(R.id.btn_slideMenu);
		ImageView imgBack = (ImageView)findViewById(R.id.btn_back);
		imgBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				mMenu.doToggle();
			}
		});
		textDestacado = (TextView)findViewById(R.id.act_circuito_historia_textView_historia_titulo);
		
		
		//Slide Imagenes
		mPager = (ViewPager) findViewById(R.id.pager);
		// Starts as an empty adapter, and onPostExecute replaces it with mPagerAdapterSlide once
		// the images are loaded.
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		
		int segundos = getResources().getInteger(R.integer.segundos_transicion);
		// The timer starts before any data arrives, so RemindTask may move an empty pager for a
		// while.
		pageSwitcher(segundos);
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	 
            public void onPageScrollStateChanged(int arg0) { }
 
            public void onPageScrolled(int arg0, float arg1, int arg2) { }
 
            public void onPageSelected(int arg0) {
                // Reads the pager's current item rather than the argument. Each index must have a
                // matching entry in arrayTitulos.
                textDestacado.setText(arrayTitulos.get(mPager.getCurrentItem()));
            }
        });
		mPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		
		// The adapter is backed by the static list Splash.itemDataActualidad. onPostExecute
		// refills that same list in place, so the adapter sees the new rows.
		myAdapter = new NoticiasSwipeItemAdapter(Actualidad.this,R.layout.custom_row_actualidad, Splash.itemDataActualidad,this);
		swipelistview = (SwipeListView) findViewById(R.id.example_swipe_lv_list);
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				swipeIzquierda=toRight;
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// Closes every other row as this one starts to open, so only one row is revealed
				// at a time.
				for(int i=0;i<jsonWeb.length();i++){
					if(i!=position){
						swipelistview.closeAnimate(i);
					}
				}
			}

			@Override
			public void onStartClose(int position, boolean right) {
			}

			@Override
			public void onClickFrontView(int position) {
				// Tapping a row's front closes every other row and then opens this one.
				for(int i=0;i<jsonWeb.length();i++){
					if(i!=position){
						swipelistview.closeAnimate(i);
					}
				}
				swipelistview.openAnimate(position);
			}

			@Override
			public void onClickBackView(int position) {
				swipelistview.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}
		});
		
		// Offsets are stored in dp in the resources and converted to pixels before the list uses
		// them.
		int offsetLeft = getResources().getInteger(R.integer.mobee_racemobile_app_aperturaSlideActualidadLeft);
		int offsetRight = getResources().getInteger(R.integer.mobee_racemobile_app_aperturaSlideActualidadRight);
		swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_BOTH);

		swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setSwipeActionRight(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setOffsetLeft(convertDpToPixel(offsetLeft));
		swipelistview.setOffsetRight(convertDpToPixel(offsetRight));
		swipelistview.setAnimationTime(500); 
		swipelistview.setSwipeOpenOnLongPress(false); 
		swipelistview.setAdapter(myAdapter);
		
		
		Button btn_home = (Button)findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			      // With CLEAR_TOP, an Inicio instance already in the task is brought forward, and
			      // the activities above it are finished.
			      startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
			
        	jsonList = new ArrayList<HashMap<String, String>>();
	        new GetjsonWeb().execute();
	}
	
	/**
	 * Scales by densityDpi/160 and truncates the result. For example, 40 dp on a 320 dpi screen
	 * gives 40 × 2 = 80 px.
	 */
	public  int convertDpToPixel( float dp) {
       DisplayMetrics metrics = getResources().getDisplayMetrics();
       float px = dp * (metrics.densityDpi / 160f);
       return (int) px;
    }
	
	 public void pageSwitcher(int seconds) {
         myTimer = new Timer(); // At this line a new Thread will be created
         // Both the delay and the period are the given seconds times 1000. For example, 5 seconds
         // waits 5000 ms before the first move, then moves every 5000 ms.
         myTimer.scheduleAtFixedRate(new RemindTask(), seconds * 1000, seconds * 1000); // delay and period in milliseconds
 }
	 
	 /**
	  * The inverse of convertDpToPixel: 80 px on a 320 dpi screen gives 80 / 2 = 40 dp.
	  */
	 public static float convertPixelsToDp(float px,Context context){
		    Resources resources = context.getResources();
		    DisplayMetrics metrics = resources.getDisplayMetrics();
		    float dp = px / (metrics.densityDpi / 160f);
		    return dp;
		}
	 public boolean getSwipeIzquierda(){
		 return swipeIzquierda;
	 }
	 
	 /**
	  * Runs on the Timer's thread, so it posts the page change to the UI thread, where the
	  * ViewPager must be touched.
	  */
	 class RemindTask extends TimerTask { 
	        @Override
	        public void run() { 
	            runOnUiThread(new Runnable() { 

	                public void run() { 
	               		// Wraps around: with IMAGENSLIDE at 3, page 2 goes back to 0, and any
	               		// other page moves forward by one.
	               		if ((mPager.getCurrentItem() + 1) == IMAGENSLIDE){	
	               			mPager.setCurrentItem(0);
	               		}else{
	               			mPager.setCurrentItem(mPager.getCurrentItem() + 1);
	               		}

	                } 
	            }); 
	        } 
	 }  
	 /**
	  * Parses the month number and maps 1 to 12 onto Spanish abbreviations; "03" parses as 3 and
	  * gives "MAR". Any other number returns null, and text that is not a number throws
	  * NumberFormatException.
	  */
	 public String returnMes(String mes){
		 String mesReturn=null;
		 switch (Integer.parseInt(mes)) {
		case 1:
			mesReturn="ENE";
			break;
		case 2:
			mesReturn="FEB";
			break;
		case 3:
			mesReturn="MAR";
			break;
		case 4:
			mesReturn="ABR";
			break;
		case 5:
			mesReturn="MAY";
			break;
		case 6:
			mesReturn="JUN";
			break;
		case 7:
			mesReturn="JUL";
			break;
		case 8:
			mesReturn="AGO";
			break;
		case 9:
			mesReturn="SEPT";
			break;
		case 10:
			mesReturn="OCT";
			break;
		case 11:
			mesReturn="NOV";
			break;
		case 12:
			mesReturn="DIC";
			break;
		}
		return mesReturn;
	 }
	 
	 /**
	  * Loads the news off the UI thread. Its results are held in noticias, mPagerAdapterSlide and
	  * arrayTitulos until onPostExecute applies them on the UI thread.
	  */
	 private class GetjsonWeb extends AsyncTask<Void, Void, Void> {
		 ArrayList<NoticiasSwipeListItem> noticias = new ArrayList<NoticiasSwipeListItem>();
			
		 @Override
		 protected void onPreExecute() {
		 super.onPreExecute();

		 //Show Progress Dialog
		 pDialog = new ProgressDialog(Actualidad.this);
		 pDialog.setMessage("Cargando noticias...");
		 // The dialog cannot be cancelled by the user, so it stays up until onPostExecute or
		 // onDestroy dismisses it.
		 pDialog.setCancelable(false);
		 pDialog.show();
		 }

		@Override
		protected Void doInBackground(Void... arg0) {
		
		ServiceHandler sh = new ServiceHandler();
		String jsonStr = sh.makeServiceCall(url, ServiceHandler.POST);
		// Created off the UI thread, then attached to the pager only in onPostExecute.
		mPagerAdapterSlide = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		if (jsonStr != null) {		
			try {
				// Assigned before the loop, so the swipe listeners see the full array length even
				// if a later item fails to parse.
				jsonWeb = new JSONArray(jsonStr);
				for (int i = 0; i < jsonWeb.length(); i++) {
					JSONObject c = jsonWeb.getJSONObject(i);
					
					String content = c.getString(CONTENIDO);
					String titulo = c.getString(TITULO);
					String subtitulo = c.getString(SUBTITULO);
	                String fecha = String.valueOf(c.getString(FECHA));
	                String urlFotoDetalle = DOMINIO+c.getString(URLFOTODETALLE);
	                String urlFotoListado = DOMINIO+c.getString(URLFOTOLISTADO);
	                // Splits a day/month/year date on its two slashes. For example, "07/03/2014"
	                // gives dia "07", then mes "03" from the remaining "03/2014", and anio "2014".
	                int posDia = fecha.indexOf("/");
	                String dia = fecha.substring(0, posDia);
	                fecha = fecha.substring(posDia + 1, fecha.length());
	                posDia = fecha.indexOf("/");
	                String mes = fecha.substring(0, posDia);
	                fecha = fecha.substring(posDia + 1, fecha.length());
	                String anio = fecha;
			
					String urlPortal = DOMINIO+c.getString(URLPORTAL);
					
					//Slide Imagenes
					if(i < 3){
						Bitmap mFoto = null;
						// If the download fails, mFoto stays null and the page is still added,
						// which keeps arrayTitulos aligned with the pager pages.
						try (InputStream in = new URL(urlFotoDetalle).openStream()) {
							mFoto = BitmapFactory.decodeStream(in);
						} catch (Exception e) {
							Log.e("Error", String.valueOf(e.getMessage()));
						}
						mPagerAdapterSlide.addFragment(ScreenSlidePageDrawableFragment.newInstance(mFoto,i+1));
						arrayTitulos.add(titulo);
					}
					NoticiasSwipeListItem n = new NoticiasSwipeListItem(titulo,subtitulo, content,urlFotoDetalle, urlFotoListado, dia, returnMes(mes), anio,urlPortal);
					// The adapter's list may only change on the UI thread: onPostExecute adds these.
					noticias.add(n);
				}
			} catch (JSONException e) {
				// A JSONException ends the loop, but the items built before it stay in noticias
				// and are still shown.
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		
		
		return null;
		}


	@SuppressWarnings("deprecation")
	@Override
	 protected void onPostExecute(Void result) {
	 super.onPostExecute(result);

	 LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.custom_row_actualidad, null);
	 Typeface tf =  Typeface.createFromAsset(getAssets(),  "fonts/dinpro-bold.otf");
	 TextView tv =(TextView) vg.findViewById(R.id.listado_titulo_item);
	 tv.setTypeface(tf);
        
		swipelistview = (SwipeListView) findViewById(R.id.example_swipe_lv_list);		
		
		// Size the list to fit all the news items
		if (jsonWeb != null) {
			// The list sits inside a ScrollView, so its height is fixed at item height times the
			// number of items read, e.g. 80 px × 10 items = 800 px.
			ViewGroup.LayoutParams layParams = swipelistview.getLayoutParams();
			// The list sits inside a ScrollView, so it is given a fixed height of row height times
			// item count. For example, 80 px × 10 items = 800 px.
			int anchoFinal=0;
			int anchoItem =(int)(getResources().getDimension(R.dimen.mobee_racemobileapp_ancho_listado));
			anchoFinal = anchoItem*(noticias.size());
			layParams.height = anchoFinal;
			swipelistview.setLayoutParams(layParams);
		}
					
		// The shared list is cleared and refilled in place, then the adapter is notified, so the
		// list shows exactly the rows parsed this time.
		Splash.itemDataActualidad.clear();
		Splash.itemDataActualidad.addAll(noticias);
		myAdapter.notifyDataSetChanged();
		
		final ScrollView sc = (ScrollView)findViewById(R.id.scrollViewActualidad);
		// Posted so the scroll to the top runs after the layout pass that the new list height
		// causes.
		sc.post(new Runnable() {
	        public void run() {
	                sc.fullScroll(ScrollView.FOCUS_UP);
	        }
		});
		
		 // Dismiss the progress dialog
        if (pDialog.isShowing())
            pDialog.dismiss();
        
        // Attaching the new adapter replaces the empty one from onCreate with the downloaded
        // pages.
        mPager.setAdapter(mPagerAdapterSlide);
        // The first page gets no onPageSelected, so its title is set here.
        if (!arrayTitulos.isEmpty()) textDestacado.setText(arrayTitulos.get(mPager.getCurrentItem()));
	 
	}
		 	
	}
	
	@Override
	protected void onPause() {
	      
	    // The null check covers a pause that comes before GetjsonWeb has parsed anything.
	    if (jsonWeb != null) {
	    	for(int i=0;i<jsonWeb.length();i++){
	    		swipelistview.closeAnimate(i);
	    	}
	    }
	    super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		
		// Back closes the open slide menu first, and only leaves the screen when the menu is
		// hidden.
		if (mMenu.isMenuVisible()) {
			mMenu.doToggle();
		}else {
			super.onBackPressed();
			// super.onBackPressed finishes this activity, and then Inicio is brought forward with
			// the activities above it cleared.
			startActivity(new Intent(this,Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	@Override
	protected void onDestroy() {
		// The slide timer stops with the screen that it turns, and the loading dialog goes with
		// it, so a load that ends later finds it closed.
		myTimer.cancel();
		// pDialog is created in onPreExecute, which runs from onCreate, so it is already set by
		// the time onDestroy runs.
		if (pDialog.isShowing())
			pDialog.dismiss();
		super.onDestroy();
	}
}
