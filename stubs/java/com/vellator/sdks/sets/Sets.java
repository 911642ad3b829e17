// Stand-in for the Sets analytics SDK (no registry serves it): a session keeps the app id, a user id
// and a device id (made once, kept in the "persistentDataSets" preferences with the testing flag),
// gives the device's last known location when asked to use it, records the tracked events, and once
// per session loads its objects from the Sets server, then calls the OnUpdateObjectsListener.
package com.vellator.sdks.sets;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vellator.sdks.sets.listeners.OnUpdateObjectsListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class Sets {

	private static final String TAG = "SETS";
	private static final String PREFS = "persistentDataSets";
	private static final String OBJECTS_URL = "http://sets.sdk.example/objects";

	private static Context ctx;
	private static long appId;
	private static long userId;
	private static long deviceId;
	private static boolean useLocation;
	private static int session = 0;
	private static JSONArray objects = new JSONArray();
	private static boolean objectsLoaded = false;
	private static OnUpdateObjectsListener onUpdateObjectsListener;
	private static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

	public static void startSession(long appID, boolean useLoc, Context context) {
		startSession(appID, useLoc, context, 0);
	}

	/** testing 1 marks the device as a test device. */
	public static void startSession(long appID, boolean useLoc, Context context, int testing) {
		ctx = context.getApplicationContext();
		appId = appID;
		useLocation = useLoc;

		SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Random random = new Random();
		if (!prefs.contains("user_id")) {
			editor.putLong("user_id", random.nextLong() & Long.MAX_VALUE);
		}
		if (!prefs.contains("device_id")) {
			editor.putLong("device_id", random.nextLong() & Long.MAX_VALUE);
		}
		editor.putBoolean("testing", testing == 1);
		editor.commit();
		userId = prefs.getLong("user_id", 0);
		deviceId = prefs.getLong("device_id", 0);

		session++;
		objects = new JSONArray();
		objectsLoaded = false;
		loadObjects(session);
	}

	public static void endSession() {
		// A load still running belongs to the ended session, and its result is dropped.
		session++;
	}

	public static long getUserId() {
		return userId;
	}

	public static long getDeviceId() {
		return deviceId;
	}

	public static float getLocLatt() {
		Location loc = lastLocation();
		return loc == null ? 0 : (float) loc.getLatitude();
	}

	public static float getLocLong() {
		Location loc = lastLocation();
		return loc == null ? 0 : (float) loc.getLongitude();
	}

	/** The device's last known fix, GPS first, then network; null when location is off or unknown. */
	private static Location lastLocation() {
		if (!useLocation || ctx == null) {
			return null;
		}
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null) {
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return loc;
	}

	public static void trackEventText(String category, String action, String label) {
		events.add(new String[] { "text", category, action, label });
	}

	public static void trackEventClck(String category, String label) {
		events.add(new String[] { "clck", category, label });
	}

	/** Each tracked event: its kind ("text" or "clck") followed by the values it was tracked with. */
	public static List<String[]> getTrackedEvents() {
		return events;
	}

	/** Called on the main thread when the session's objects are loaded, at once if they already are. */
	public static void setOnUpdateObjectsListener(OnUpdateObjectsListener listener) {
		onUpdateObjectsListener = listener;
		if (objectsLoaded && listener != null) {
			listener.onUpdateObjectsListener();
		}
	}

	static JSONArray getObjects() {
		return objects;
	}

	/** Fetches the objects off the main thread and hands them over on it. */
	private static void loadObjects(final int forSession) {
		final String params = "app_id=" + appId + "&device_id=" + deviceId + "&user_id=" + userId;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(OBJECTS_URL).openConnection();
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = con.getOutputStream();
					out.write(params.getBytes("UTF-8"));
					out.close();
					InputStream in = con.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
					}
					in.close();
					final JSONArray loaded = new JSONArray(body.toString("UTF-8"));
					main.post(new Runnable() {
						public void run() {
							if (forSession != session) {
								return;
							}
							objects = loaded;
							objectsLoaded = true;
							if (onUpdateObjectsListener != null) {
								onUpdateObjectsListener.onUpdateObjectsListener();
							}
						}
					});
				} catch (Exception e) {
					Log.w(TAG, "Objects not loaded: " + e);
				}
			}
		}).start();
	}
}
