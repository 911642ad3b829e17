/*
 * Tests the priced list screen and provides the navigation and row helpers that the other list
 * tests call. A list is reached either by tapping through Inicio and a section screen or by
 * building ListadoPrecio with WSLINK and MODO extras. Each row is built from the adapter to read
 * its text, and tapped to check the screen and WEBSITE page it starts. The cases cover karting,
 * the kept karting adapter, the course filter and a stopped server.
 */
package es.drabenor.jarama.ui.listados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.ui.Inicio;
import es.drabenor.jarama.ui.KartingInstalaciones;
import es.drabenor.jarama.ui.Splash;
import es.drabenor.jarama.web.WebNavigator;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListadoPrecioTest {

	/**
	 * Splash's static adapters outlive a test, so clearing them stops a list kept by an earlier
	 * test from being shown instead of a fresh load.
	 */
	@Before
	public void sinListasGuardadas() {
		Splash.myAdapterKarting = null;
		Splash.myAdapterCurso = null;
	}

	/** Inicio, section button, section page, list button. */
	static Activity seccion(int boton, int botonLista) {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		inicio.findViewById(boton).performClick();
		Activity intermedia = TestSupport.startNext(inicio);
		intermedia.findViewById(botonLista).performClick();
		return TestSupport.startNext(intermedia);
	}

	static String filas(Activity listado, int n) {
		ListView lista = listado.findViewById(R.id.listadoCursos);
		// The adapter may not be set yet when the screen opens, so this waits for it before
		// counting.
		TestSupport.waitFor(() -> lista.getAdapter() != null);
		assertEquals(n, lista.getAdapter().getCount());
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < n; i++) out.append(TestSupport.texts(fila(listado, i)));
		return out.toString();
	}

	static View fila(Activity listado, int i) {
		ListView lista = listado.findViewById(R.id.listadoCursos);
		// convertView is null, so this is a fresh row built by the adapter, not the one on screen,
		// and its clicks run whatever listener the adapter set.
		return lista.getAdapter().getView(i, null, lista);
	}

	static void pulsa(Activity listado, int i, Class<?> pantalla, String web) {
		fila(listado, i).findViewById(R.id.layoutCurso).performClick();
		Activity next = TestSupport.startNext(listado);
		assertEquals(pantalla, next.getClass());
		assertEquals(web, next.getIntent().getStringExtra("WEBSITE"));
	}

	static Activity abre(String modo) {
		Intent i = new Intent().putExtra("WSLINK", "http://ws.circuito.example/curso/get-cursos").putExtra("MODO", modo);
		return Robolectric.buildActivity(ListadoPrecio.class, i).setup().get();
	}

	/** Fixed rows, karting entries with price and photo, rows open their pages, list kept. */
	@Test
	public void karting() {
		StubServer server = TestSupport.server();
		Activity listado = seccion(R.id.btn_karting, R.id.btn_launchActivity);
		assertEquals("Instalaciones Karting\n¡Descubre los detalles del nuevo Karting del Circuito del Jarama!\n"
				+ "Cumpleaños y Celebraciones\nCumpleaños, comuniones, despedidas, reuniones de amigos...\n"
				+ "Karting: tanda libre de 10 minutos\nKarts de 270 cc en la pista del circuito\n18\n"
				+ "Karting: Gran Premio entre amigos\nEntrenos, clasificación y carrera\n45\n", filas(listado, 4));
		assertNotNull(((BitmapDrawable) ((ImageView) fila(listado, 2).findViewById(R.id.listado_imagen_item)).getDrawable()).getBitmap());
		ListView lista = listado.findViewById(R.id.listadoCursos);
		// Row 0 is tapped on its on-screen child rather than on a built row. Its result is read
		// from the started intent rather than through startNext.
		TestSupport.waitFor(() -> lista.getChildCount() > 0);
		lista.getChildAt(0).findViewById(R.id.layoutCurso).performClick();
		assertEquals(KartingInstalaciones.class.getName(), shadowOf(listado).getNextStartedActivity().getComponent().getClassName());
		pulsa(listado, 1, WebNavigator.class, "http://www.circuito-web.example/particulares/karting/eventos");
		pulsa(listado, 2, WebNavigator.class, "http://www.circuito-web.example/particulares/karting/tandas");

		// This is a second visit to karting: the new list must show the very adapter kept in
		// Splash, and server's records are checked for any request path containing get-cursos.
		TestSupport.server();
		Activity otra = seccion(R.id.btn_karting, R.id.btn_launchActivity);
		assertSame(Splash.myAdapterKarting, ((ListView) otra.findViewById(R.id.listadoCursos)).getAdapter());
		server.records().forEach(r -> assertEquals(false, r.get("path").contains("get-cursos")));
	}

	/** MODO "curso " keeps only the titles holding "curso ". */
	@Test
	public void filtroCursoKarting() {
		TestSupport.server();
		assertEquals("Curso de iniciación al pilotaje\nTu primer día en pista con monitor\n190\n"
				+ "Curso de perfeccionamiento\nTrazadas, frenada y reglaje\n290\n", filas(abre("curso "), 2));
	}

	/** Server down: no crash; only karting's fixed rows; nothing kept, so the next visit asks again. */
	@Test
	public void sinRespuesta() {
		// filas waits for an adapter, so even with the server stopped each screen must still set
		// one: empty for courses and competitions, and the 2 fixed rows for karting.
		TestSupport.server().stop();
		filas(abre("curso "), 0);
		filas(abre("karting"), 2);
		Intent i = new Intent().putExtra("WSLINK", "http://ws.circuito.example/competicion/get-competiciones");
		filas(Robolectric.buildActivity(ListadoNoPrecio.class, i).setup().get(), 0);
		// With the server back, the course list loads its 2 rows, so the empty result was not
		// kept.
		TestSupport.server();
		filas(abre("curso "), 2);
	}
}
