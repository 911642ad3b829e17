/*
 * Fetches server-defined elements (web windows, browser redirects, notifications, buttons,
 * banners), stores them in a local database and shows them in the host app's views. startSession
 * saves the context, ids and location in static fields, opens the database and starts an
 * AsyncCommsTask; its background step calls getElements, saveElementsOnDB and
 * clearExpiredElements, and onPostExecute sets loaded and runs the callbacks that showWindow
 * queued while loading. Every other method reads ctx and dbHandler, so startSession must run
 * first, and endSession cancels the fetch and closes the database. The testing overload also
 * registers geofences whenever Sets reports updated objects and starts RefsFIFO, which
 * enterGeofenceRegion feeds.
 */
package com.vellator.sdks.refs;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.vellator.sdks.refs.dto.LocFence;
import com.vellator.sdks.refs.dto.NotificationEvents;
import com.vellator.sdks.refs.geofence.GeofencingRegisterer;
import com.vellator.sdks.refs.geofence.SimpleGeofence;
import com.vellator.sdks.refs.interfaces.IConstant;
import com.vellator.sdks.refs.interfaces.IElement;
import com.vellator.sdks.refs.util.UtilComms;
import com.vellator.sdks.refs.util.UtilDataBase;
import com.vellator.sdks.refs.util.UtilNetwork;
import com.vellator.sdks.refs.util.Utilities;
import com.vellator.sdks.sets.ObjStore;
import com.vellator.sdks.sets.ObjectList;
import com.vellator.sdks.sets.Sets;
import com.vellator.sdks.sets.listeners.OnUpdateObjectsListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Refs implements IElement, IConstant {

	private static final String TAG = "REFS";
	/**
	 * Set by startSession and used for every view, intent, preference file and service lookup
	 * here; null until then.
	 */
	private static Context ctx;
	private static long appId;
	private static long userId;
	private static long deviceId;
	/**
	 * Latitude and longitude are copied from Sets only in startSession; getElements and the
	 * windows use this copy, while updateGeoNotification and enterGeofenceRegion read Sets afresh.
	 */
	private static float latitude;
	private static float longitude;
	/**
	 * Sent as the "system" parameter of the element fetch.
	 */
	private static final int devSystem = 1;
	
	/**
	 * Passed as the first argument of every dbHandler call and as the AsyncCommsTask parameter; as
	 * a compile-time constant it can also be the case label that selects the server fetch.
	 */
	@Deprecated private static final int servidor = 0;
	/**
	 * The latest fetch started by startSession or onMessage, which endSession cancels;
	 * getActivePromos keeps its task in a local variable of the same name, not here.
	 */
	static AsyncCommsTask asyncInitialGet;
	static UtilDataBase dbHandler;
	
	/**
	 * Cleared in onPreExecute and set again after the fetch, or at once when there is no network;
	 * showWindow queues work while it is false, which also holds before any startSession.
	 */
	private static volatile boolean loaded = false;
	/**
	 * Only the testing overload of startSession and endSession use it, so that overload can end a
	 * session still open.
	 */
	private static volatile boolean closed = true; 
	
	private static UpdateElementsListener updateElementsListener;

	private static final String PROX_ALERT_INTENT = "com.vellator.sdks.refs.ProximityAlert";
	private static final long POINT_RADIUS = 1000; // in Meters  
	private static final long PROX_ALERT_EXPIRATION = -1;			// -1 : Never expires
	private static final long MINIMUM_DISTANCECHANGE_FOR_UPDATE = 10; 		// in Meters 
	private static final long MINIMUM_TIME_BETWEEN_UPDATE = 1000; // in Milliseconds
	
    private static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS = 12960000000L;
    private static final long GEOFENCE_EXPIRATION_TIME = -1;
    
    private static final long GEOFENCE_EXPIRATION_IN_HOURS = 60 * 60;	
	
	private static LocationManager locationManager = null;

	private static final NumberFormat nf = new DecimalFormat("##.########");
    
	public static UpdateElementsListener getUpdateElementsListener() {
		return updateElementsListener;
	}

	public static void setUpdateElementsListener(UpdateElementsListener updateElementsListener) {
		Refs.updateElementsListener = updateElementsListener;
	}

	/**
	 * Unlike the overload below, this one never ends an open session, never touches closed,
	 * registers no geofences and does not start RefsFIFO.
	 */
	public static void startSession(Context context, boolean useLocation,
			boolean useNotifications, long appID) {
		
		Sets.startSession(appID, useLocation,context);
		ctx = context;
		appId = appID;
		userId = Sets.getUserId();
		deviceId = Sets.getDeviceId();
		latitude = Sets.getLocLatt();
		longitude = Sets.getLocLong();

		// A setup failure is only printed, leaving dbHandler as it was, and later methods call it
		// without a check.
		try {
			UtilDataBase.setup(ctx);
			dbHandler = UtilDataBase.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Utilities.outLog(TAG, "startSession: Inicializando variables");
		
		UtilComms.setup(ctx);
		// Without a network, loaded is set at once so showWindow works from elements already
		// stored.
		if (UtilNetwork.isNetworkAvailable(ctx)) {
			
			asyncInitialGet = new AsyncCommsTask();
			
			asyncInitialGet.execute(servidor);
		} else {
			loaded = true;
		}
	}
	
	public static void startSession( Context context, boolean useLocation, boolean useNotifications, long appID, int testing ) {
		// Ending an open session first cancels its fetch and closes its database before this one
		// replaces the static state.
		if (!closed) {
			endSession();
		}

		Sets.startSession(appID, useLocation, context, testing);
		closed = false;
		ctx = context;
		appId = appID;
		userId = Sets.getUserId();
		deviceId = Sets.getDeviceId();
		latitude = Sets.getLocLatt();
		longitude = Sets.getLocLong();

		try {
			UtilDataBase.setup(ctx);
			dbHandler = UtilDataBase.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Utilities.outLog(TAG, "startSession: Inicializando variables");
		
		UtilComms.setup(ctx);
		if (UtilNetwork.isNetworkAvailable(ctx)) {
			
			asyncInitialGet = new AsyncCommsTask();
			
			asyncInitialGet.execute(servidor);
		} else {
			loaded = true;
		}

        //
        // Crear listener de actualizacion de objetos
        //
        List<Geofence> geos = new ArrayList<Geofence>();
        // The registerer and the geos list outlive this call; the listener below reuses both on
        // every update.
        final GeofencingRegisterer registerer = new GeofencingRegisterer(context);
        Sets.setOnUpdateObjectsListener(new OnUpdateObjectsListener() {

			@Override
			public void onUpdateObjectsListener() {
				// Each update registers the fences of the objects it brings, not those of earlier ones again.
				geos.clear();
				// Builds the object list again and walks its JSON form, one entry per object.
				ObjectList oObject = new ObjectList(true);
				JSONArray jsonArray = oObject.getJsonArray();
				
				//
				// Parsear GoogleGFences
				//
				for(int i=0;i< jsonArray.length();i++){
					ObjStore objFromHost;
					try {
						objFromHost = new ObjStore(jsonArray.getJSONObject(i));
						// Only objects with moreInfo can carry a fence; the rest are skipped.
						if (objFromHost.getMoreInfo() != null) {
							String moreInfo = objFromHost.getMoreInfo();
							// The id is taken from the object's text: for {"id":42,"name":"x"} the
							// comma split gives {"id":42, whose colon split yields 42; the last
							// matching segment wins.
							String[] keys = objFromHost.toString().split(",");
							String id = "";
							for (String key : keys) {
								if (key.contains("\"id\"")) {
									id = key.split(":")[1];
								}
							}
							// moreInfo must be LocFence JSON; a latitude of exactly 0 is treated
							// as having no fence.
							LocFence oGeofence = new Gson()
									.fromJson(moreInfo, LocFence.class);
							if ((oGeofence != null)
									&& (oGeofence.getLat() != 0)) {
								// Without an id the loop index stands in, so the third object
								// becomes fence "2".
								if (id.equals("")) {
									id = ""+i;
								}
								SimpleGeofence geo = new SimpleGeofence(id,
										new LatLng(oGeofence.getLat(),
												oGeofence.getLon()),
										100f);
								geos.add(geo.toGeofence());
							}
						}
					} catch (JSONException e) {
					}					
				}
				
				// Registers the whole list gathered in this update at once.
				registerer.registerGeofences(geos);

			}
        });
        
		// Starts the queue to which enterGeofenceRegion adds its events.
		RefsFIFO.startFIFO();
	}
	
	public static void endSession(){
			
		// A finished task needs nothing; a running one is cancelled, and because a cancelled
		// AsyncTask never reaches onPostExecute, its queued showWindow callbacks are run here
		// instead.
		if (asyncInitialGet != null && asyncInitialGet.getStatus() != AsyncTask.Status.FINISHED) {
			asyncInitialGet.cancel(true);
			executePendingTasks();
		}
		
		Sets.endSession();
		// Closed only after those callbacks ran, since createWindow queries the database.
		dbHandler.close();
		closed = true;
	}
	
	/**
	 * Repeats the fetch of startSession with the stored ctx, so a session must have been started.
	 */
	protected static void onMessage() {
		if (UtilNetwork.isNetworkAvailable(ctx)) {
			asyncInitialGet = new AsyncCommsTask();
			asyncInitialGet.execute(servidor);
		} else {
			loaded = true;
		}
	}

	/**************************************************************/
	/*******************	  Logica Interna 	*******************/
	/**************************************************************/



	private static JSONArray getElements() {
		// Leer valores de la memoria interna
		SharedPreferences prefs = ctx.getSharedPreferences("persistentDataRefs",
				Context.MODE_PRIVATE);

		// Stays null unless the server answers with status "OK".
		JSONArray jsArray = null;
		String Lat = String.valueOf(latitude);
		String Lng = String.valueOf(longitude);


		// Parameters sent to Service in the Server
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("app_id", "" + appId));
		nameValuePairs.add(new BasicNameValuePair("device_id", ""
				+ deviceId));
		nameValuePairs.add(new BasicNameValuePair("user_id", "" + userId));
		nameValuePairs.add(new BasicNameValuePair("lat", Lat));
		nameValuePairs.add(new BasicNameValuePair("lon", Lng));
		nameValuePairs.add(new BasicNameValuePair("system", ""
				+ devSystem));
		// Sends the date the server returned with the last OK reply, or 0 before any, so each
		// request carries the previous reply's date.
		nameValuePairs.add(new BasicNameValuePair("date",
				"" + prefs.getLong("elemsDate", 0)));
		nameValuePairs.add(new BasicNameValuePair("conn", UtilNetwork.getConnectionType(ctx)));

		// Blocks on the network, which is why it is only called from doInBackground.
		JSONObject jsObj = UtilComms.httpGetJsonObj(0,
				nameValuePairs);
		if (jsObj.has("status")
				&& jsObj.optString("status").equals("OK")) {
			jsArray = jsObj.optJSONArray("data");

			SharedPreferences.Editor prefEdit = prefs.edit();
			// A reply without a date stores 0, so the next request sends 0 again.
			prefEdit.putLong("elemsDate", jsObj.optLong("date", 0));
			prefEdit.commit();

		} else {
			Log.e(TAG, "Error retrieving elements: " + jsObj.toString());
		}
		return jsArray;
	}

	private static void saveElementsOnDB(JSONArray jsArray) {
		// Upserts each element by its server element id, so a fetched element never adds a second
		// row.
		for (int i = 0; i < jsArray.length(); i++) {
			try {
				Element elem = new Element(jsArray.getJSONObject(i));
				// Looks up the local row that holds this server element id.
				Cursor c = dbHandler.getElemByElemId(servidor,
						elem.getElementId());
				if (c.moveToFirst()) {
					Element dbElem = new Element(c);
					// Copying the local row id makes the update overwrite that row instead of
					// inserting a duplicate.
					elem.setId(dbElem.getId());
					dbHandler.update(servidor, elem.toContentValues());
					c.close();
				} else {
                    // New rows take the id the insert returns, which showBrowser needs to delete
                    // them.
                    elem.setId(dbHandler.insert(servidor, elem.toContentValues()));
				}
				c.close();
				
				// Browser elements open at once while saving, and showBrowser deletes their row,
				// so each opens once.
				if (elem.isType("brws"))
					showBrowser(ctx, elem);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void registerForNotifications(final String googleToken) {
		// The testing flag is read from "persistentDataSets", a different preference file from the
		// one getElements uses.
		SharedPreferences prefs = ctx.getSharedPreferences("persistentDataSets", Context.MODE_PRIVATE);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
		nameValuePairs.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
		nameValuePairs.add(new BasicNameValuePair("token", googleToken));
		nameValuePairs.add(new BasicNameValuePair("appid", String.valueOf(appId)));
		nameValuePairs.add(new BasicNameValuePair("system", "Android"));
		nameValuePairs.add(new BasicNameValuePair("testing", (prefs.getBoolean("testing", false)) ? "1" : "0" ));
		
		// Runs on its own thread so the caller never waits on the network; the reply is only
		// logged.
		new Thread(new Runnable() {
			public void run() {
				String res = UtilComms.phpInteraction(1, nameValuePairs);
				Utilities.outLog(TAG, "Reg for notifications: " + res);
			}
		}).start();
		
	}
	
	public static void updateGeoNotification(){
		// Uses the current position from Sets, not the copy taken at startSession.
		final String Lat = String.valueOf(Sets.getLocLatt());
		final String Lng = String.valueOf(Sets.getLocLong());
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
		nameValuePairs.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
		nameValuePairs.add(new BasicNameValuePair("lat", Lat));
		nameValuePairs.add(new BasicNameValuePair("lon", Lng));
		nameValuePairs.add(new BasicNameValuePair("appid", String.valueOf(appId)));
		
		Utilities.outLog(TAG, "Latitud: " + Lat + " / Longitud: " + Lng );
		
		new Thread(new Runnable() {
			public void run() {
				String res = UtilComms.phpInteraction(2, nameValuePairs);
				Utilities.outLog(TAG, "Update GeoPosition: " + res);
			}
		}).start();
		
	}	
	
	private static void showActivePromos(Context context, int layoutID){
		// FLAG_ACTIVITY_NEW_TASK lets ctx start the activity even when it is not an Activity.
		Intent promoIntent = new Intent(ctx, RefsPromos.class);
		promoIntent.putExtra("layoutID", layoutID);
		if (context != null)
			promoIntent.putExtra("packageName", context.getPackageName());
		promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(promoIntent);
	}
	
	public static void getActivePromos(Activity context){
		// The activity must implement UpdateElementsListener, or this cast throws
		// ClassCastException.
		setUpdateElementsListener((UpdateElementsListener) context);

		AsyncCommsTask asyncInitialGet = new AsyncCommsTask(){

			@Override
			protected void onPostExecute(Void result) {
				// The superclass step sets loaded and runs the queued showWindow callbacks before
				// the list is rebuilt.
				super.onPostExecute(result);
				// promoList is one shared static list, cleared on every fetch, so a listener
				// keeping it will see later fetches replace its contents.
				promoList.clear();
				for (Element promoElem : activeWindows())
					promoList.add(promoElem.getWindow());
				
				updateElementsListener.updatedElements(promoList);
			}
		};

		asyncInitialGet.execute(servidor);
		
	}
	
    public static String getActivePromosJson(Activity context){
        //
        // Generar JSON con las ventanas guardadas que no han caducado
        //
        String json = new Gson().toJson(activeWindows());
        // The same fetch and listener call as getActivePromos.
        getActivePromos(context);
    	
    	// The JSON reflects the windows stored before the new fetch; fetched changes reach only
    	// the listener.
    	return json;

    }

	/** The stored window elements that have not expired. */
	private static ArrayList<Element> activeWindows() {
		ArrayList<Element> windows = new ArrayList<Element>();
		// Expired windows are skipped but stay in the database until clearExpiredElements runs
		// after a fetch.
		Cursor c = dbHandler.getElemByType(servidor, "wndw");
		while (c.moveToNext()) {
			Element promoElem = new Element(c);
			if (!promoElem.hasExpired())
				windows.add(promoElem);
		}
		c.close();
		return windows;
	}
	
/*** enterGeofenceRegion 		Sends event to server for the geofence entered		***/
/***	@params 	id 	: 	Geofence ID   											***/
	public static void enterGeofenceRegion(long id) {
		// Tracks the entry through Sets and also queues a separate event record for RefsFIFO.
		Sets.trackEventText("GeoZone_event", "GeoZone_event", "" + id);

		NotificationEvents notificationEvents = new NotificationEvents();
		notificationEvents.setApp_id(appId);
		notificationEvents.setNode_id(id);
		notificationEvents.setcType_id(1);
		notificationEvents.setIP("");
		// The zone is a fixed value, whatever the device's own time zone is.
		notificationEvents.setGmt_zone("GMT+01:00");
		notificationEvents.setLat(Sets.getLocLatt());
		notificationEvents.setLon(Sets.getLocLong());
		notificationEvents.setEvents(1);

		String header = new Gson().toJson(notificationEvents);
		// A header row of column names followed by one value row; the timestamp is in seconds, so
		// 1234567 ms becomes 1234.
		String events = "[6,\"timestamp\",\"device_id\",\"mh\",\"dss\",\"rp\",\"more_info\", " +
			new Date().getTime()/1000 + "," + Sets.getDeviceId() + ",\" \",-10,\"isConnected=1\"]";
		Log.v("REFS", "Header: " + header);
		Log.v("REFS", "Events: " + events);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("header", header));
		params.add(new BasicNameValuePair("events", events));

		// Queued rather than sent here; RefsFIFO, started by the testing session, sends it.
		RefsFIFO.addEvent("15", params);
	}

	public static boolean showWindow(int notifId, ViewGroup rootLayout) {
		return showWindow(notifId, rootLayout, null);
	}
	
	/**
	 * Returns true when a window was created or queued; a queued one that later finds nothing
	 * calls closeListener with rootLayout instead.
	 */
	public static boolean showWindow(final int notifId, final ViewGroup rootLayout, final View.OnClickListener closeListener) {
		boolean res = false;
		
		//If the notifId is not negative and the rootLayout is valid
		if( notifId >= 0 && rootLayout != null) {
Log.d("DEBUG", "Showing window: " + notifId + ", " + rootLayout + ", " + closeListener + ", (loaded: " + loaded + ")");
			
			if( !loaded ) {
				//If it's not yet loaded, we create a new Thread to execute the method after it's loaded
				res = true;
				// The Thread is only a holder: executePendingTasks calls run() and never start(),
				// so createWindow runs on that caller's thread, the main thread when onPostExecute
				// drains the queue.
				Thread callback = new Thread() {
					@Override
					public void run() {
						boolean window = createWindow(notifId, rootLayout, closeListener);
						if( !window && closeListener != null ) {
							closeListener.onClick(rootLayout);
						}
					}
				};
				addPendingTask(callback);
			}
			else {
				res = createWindow(notifId, rootLayout, closeListener);
			}
		}//fi
		
		return res;
	}
	
	private static boolean createWindow(final int notifId, final ViewGroup rootLayout, final View.OnClickListener closeListener) {
		boolean res = false;
		// Rows whose window notification id equals notifId; only the first matching row is shown.
		Cursor c = dbHandler.getElemByWindowNotyId(servidor, notifId ) ;
		
		while( c.moveToNext() ) {
			final Element newElem = new Element(c);
			final ElemWindow elemWindow = newElem.getWindow();
			final String trackingParams;
			
			//Should never happen, but just to be safe as hell!
			if (elemWindow.getNotificationId() != notifId) {
				continue;
			} else {
				res = true;
			}
				
			// A new WebView is created for each call, with JavaScript and DOM storage on.
			final WebView webview = new WebView(ctx);

			final WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			
			RelativeLayout.LayoutParams layParams;
			// A full-display window fills rootLayout; others take the stored size and an x/y
			// offset as margins.
			if (elemWindow.isFullDisplay()) {
				layParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, 
						RelativeLayout.LayoutParams.MATCH_PARENT);
				layParams.leftMargin = 0; 
				layParams.topMargin = 0;
			}
			else {
				layParams = new RelativeLayout.LayoutParams(elemWindow.getWidth(),
						elemWindow.getHeight());
				layParams.leftMargin = elemWindow.getX();
				layParams.topMargin = elemWindow.getY();
			}
			
			webview.setLayoutParams(layParams);  
			
			// Starts with "&" so it can follow an existing query; with appId 7 and notifId 3 it
			// begins "&aid=7&did=...&nid=3".
			trackingParams = "&aid=" + appId + "&did=" + deviceId + "&nid=" + notifId + "&eid=" + newElem.getElementId() + "&lat=" + latitude + "&long=" + longitude;
			
			// Outside the element's area the alternative URL is used if it is non-empty; inside,
			// or with none, the main URL is used.
			if( !newElem.isInArea(latitude, longitude) ) {
				if( elemWindow.getAlternativeURL().isEmpty() ) {
					if( elemWindow.getURL().contains("?") ) {
						webview.loadUrl(elemWindow.getURL()+trackingParams);	
					}
					else {
						webview.loadUrl(elemWindow.getURL()+"?1=1"+trackingParams);
					}
				}
				else {
					if( elemWindow.getAlternativeURL().contains("?") ) {
						webview.loadUrl(elemWindow.getAlternativeURL()+trackingParams);	
					}
					else {
						webview.loadUrl(elemWindow.getAlternativeURL()+"?1=1"+trackingParams);
					}
				}
			}
			else {
				if( elemWindow.getURL().contains("?") ) {
					webview.loadUrl(elemWindow.getURL()+trackingParams);	
				}
				else {
					webview.loadUrl(elemWindow.getURL()+"?1=1"+trackingParams);
				}
			}
				
			webview.setWebViewClient(new WebViewClient() {
				// After loading <url> opened in the browser of the device
				@Override
				public void onPageFinished(WebView view, String url) {
					
					dbHandler.open();
					// The WebView is attached when its first page has loaded, so the user never
					// sees a blank frame; pages loaded later in it (links, redirects) find it
					// attached. The element is then removed from the database if it has expired
					// or is not storable, which makes one-shot windows show once.
					if (view.getParent() == null) {
						rootLayout.addView(view);
						if (newElem.hasExpired() || !elemWindow.isStorable())
							dbHandler.delete(servidor, newElem.getId());
						
						addCloseButton(rootLayout, view, closeListener);
					}
					
					// Hides and removes the spinner added by the latest onPageStarted.
					pb.setVisibility( View.GONE );
					rootLayout.removeView( pb );
					
					super.onPageFinished(view, url);
				}

				// Holds the spinner from the most recent onPageStarted; each page start creates a
				// new one centred in rootLayout.
				ProgressBar pb;
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					pb = new ProgressBar( ctx );
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT );
					layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
					rootLayout.addView( pb , layoutParams );
					super.onPageStarted(view, url, favicon);
				}
			});
			// Stops after the first matching row, so one call shows at most one window.
			break;
		}
		
		c.close();
		return res;
	}

	/*
	 * This method creates a new 'close' button for the sent component and,
	 * on being clicked, it removes the button and the component from the
	 * root layout
	 */
	private static void addCloseButton(final ViewGroup rootLayout, final View component, final View.OnClickListener closeListener) {
		
		final Button closeBtn = new Button(ctx);
		closeBtn.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		RelativeLayout.LayoutParams layParam = 
				new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT , 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins follow the component's position when this runs: a right edge of 400 and top of
		// 50 give 403 and 47.
		layParam.rightMargin = component.getRight() + 3;
		layParam.topMargin = component.getTop() - 3;
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes both views, then hands the button itself, not the component, to
				// closeListener.
				rootLayout.removeView( closeBtn );
				rootLayout.removeView ( component );
				
				if( closeListener != null ) closeListener.onClick(v);
			}
		});
		
		rootLayout.addView(closeBtn, layParam);
	}

	private static void showBrowser(Context context, Element elem){
		try{
			ElemBrowser elemBrw = elem.getBrowser();
	    	String url = elemBrw.getUrl() + "?app_redir=" + elemBrw.getSchema();

	        if (!url.startsWith("http://") && !url.startsWith("https://"))
	             url = "http://" + url;
	        

	    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	// NO_HISTORY keeps the browser activity out of the back stack once the user leaves it.
	    	i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    	context.startActivity(i);        
	    }
		catch(Exception e){
			e.printStackTrace();
			Log.e("Errores", String.valueOf(e.getMessage()));
			
		}
		finally{
	    	// The row is deleted whether or not the launch worked, so each browser element is
	    	// tried once.
	    	dbHandler.delete(servidor, elem.getId());
		}
	}
	
	public static void showExternalBrowser(Activity activity){
		if (activity != null) {
			// Opens every stored browser element and finishes the activity after each launch.
			Cursor c = dbHandler.getElemByType(servidor, "brws");
			if (c.moveToFirst()) {
				do {
					Element newElem = new Element(c);
					showBrowser(activity, newElem);
					activity.finish();
				} while (c.moveToNext());
			}
			c.close();
			
		}
	}
	
	public static void allowNotifications(Class<?> returnClass){
		Cursor c = dbHandler.getElemByType(servidor, "ntfc");
		if (c.moveToFirst()) {
			do {
				Element newElem = new Element(c);
				ElemNotification elemNtf = newElem.getNotification();
				
				Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						
				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(ctx)
						.setSmallIcon(ctx.getApplicationInfo().icon)
						.setWhen(elemNtf.getTime())
				        .setContentTitle(elemNtf.getTitle())
				        .setContentText(elemNtf.getText())
				        .setSound(defaultSound)
						.setAutoCancel(true);
				
				//Intent for executing activity when user clicks on the notification
				Intent resultIntent = new Intent(ctx, returnClass);
				
				//Create artificial back-stack
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
				
				//Add back stack to intent: it contains the activity and intents that call it
				stackBuilder.addParentStack(returnClass);
				
				//Add returnClass intent to the top of the stack
				stackBuilder.addNextIntent(resultIntent);
				// Each notification uses request code 0 and the same intent, so all of them share
				// one PendingIntent.
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				
				NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				
				//With notifId, notification can be updated later on. 
				int notifId = elemNtf.getNotifId();
				
				//Pass notification to Notification Manager
				mNotificationManager.notify(notifId, mBuilder.build());
				//Delete the current element
				dbHandler.delete(servidor, newElem.getId());
			} while (c.moveToNext());
		}
		c.close();
	}

	private static void showButton(final ViewGroup parentLayout) {
		if (parentLayout != null) {
			// All button rows are read, but only the first one is shown.
			Cursor c = dbHandler.getElemByType(servidor, "btnn");
			if (c.moveToFirst()) {
				
				final ArrayList<Element> lista = new ArrayList<Element>();
				do {
					Element newElem = new Element(c);
					lista.add(newElem);
				} while (c.moveToNext());
				
				final Button serverBtn = new Button(ctx);
				final ElemButton elemBtn = lista.get(0).getButton();
				serverBtn.setText(elemBtn.getText());
				RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(elemBtn.getWidth(),
						elemBtn.getHeight());
				layParam.leftMargin = elemBtn.getX(); 
				layParam.topMargin = elemBtn.getY();
				
				serverBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clicking tracks the element's name through Sets before opening its URL.
						Sets.trackEventClck(null, lista.get(0).getName());
						Intent i = new Intent(Intent.ACTION_VIEW, elemBtn.getUrl());
						ctx.startActivity(i);
					}
				});

				parentLayout.addView(serverBtn, layParam);
			}
			c.close();
		}
	}
	
	/**
	 * Shows the first stored window, with no tracking parameters, no spinner and no wait for the
	 * fetch.
	 */
	public static void showWindow(final ViewGroup rootLayout){
		if (rootLayout != null) {
			Cursor c = dbHandler.getElemByType(servidor, "wndw");
			if (c.moveToFirst()) {
				
				final ArrayList<Element> lista = new ArrayList<Element>();
				do {
					Element newElem = new Element(c);
					lista.add(newElem);
				} while (c.moveToNext());
				
				final WebView webview = new WebView(ctx);
				final ElemWindow elemWindow = lista.get(0).getWindow();
				RelativeLayout.LayoutParams layParams;
				
				if (elemWindow.isFullDisplay()) {
					layParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, 
							RelativeLayout.LayoutParams.MATCH_PARENT);
					layParams.leftMargin = 0; 
					layParams.topMargin = 0;
				}else{
					layParams = new RelativeLayout.LayoutParams(elemWindow.getWidth(),
							elemWindow.getHeight());
					layParams.leftMargin = elemWindow.getX(); 
					layParams.topMargin = elemWindow.getY();
				}
				
				webview.setLayoutParams(layParams);

				// The alternative URL is used only when it is non-empty and the user is outside
				// the element's area.
				if (!elemWindow.getAlternativeURL().equals("") && !lista.get(0).isInArea(latitude, longitude)) {
					webview.loadUrl(elemWindow.getAlternativeURL());
				}
				else {
					webview.loadUrl(elemWindow.getURL());
				}
				
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						// Attached once, at its first page; later pages load in place.
						if (view.getParent() == null) {
							rootLayout.addView(view);
							if (lista.get(0).hasExpired() || !elemWindow.isStorable()) 
								dbHandler.delete(servidor, lista.get(0).getId());
							
							addCloseButton(rootLayout, view, null);
						}
						
						super.onPageFinished(view, url);
					}
				});
			}
			c.close();
		}
	}
	
	private static void showBanner(ViewGroup rootLayout){
		if (rootLayout != null) {
			// Only the first banner row is shown; its image comes from the stored URI string.
			Cursor c = dbHandler.getElemByType(servidor, "bnnr");
			if (c.moveToFirst()) {
				
				final ArrayList<Element> lista = new ArrayList<Element>();
				do {
					Element newElem = new Element(c);
					lista.add(newElem);
				} while (c.moveToNext());
				
				ImageView bannerView = new ImageView(ctx);
				final ElemBanner elemBanner = lista.get(0).getBanner();
				bannerView.setImageURI(Uri.parse(elemBanner.getImage()));
				RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(elemBanner.getWidth(),
						elemBanner.getHeight());
				layParam.leftMargin = elemBanner.getX(); 
				layParam.topMargin = elemBanner.getY();
				
				// Called before the banner is added, so its getRight and getTop are still 0 and
				// the close button gets margins 3 and -3.
				addCloseButton(rootLayout, bannerView, null);
				
				bannerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tracks the click through Sets, then opens the banner's URL.
						Sets.trackEventClck(null, lista.get(0).getName());
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(elemBanner.getURL()));
						ctx.startActivity(i);
					}
				});
				
				rootLayout.addView(bannerView, layParam);
			}
			c.close();
		}
	}
	
	private static void clearExpiredElements(){
		// Walks every stored row of every type and deletes the expired ones.
		Cursor c = dbHandler.getCursor(servidor, null);
		if (c.moveToFirst()) {
			do {
				Element elem = new Element(c);
				if (elem.hasExpired()) {
					dbHandler.delete(servidor, elem.getId());
				}
			} while (c.moveToNext());
			c.close();
		}
		c.close();
	}
	
	/**
	 * Shared by all getActivePromos calls and rebuilt on each of their fetches.
	 */
	private static ArrayList<ElemWindow> promoList = new ArrayList<ElemWindow>();
	
	static class AsyncCommsTask extends AsyncTask<Integer, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background step, so showWindow starts queueing
			// from here.
			loaded = false;
		}
		@Override
		protected Void doInBackground(Integer... params) {
			// 0 (servidor) runs the fetch; 1 only logs, and any other value does nothing.
			int estado = params[0];
			switch (estado) {
			case servidor:
				Utilities.outLog(TAG, "init background process 0.0: "
						+ "Get data from server");
				// Fetched outside the lock, so the network wait never holds up endSession's close.
				JSONArray jsArray = getElements();

				// endSession cancels the task before it closes the database, and the close waits
				// for this block: a cancelled task writes nothing.
				synchronized (dbHandler) {
					if (isCancelled())
						break;
					Utilities.outLog(TAG, "init background process 0.1: "
							+ "Save elements on BBDD");
					if (jsArray != null)
						saveElementsOnDB(jsArray);

					Utilities.outLog(TAG, "init background process 0.2: "
							+ "Removing expired elements");
					clearExpiredElements();
				}
				
				Utilities.outLog(TAG, "End background process");
				break;
			case 1:
				Utilities.outLog(TAG, "init background process 1.0");

				Utilities.outLog(TAG, "end background process");
				break;
			default:
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Reached only for a task that was not cancelled; it runs on the main thread, which
			// then drains the queue.
			loaded = true;
			executePendingTasks();
		}
	}
	
	/**
	 * Created on first use; both methods below lock the class, so adding and draining never
	 * overlap.
	 */
	private static ArrayList<Thread> pendingTasks;
	private static synchronized void addPendingTask(Thread callback) {
		if( pendingTasks == null ) {
			Log.d("DEBUG", "creating pending tasks list...");
			pendingTasks = new ArrayList<Thread>();
		}
		pendingTasks.add(callback);
		Log.d("DEBUG", "added task " + callback);
	}
	
	private static synchronized void executePendingTasks() {
		if( pendingTasks != null ) {
			for( int i = 0; i < pendingTasks.size(); i++ ) {
				// Callbacks run in the order they were queued, one after another on the calling
				// thread.
				pendingTasks.get(i).run();
			}
			// Cleared after draining so each callback runs only once.
			pendingTasks.clear();
		}
	}
	
}
