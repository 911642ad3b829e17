/*
 * Checks the home screen under Robolectric. Its header image is downloaded once from the stub
 * server and then reused from the static cache by a second activity instance. Each section button
 * starts the expected screen with its extras. The burger menu opens, closes and is closed by back
 * before back finishes the activity. Each test's density qualifier decides which image file the
 * single request must ask for.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.ui.listados.*;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	/** Opens Inicio twice; the header image is fetched once, from the address given for the density. */
	private static Inicio abrir(String imagen) {
		// A new stub server for each open, so the request log checked below holds only the
		// requests made here.
		StubServer server = TestSupport.server();
		// Clearing the static cache forces the first Inicio to download; a bitmap left by an
		// earlier test would skip the request and break the count of one.
		Inicio.imagenHome = null;
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		ImageView iv = inicio.findViewById(R.id.ivInicio);
		// Waits until the view shows exactly the cached bitmap, not a placeholder drawable or a
		// different bitmap.
		TestSupport.waitFor(() -> iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap() == Inicio.imagenHome && Inicio.imagenHome != null);
		// The second instance must take its bitmap from the cache, so the server still logs only
		// one request.
		Inicio otra = Robolectric.buildActivity(Inicio.class).setup().get();
		assertSame(Inicio.imagenHome, ((BitmapDrawable) ((ImageView) otra.findViewById(R.id.ivInicio)).getDrawable()).getBitmap());
		assertEquals(1, server.records().size());
		assertEquals("/documents/332527/680354/" + imagen, server.records().get(0).get("path"));
		return inicio;
	}

	private static Intent pulsar(Inicio inicio, int boton, Class<?> pantalla) {
		inicio.findViewById(boton).performClick();
		Intent i = shadowOf(inicio).getNextStartedActivity();
		assertEquals(pantalla.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Header image, six section buttons, burger menu and back. */
	@Test
	@Config(qualifiers = "mdpi")
	public void home() {
		Inicio inicio = abrir("Imagen6.png");
		assertEquals("karting", pulsar(inicio, R.id.btn_karting, PantallaIntermedia.class).getStringExtra("MODO"));
		// The cursos mode value carries a trailing space, and it is matched exactly as the screen
		// sends it.
		assertEquals("curso ", pulsar(inicio, R.id.btn_cursos, PantallaIntermedia.class).getStringExtra("MODO"));
		// The conduce button passes a serializable value instead of a MODO string.
		assertNotNull(pulsar(inicio, R.id.btn_conduce, PantallaIntermedia.class).getSerializableExtra("valorIntermedio"));
		assertEquals("competicion", pulsar(inicio, R.id.btn_competicion, PantallaIntermedia.class).getStringExtra("MODO"));
		pulsar(inicio, R.id.btn_experiencias, Eventos.class);
		pulsar(inicio, R.id.btn_eventos, Actualidad.class);

		inicio.findViewById(R.id.btn_slideMenu).performClick();
		assertTrue(inicio.mMenu.isMenuVisible());
		inicio.findViewById(R.id.btn_slideMenu).performClick();
		assertFalse(inicio.mMenu.isMenuVisible());
		// Opened once more so the first back press only closes the menu; the second press, with
		// the menu shut, finishes the activity.
		inicio.findViewById(R.id.btn_slideMenu).performClick();
		inicio.onBackPressed();
		assertFalse(inicio.mMenu.isMenuVisible());
		assertFalse(inicio.isFinishing());
		inicio.onBackPressed();
		assertTrue(inicio.isFinishing());
	}

	/** Higher densities take the larger image. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void imagenXhdpi() {
		abrir("Imagen8.png");
	}
}
