/*
 * Walks from Inicio through the Conduce section to its list, checks its 8 fixed rows by their
 * first and last texts, and checks that a row opens its page in WebNavigator.
 */
package es.drabenor.jarama.ui.listados;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.web.WebNavigator;

@RunWith(RobolectricTestRunner.class)
public class ListadoFerrariTest {

	/** Inicio > Conduce > section button shows the 8 fixed rows; a row opens its page. */
	@Test
	public void ochoFilas() {
		TestSupport.server();
		Activity listado = ListadoPrecioTest.seccion(R.id.btn_conduce, R.id.btn_launchActivity);
		// The count must be exactly 8, not at least 8.
		String filas = ListadoPrecioTest.filas(listado, 8);
		assertEquals(true, filas.startsWith("Conducir un Ferrari 430\nConduce un Ferrari F430 F1\n") && filas.endsWith("Copilotaje extremo\nSube en un auténtico coche de competición\n"));
		// Index 5 is the sixth of the 8 rows.
		ListadoPrecioTest.pulsa(listado, 5, WebNavigator.class, "http://www.experiencias-motor.example/conducir-un-formula_35.html");
	}
}
