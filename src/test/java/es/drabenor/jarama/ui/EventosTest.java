/*
 * Drives the Eventos screen from the home screen under Robolectric. It checks the screen's text,
 * its six-slide pager and the dot lit on the last slide. It then checks the Contacta button's
 * email chooser and its toast when no mail app can take the intent, and that the Info button opens
 * the experiences list.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.ui.listados.ListadoExperiencia;

@RunWith(RobolectricTestRunner.class)
public class EventosTest {

	/**
	 * Reads a pager dot's background colour; the cast assumes each dot keeps a plain ColorDrawable
	 * background, so any other drawable fails the test with a ClassCastException.
	 */
	int color(Eventos eventos, int punto) {
		return ((ColorDrawable) eventos.findViewById(punto).getBackground()).getColor();
	}

	/** Text, 6 slides with dots, Contacta chooser or toast, Info. */
	@Test
	public void eventos() {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		inicio.findViewById(R.id.btn_experiencias).performClick();
		Eventos eventos = TestSupport.startNext(inicio);
		assertTrue(TestSupport.texts(eventos.getWindow().getDecorView()).contains("Le asesoraremos sin compromiso."));
		ViewPager pager = eventos.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		// Jumps straight to the last page (index 5 of 6) without smooth scrolling, so the sixth
		// dot is the one expected lit.
		pager.setCurrentItem(5, false);
		assertEquals(0xFFFFE600, color(eventos, R.id.myRectangleView6));

		eventos.findViewById(R.id.btContacta).performClick();
		Intent chooser = shadowOf(eventos).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "reservas@circuito.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// From here on the shadow application refuses intents no installed activity can handle, so
		// the second tap must take the no-mail-client path and show the toast.
		shadowOf(eventos.getApplication()).checkActivities(true);
		eventos.findViewById(R.id.btContacta).performClick();
		assertEquals("No existen clientes de correo", ShadowToast.getTextOfLatestToast());

		eventos.findViewById(R.id.btInfo).performClick();
		assertEquals(ListadoExperiencia.class, TestSupport.startNext(eventos).getClass());
	}
}
