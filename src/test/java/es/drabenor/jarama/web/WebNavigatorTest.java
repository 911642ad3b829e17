package es.drabenor.jarama.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

		WebViewClient cliente = shadowOf(vista).getWebViewClient();
		cliente.onReceivedError(vista, WebViewClient.ERROR_HOST_LOOKUP, "sin red", url);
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
		assertEquals(Inicio.class.getName() + Intent.FLAG_ACTIVITY_CLEAR_TOP,
				inicio.getComponent().getClassName() + (inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP));
		WebNavigator otra = Robolectric.buildActivity(WebNavigator.class, web.getIntent()).setup().get();
		otra.findViewById(R.id.btn_back).performClick();
		assertTrue(otra.isFinishing());
	}

	static void atras(WebNavigator web) {
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
