/*
 * Tests the launch screen under Robolectric. endVideo checks that the splash video started from
 * its raw resource, then fires the completion listener, after which the screen acts on
 * connectivity. Online, completion starts Inicio, records the start event in the tracking SDK,
 * broadcasts a registration request and reaches the SDK's service path on the stub server.
 * Offline, it shows a no-internet alert whose positive button finishes the screen.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.VideoView;

import com.vellator.sdks.sets.Sets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private static VideoView endVideo(Splash splash) {
		VideoView video = splash.findViewById(R.id.splash_video_splash);
		// The video must already be playing, from a URI ending in the raw resource id.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.video_final_comprimido));
		// Invokes the completion listener directly, with a null player, to end the video at once.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		return video;
	}

	/** Online: video, Refs session, StartApp, GCM registration, then Inicio. */
	@Test
	public void launchOnline() {
		StubServer server = TestSupport.server();
		// Clears the SDK's event list so index 0 is this launch's first event.
		Sets.getTrackedEvents().clear();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		endVideo(splash);
		assertEquals(Inicio.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals("StartApp", Sets.getTrackedEvents().get(0)[1]);
		boolean registro = false;
		// Any broadcast with the registration action counts; its order and extras are not checked.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			registro |= "com.google.android.c2dm.intent.REGISTRATION".equals(i.getAction());
		assertTrue(registro);
		// The service request can arrive after Inicio starts, so the log is polled for it.
		TestSupport.waitFor(() -> server.records().stream().anyMatch(r -> "refs.sdk.example".equals(r.get("host")) && "/service/0".equals(r.get("path"))));
	}

	/** Offline: dialog, OK closes the app. */
	@Test
	public void launchOffline() {
		TestSupport.server();
		Context ctx = RuntimeEnvironment.getApplication();
		// With no active network the screen takes the offline path.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		endVideo(splash);
		assertNull(shadowOf(splash).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No hay acceso a internet", shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing can happen after the click returns, so it is polled for.
		TestSupport.waitFor(splash::isFinishing);
	}
}
