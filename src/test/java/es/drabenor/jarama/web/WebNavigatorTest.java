package es.drabenor.jarama.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

		web.findViewById(R.id.btn_home).performClick();
		Intent inicio = shadowOf(web).getNextStartedActivity();
		assertEquals(Inicio.class.getName() + Intent.FLAG_ACTIVITY_CLEAR_TOP,
				inicio.getComponent().getClassName() + (inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP));
		web.findViewById(R.id.btn_back).performClick();
		assertTrue(web.isFinishing());
	}
}
