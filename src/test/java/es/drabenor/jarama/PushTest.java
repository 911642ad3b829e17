/*
 * Follows a push from registration to the shown window. Launching Splash starts GCM registration;
 * the test runs the resulting GCMIntentService by hand and waits for the token to reach the Refs
 * server at /service/1. It then broadcasts a GCM message, runs the service again, checks the
 * posted notification, and opens Splash with that notification's intent to find a window whose URL
 * carries notifId 7. The shadow WebView finishes loading as soon as a client is set, so the window
 * appears without a real network.
 */
package es.drabenor.jarama;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import com.google.android.gcm.GCMRegistrar;

import es.drabenor.jarama.ui.Splash;
import stubserver.StubServer;

/** GCM registration reaches the Refs server; a push message's notification opens its window. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.PaginaCargada.class)
public class PushTest {

	/** The device's web view: the page finishes loading once the app has set its client. */
	@Implements(WebView.class)
	public static class PaginaCargada extends ShadowWebView {
		/**
		 * The WebView this shadow belongs to, handed to the client callbacks.
		 */
		@RealObject WebView web;

		@Implementation
		protected void setWebViewClient(WebViewClient client) {
			super.setWebViewClient(client);
			// Fires only when a URL was loaded before the client was set; otherwise no page has
			// started yet.
			if (getLastLoadedUrl() != null) {
				client.onPageStarted(web, getLastLoadedUrl(), null);
				client.onPageFinished(web, getLastLoadedUrl());
			}
		}
	}

	/** Runs, as the host does, the service that the app's GCM receiver started. */
	private static void servicio(Application app) {
		// Robolectric only records started services, so each one is taken from the queue and run
		// here.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
		// onStartCommand is called right after create, delivering the intent as the host would.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onStartCommand(intent, 0, 1);
	}

	@Test
	public void push() {
		StubServer server = TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(Splash.class).setup();
		servicio(app);
		TestSupport.waitFor(() -> server.records().stream().anyMatch(r -> "/service/1".equals(r.get("path"))));
		Map<String, String> registro = server.records().stream().filter(r -> "/service/1".equals(r.get("path"))).findFirst().get();
		assertEquals("refs.sdk.example", registro.get("host"));
		assertNotEquals("", registro.get("token"));
		// The token sent matches the one GCMRegistrar stored, and it is not empty.
		assertEquals(GCMRegistrar.getRegistrationId(app), registro.get("token"));

		// Addressed to this package; notifId, title and msg are the extras the service reads.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("notifId", "7").putExtra("title", "Jarama").putExtra("msg", "Oferta");
		app.sendBroadcast(push);
		// Lets the main looper deliver the broadcast, which queues the service.
		TestSupport.waitFor(() -> true);
		servicio(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestSupport.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Jarama", shadowOf(n).getContentTitle().toString());
		assertEquals("Oferta", shadowOf(n).getContentText().toString());

		Intent abrir = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), abrir.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, abrir).setup().get();
		ViewGroup root = splash.findViewById(android.R.id.content);
		// Second to last child: the window's WebView sits before its close button, the same
		// two-child layout that RefsTest checks.
		TestSupport.waitFor(() -> root.getChildAt(root.getChildCount() - 2) instanceof WebView);
		String url = ((WebView) root.getChildAt(root.getChildCount() - 2)).getUrl();
		// The URL carries the notifId from the push.
		assertTrue(url, url.startsWith("http://www.circuito.example/promo.html?1=1&") && url.contains("&nid=7&"));
	}
}
