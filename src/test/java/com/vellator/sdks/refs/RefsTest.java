/*
 * Drives the Refs SDK end to end under Robolectric. Each test writes element JSON into a temporary
 * folder served by a StubServer, starts a session and waits for its initial fetch. It then checks
 * what reached the server, what the local database holds, and which windows, browsers or
 * notifications appeared. Two shadows replace device services: every WebView load succeeds, and
 * proximity alerts are recorded in a static list. setUp grants fine location and fixes the last
 * known position at 40.5, -3.5, which is why those numbers appear in the requests. tearDown ends
 * the session so the next test can start a new one.
 */
package com.vellator.sdks.refs;

import static es.drabenor.jarama.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.vellator.sdks.refs.util.UtilDataBase;
import com.vellator.sdks.sets.Sets;

import es.drabenor.jarama.ui.Splash;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * Both shadows apply to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RefsTest.LoadingWebView.class, RefsTest.FenceLocationManager.class })
public class RefsTest {

	/** The device's WebView: every page loads (its client hears of it on the main looper). */
	@Implements(WebView.class)
	public static class LoadingWebView extends ShadowWebView {
		@Implementation
		protected void loadUrl(String url) {
			// Queues the success callbacks and then lets the base shadow record the URL, so a load
			// never fails or stalls in these tests.
			performSuccessfulPageLoadClientCallbacks();
			super.loadUrl(url);
		}
	}

	/** The device's location service: keeps the proximity alerts asked for. */
	@Implements(LocationManager.class)
	public static class FenceLocationManager extends ShadowLocationManager {
		/**
		 * Static because Robolectric creates the shadow, not the test; setUp clears it so alerts
		 * from one test do not carry over into the next.
		 */
		static final List<Object[]> alerts = new ArrayList<>();

		@Implementation
		protected void addProximityAlert(double lat, double lon, float radius, long expiration, PendingIntent pi) {
			// The expiration is not kept; the tests only check position, radius and the
			// PendingIntent to fire.
			alerts.add(new Object[] { lat, lon, radius, pi });
		}
	}

	// Each time Refs hands over windows, records their URLs joined by spaces, in the order given.
	public static class PromoActivity extends Activity implements UpdateElementsListener {
		final List<String> got = new ArrayList<>();

		public void updatedElements(ArrayList<ElemWindow> windows) {
			got.add(windows.stream().map(ElemWindow::getURL).collect(Collectors.joining(" ")));
		}
	}

	static final String URL = "http://www.circuito.example/promo.html";
	// A window with notifId 7 and no storable flag, a browser element with a redirect schema, and
	// a notification with notifId 3.
	static final String WNDW = "{\"id\":1,\"type\":\"wndw\",\"data\":{\"url\":\"" + URL + "\",\"notifId\":7}}";
	static final String BRWS = "{\"id\":2,\"type\":\"brws\",\"data\":{\"url\":\"www.circuito.example/o.html\",\"schema\":\"jarama://\"}}";
	static final String NTFC = "{\"id\":4,\"type\":\"ntfc\",\"data\":{\"notifId\":3,\"title\":\"Aviso\",\"text\":\"Entradas\",\"time\":1700000000}}";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();
	StubServer server;
	// A shown window adds two children here: the WebView first, then its close button.
	ViewGroup root = new RelativeLayout(app);

	@Before
	public void setUp() {
		// Serves from the per-test temporary folder, so serve and write decide what each request
		// gets back.
		server = StubServer.start(tmp.getRoot());
		FenceLocationManager.alerts.clear();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Requests made after this report lat 40.5 and lon -3.5 until locate is called again.
		locate(40.5, -3.5);
	}

	@After
	public void tearDown() {
		Refs.endSession();
	}

	void locate(double lat, double lon) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	void write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	void serve(String... elements) throws Exception {
		// Writes the element list that the Refs elements fetch returns; with no arguments it is an
		// empty array.
		write("refs.sdk.example/elements.json", "[" + String.join(",", elements) + "]");
	}

	void start() {
		// App id 5 is what the requests then report as app_id and appid.
		Refs.startSession(app, true, true, 5L, 1);
		awaitFetch();
	}

	void awaitFetch() {
		// The task is captured first because a later session replaces the static field.
		Refs.AsyncCommsTask task = Refs.asyncInitialGet;
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	List<Map<String, String>> sent(String path) {
		return server.records().stream().filter(r -> r.get("path").equals(path)).collect(Collectors.toList());
	}

	// pairs alternates key and expected value; the key is also the failure message.
	static void assertSent(Map<String, String> rec, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2)
			assertEquals(pairs[i], pairs[i + 1], rec.get(pairs[i]));
	}

	List<Element> rows() {
		List<Element> out = new ArrayList<>();
		// Reads the stored element rows in cursor order and closes the cursor before returning.
		Cursor c = UtilDataBase.getInstance().getCursor(0, null);
		while (c.moveToNext())
			out.add(new Element(c));
		c.close();
		return out;
	}

	String elemIds() {
		return rows().stream().map(e -> "" + e.getElementId()).collect(Collectors.joining(" "));
	}

	/** A link followed in a shown window loads there: still the window and one close button. */
	void followLink(WebView window) {
		// The link must load inside the same WebView; a child count of 2 shows that no extra
		// window or button was added.
		window.loadUrl("http://www.circuito.example/enlace.html");
		waitFor(() -> "http://www.circuito.example/enlace.html".equals(window.getUrl()));
		assertEquals(2, root.getChildCount());
	}

	@Test
	public void startSessionFetchesStoresOpensBrowserAndDropsExpired() throws Exception {
		// Element 3 expired long ago (expires 1000), so it is dropped; the browser element opens
		// at once and is not kept, which leaves 1 and 4.
		serve(WNDW, BRWS, "{\"id\":3,\"type\":\"wndw\",\"expires\":1000}", NTFC);
		start();
		// date is 0 on the first fetch, and lat and lon come from setUp.
		assertSent(sent("/service/0").get(0), "app_id", "5", "device_id", "" + Sets.getDeviceId(), "user_id", "" + Sets.getUserId(),
				"lat", "40.5", "lon", "-3.5", "system", "1", "date", "0", "conn", "mobile");
		assertEquals("http://www.circuito.example/o.html?app_redir=jarama://", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("1 4", elemIds());

		// the older form, as another app would start it
		Refs.endSession();
		// The date saved by the first fetch must be sent by the next one.
		long date = app.getSharedPreferences("persistentDataRefs", 0).getLong("elemsDate", 0);
		// The form without the final argument must still fetch, now reporting app id 6.
		Refs.startSession(app, true, true, 6L);
		awaitFetch();
		assertSent(sent("/service/0").get(1), "app_id", "6", "date", "" + date);
	}

	@Test
	public void showWindowQueuedUntilFetchThenShownWithTrackingAndClose() throws Exception {
		// Id 31 keeps eid in the tracking URL apart from notifId 7.
		serve(WNDW.replace("\"id\":1", "\"id\":31"));
		Refs.startSession(app, true, true, 5L, 1);
		int[] closes = { 0 };
		// Called before the fetch has finished: it returns true and queues the request, so nothing
		// is shown yet.
		assertTrue(Refs.showWindow(7, root));
		// notifId 8 matches no element, so once the fetch ends its close callback runs once and
		// nothing is shown for it.
		Refs.showWindow(8, root, v -> closes[0]++);
		assertEquals(0, root.getChildCount());
		awaitFetch();
		waitFor(() -> root.getChildCount() == 2);
		assertEquals(1, closes[0]);
		WebView ventana = (WebView) root.getChildAt(0);
		// The window URL gets 1=1, the app id, device id, notifId, element id and the position
		// from setUp appended as query parameters.
		assertEquals(URL + "?1=1&aid=5&did=" + Sets.getDeviceId() + "&nid=7&eid=31&lat=40.5&long=-3.5",
				shadowOf(ventana).getLastLoadedUrl());
		followLink(ventana);
		// Child 1 is the close button; clicking it removes both children.
		root.getChildAt(1).performClick();
		assertEquals(0, root.getChildCount());
		assertEquals("", elemIds()); // not storable: shown once
	}

	@Test
	public void showWindowRootShowsFirstWindowAltAddressOutsideArea() throws Exception {
		// Element 9's area is centred far from setUp's 40.5, -3.5, so its altUrl is loaded instead
		// of url; being storable, it stays in the database.
		serve("{\"id\":9,\"type\":\"wndw\",\"lat\":40.6172,\"lon\":-3.5856,\"radius\":500,\"data\":{\"url\":\"" + URL
				+ "\",\"altUrl\":\"http://www.circuito.example/fuera.html\",\"storable\":true}}", WNDW);
		start();
		// With no notifId, the first stored window is shown, which is element 9 because it came
		// first in the list.
		Refs.showWindow(root);
		waitFor(() -> root.getChildCount() == 2);
		assertEquals("http://www.circuito.example/fuera.html", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
		followLink((WebView) root.getChildAt(0));
		assertTrue(root.getChildAt(1) instanceof Button);
		assertEquals("9 1", elemIds()); // storable: kept
	}

	@Test
	public void activePromosHandTheStoredWindowsAfterAFetch() throws Exception {
		// Only window elements count as promos, so notification element 4 is left out.
		serve(WNDW, NTFC, "{\"id\":5,\"type\":\"wndw\",\"data\":{\"url\":\"http://b\"}}");
		start();
		PromoActivity act = Robolectric.buildActivity(PromoActivity.class).setup().get();
		// Delivery is asynchronous, so the test waits for the listener.
		Refs.getActivePromos(act);
		waitFor(() -> act.got.size() == 1);
		// Returns the JSON at once and also calls the listener a second time, with the same list.
		String json = Refs.getActivePromosJson(act);
		assertTrue(json, json.contains("\"elementId\":1,") && json.contains("\"elementId\":5,") && !json.contains("\"elementId\":4,"));
		waitFor(() -> act.got.size() == 2);
		assertEquals(URL + " http://b", act.got.get(0));
		assertEquals(act.got.get(0), act.got.get(1));
	}

	@Test
	public void tokenAndPositionReachTheServer() throws Exception {
		serve();
		start();
		// Both calls send without waiting; the reported position is the one set just before
		// updateGeoNotification.
		Refs.registerForNotifications("tok");
		locate(40.6, -3.6);
		Refs.updateGeoNotification();
		waitFor(() -> sent("/service/1").size() == 1 && sent("/service/2").size() == 1);
		String dev = "" + Sets.getDeviceId(), user = "" + Sets.getUserId();
		// service/1 carries the push token with system Android and testing 1; service/2 carries
		// the new position.
		assertSent(sent("/service/1").get(0), "user_id", user, "device_id", dev, "token", "tok", "appid", "5", "system", "Android", "testing", "1");
		assertSent(sent("/service/2").get(0), "user_id", user, "device_id", dev, "lat", "40.6", "lon", "-3.6", "appid", "5");
	}

	@Test
	public void geofenceFromSetsObjectReportsEntryToServer() throws Exception {
		// Object 77 has a real position and gets a fence; object 78, at 0, 0, gets none, which the
		// size check of 1 confirms.
		write("sets.sdk.example/objects.json", "[{\"id\":77,\"more_info\":\"{\\\"lat\\\":40.6172,\\\"lon\\\":-3.5856}\"},"
				+ "{\"id\":78,\"more_info\":\"{\\\"lat\\\":0,\\\"lon\\\":0}\"}]");
		serve();
		start();
		waitFor(() -> !FenceLocationManager.alerts.isEmpty());
		assertEquals(1, FenceLocationManager.alerts.size());
		Object[] fence = FenceLocationManager.alerts.get(0);
		// The fence uses object 77's coordinates from more_info and a radius of 100.
		assertArrayEquals(new Object[] { 40.6172, -3.5856, 100f }, new Object[] { fence[0], fence[1], fence[2] });
		((PendingIntent) fence[3]).send(app, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
		// Firing the alert with KEY_PROXIMITY_ENTERING true counts as an entry, which sends
		// service/15 with a JSON header naming node 77 and app 5.
		waitFor(() -> sent("/service/15").size() == 1);
		JSONObject header = new JSONObject(sent("/service/15").get(0).get("header"));
		assertEquals(77, header.getLong("node_id"));
		assertEquals(5, header.getLong("app_id"));
	}

	@Test
	public void externalBrowserOpensStoredBrowserElements() throws Exception {
		serve();
		start();
		// Inserted straight into the database without a fetch, so only showExternalBrowser can
		// open it.
		UtilDataBase.getInstance().insert(0, new Element(new JSONObject(BRWS)).toContentValues());
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Refs.showExternalBrowser(act);
		assertEquals("http://www.circuito.example/o.html?app_redir=jarama://", shadowOf(act).getNextStartedActivity().getDataString());
		// The activity passed in is finished, and the element is removed once opened.
		assertTrue(act.isFinishing());
		assertEquals("", elemIds());
	}

	@Test
	public void allowNotificationsPostsStoredNotificationsOpeningReturnClass() throws Exception {
		serve(NTFC, WNDW);
		start();
		// Splash is the screen the notification opens; the last saved intent of its PendingIntent
		// targets it.
		Refs.allowNotifications(Splash.class);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
		assertEquals("Aviso", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Entradas", n.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull("a device refuses a notification without a small icon", n.getSmallIcon());
		Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
		assertEquals(Splash.class.getName(), opens[opens.length - 1].getComponent().getClassName());
		// The notification element is removed once posted, which leaves only window 1.
		assertEquals("1", elemIds());
	}

	@Test
	public void endSessionCancelsFetchFlushesQueueAndAllowsANewSession() throws Exception {
		serve(WNDW);
		// Not awaited, so the fetch is still running when the session ends.
		Refs.startSession(app, true, true, 5L, 1);
		Refs.AsyncCommsTask fetch = Refs.asyncInitialGet;
		int[] closes = { 0 };
		Refs.showWindow(8, root, v -> closes[0]++);
		// Ending the session cancels the fetch and flushes the queued window request by running
		// its close callback.
		Refs.endSession();
		assertTrue(fetch.isCancelled());
		assertEquals(1, closes[0]);
		waitFor(() -> fetch.getStatus() == AsyncTask.Status.FINISHED);
		// A new session fetches again, and the callback from the old queue does not run a second
		// time, so closes stays 1.
		start();
		assertTrue(Refs.showWindow(7, root));
		waitFor(() -> root.getChildCount() == 2);
		assertEquals(1, closes[0]);
	}

	@Test // upsert by element id; a failed fetch stores nothing and keeps the date
	public void refetchUpdatesInPlaceAndFailedFetchKeepsRowsAndDate() throws Exception {
		// Same element id 5 with a new name on the second fetch: the row id stays and only the
		// name changes.
		serve("{\"id\":5,\"name\":\"A\",\"type\":\"ntfc\"}");
		start();
		long id = rows().get(0).getId();
		serve("{\"id\":5,\"name\":\"B\",\"type\":\"ntfc\"}");
		Refs.endSession();
		start();
		assertEquals(1, rows().size());
		assertEquals(id, rows().get(0).getId());
		assertEquals("B", rows().get(0).getName());
		SharedPreferences prefs = app.getSharedPreferences("persistentDataRefs", 0);
		long date = prefs.getLong("elemsDate", 0);
		// This reply is not valid JSON (no closing bracket), so nothing is stored and the saved
		// date is kept.
		write("refs.sdk.example/elements.json", "[{\"id\":6,\"type\":\"ntfc\"}");
		Refs.endSession();
		start();
		// The third request still sends the date saved by the second fetch.
		assertSent(sent("/service/0").get(2), "date", "" + date);
		assertEquals("5", elemIds());
		assertEquals(date, prefs.getLong("elemsDate", 0));
	}
}
