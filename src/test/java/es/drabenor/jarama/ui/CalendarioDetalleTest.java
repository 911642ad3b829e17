/*
 * Opens event details from the calendar that CalendarioTest.abrir builds, whose events are dated
 * from today. It checks each detail's date label, its photo and texts, and the web button, which
 * loads the event's portal page.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.web.WebNavigator;

@RunWith(RobolectricTestRunner.class)
public class CalendarioDetalleTest {

	/** Rows 0 and 1 of the calendar are events on 15/01 and 15/09: each detail names its own month. */
	@Test
	public void muestraElEventoConSuMes() throws Exception {
		Calendario cal = CalendarioTest.abrir();
		// The January and September events lie two years ahead, so their year is ANO + 2.
		String ano = String.valueOf(CalendarioTest.ANO + 2);
		CalendarioDetalle enero = CalendarioTest.leer(cal, R.id.example_swipe_lv_list, 0);
		assertEquals("15/ENE/" + ano, TestSupport.texts(enero.findViewById(R.id.textview_fecha)).trim());

		CalendarioDetalle sept = CalendarioTest.leer(cal, R.id.example_swipe_lv_list, 1);
		ImageView foto = sept.findViewById(R.id.imageViewPrincipal);
		// The photo loads in the background; 120 is the width of the image copied into the stub
		// data.
		TestSupport.waitFor(() -> ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth() == 120);
		String pantalla = TestSupport.texts(sept.getWindow().getDecorView()).replaceAll("\\s+", " ");
		// Collapsing whitespace lets the title, subtitle, date, text and button label be matched
		// as one line.
		assertTrue(pantalla, pantalla.contains("Septiembre Sub Septiembre 15/SEPT/" + ano + " Texto Septiembre Web"));
		sept.findViewById(R.id.btWebView).performClick();
		WebNavigator web = TestSupport.startNext(sept);
		// The page loaded is the event's urlPortal, "/ev/Septiembre", on the www host.
		assertEquals("http://www.circuito.example/ev/Septiembre",
				shadowOf((WebView) web.findViewById(R.id.act_social_detalle_webView_detalle_browser)).getLastLoadedUrl());
	}
}
