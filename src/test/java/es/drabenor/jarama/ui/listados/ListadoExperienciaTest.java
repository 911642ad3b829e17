/*
 * Drives the Eventos screen's Info button through to the list it opens. It checks the list's fixed
 * rows and that one row starts WebNavigator with the expected page, using the row helpers of
 * ListadoPrecioTest.
 */
package es.drabenor.jarama.ui.listados;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.ui.Eventos;
import es.drabenor.jarama.web.WebNavigator;

@RunWith(RobolectricTestRunner.class)
public class ListadoExperienciaTest {

	/** Eventos > Info shows the 4 fixed rows; a row opens its page. */
	@Test
	public void cuatroFilas() {
		Eventos eventos = Robolectric.buildActivity(Eventos.class).setup().get();
		eventos.findViewById(R.id.btInfo).performClick();
		Activity listado = TestSupport.startNext(eventos);
		// This asks for exactly 4 rows, and each row adds its own lines of text, so the first row
		// gives two lines before the second row's title.
		String filas = ListadoPrecioTest.filas(listado, 4);
		assertEquals(true, filas.startsWith("Eventos y Convenciones\nPonemos el Jarama a su disposición.\nCursos de Conducción\n")
				&& filas.contains("Actividades Karting\n") && filas.contains("Alquiler de Pista e Instalaciones\n"));
		// Index 3 is the fourth row, counted from zero.
		ListadoPrecioTest.pulsa(listado, 3, WebNavigator.class, "http://www.circuito-web.example/empresas/pista-e-instalaciones");
	}
}
