/*
 * Checks how WebNavigator handles its WEBSITE page: it loads the page under a dialog and reports a
 * load error in a toast. It also checks Back through the WebView's history, the home and back
 * buttons, and what survives stopping and re-creating the activity. WebView behaviour is driven
 * through Robolectric's shadow, which records the loaded URL and history and exposes the
 * WebViewClient the screen set.
 */
package es.drabenor.jarama.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.drabenor.jarama.R;
import es.drabenor.jarama.ui.Inicio;

@RunWith(RobolectricTestRunner.class)
public class WebNavigatorTest {

	@Test
	public void cargaConDialogoAvisaDelErrorYVuelve() {
		String url = "http://www.circuito.example/promo.html";
		WebNavigator web = Robolectric.buildActivity(WebNavigator.class,
				new Intent(RuntimeEnvironment.getApplication(), WebNavigator.class).putExtra("WEBSITE", url)).setup().get();
		WebView vista = web.findViewById(R.id.act_social_detalle_webView_detalle_browser);
		assertEquals(url, shadowOf(vista).getLastLoadedUrl());
		Dialog cargando = ShadowDialog.getLatestDialog();
		assertTrue(cargando.isShowing());

		// Calling the screen's own WebViewClient directly plays the part of the WebView's load
		// events.
		WebViewClient cliente = shadowOf(vista).getWebViewClient();
		cliente.onReceivedError(vista, WebViewClient.ERROR_HOST_LOOKUP, "sin red", url);
		// The toast text is a fixed prefix followed by the error description passed in.
		assertEquals("La web no ha podido ser cargada! sin red", ShadowToast.getTextOfLatestToast());
		cliente.onPageFinished(vista, url);
		assertFalse(cargando.isShowing());

		// After a followed link, Back goes to the page before it; with none behind, it closes.
		shadowOf(vista).pushEntryToHistory(url);
		vista.loadUrl("http://www.circuito.example/otra.html");
		shadowOf(vista).pushEntryToHistory("http://www.circuito.example/otra.html");
		atras(web);
		assertEquals(url, vista.getUrl());
		assertFalse(web.isFinishing());
		atras(web);
		assertTrue(web.isFinishing());

		web.findViewById(R.id.btn_home).performClick();
		Intent inicio = shadowOf(web).getNextStartedActivity();
		// The class name and the masked CLEAR_TOP flag are joined so one equality checks both; a
		// missing flag would append 0.
		assertEquals(Inicio.class.getName() + Intent.FLAG_ACTIVITY_CLEAR_TOP,
				inicio.getComponent().getClassName() + (inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// A second activity is built from the same intent because the first is already finishing.
		WebNavigator otra = Robolectric.buildActivity(WebNavigator.class, web.getIntent()).setup().get();
		otra.findViewById(R.id.btn_back).performClick();
		assertTrue(otra.isFinishing());
	}

	/** Leaving the screen stops it without destroying it; re-created, it loads its page again with its client. */
	@Test
	public void seParaYSeRecreaConSuPagina() {
		String url = "http://www.circuito.example/promo.html";
		ActivityController<WebNavigator> c = Robolectric.buildActivity(WebNavigator.class,
				new Intent(RuntimeEnvironment.getApplication(), WebNavigator.class).putExtra("WEBSITE", url)).setup();
		// The callbacks are registered after setup, so only the steps from here on are recorded.
		List<String> pasos = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) { pasos.add("stopped"); }
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) { pasos.add("destroyed"); }
		});
		c.pause().stop();
		// Stopping alone adds only stopped; destroyed would show that the activity was torn down.
		assertEquals(List.of("stopped"), pasos);
		c.restart().resume();

		shadowOf((WebView) c.get().findViewById(R.id.act_social_detalle_webView_detalle_browser)).pushEntryToHistory(url);
		// recreate gives a new activity and WebView, and its URL, JavaScript setting and client
		// are checked on that new view.
		WebView vista = c.recreate().get().findViewById(R.id.act_social_detalle_webView_detalle_browser);
		assertEquals(url, vista.getUrl());
		assertTrue(vista.getSettings().getJavaScriptEnabled());
		// The dialog read here is the one the re-created screen showed, and its new client's
		// onPageFinished closes it.
		Dialog cargando = ShadowDialog.getLatestDialog();
		shadowOf(vista).getWebViewClient().onPageFinished(vista, url);
		assertFalse(cargando.isShowing());
	}

	static void atras(WebNavigator web) {
		// A down event followed by an up event make one full Back press.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
