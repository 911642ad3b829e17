package es.drabenor.jarama.ui.listados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.web.WebNavigator;

@RunWith(RobolectricTestRunner.class)
public class ListadoNoPrecioTest {

	/** A6: Inicio > Competición > Listado shows the competitions without price; a row opens its page. */
	@Test
	public void competiciones() {
		TestSupport.server();
		Activity listado = ListadoPrecioTest.seccion(R.id.btn_competicion, R.id.btListado);
		assertEquals("Campeonato de Resistencia\nPrueba de 4 horas\nCopa de Monoplazas\nTercera cita del año\n",
				ListadoPrecioTest.filas(listado, 2));
		ImageView foto = ListadoPrecioTest.fila(listado, 1).findViewById(R.id.listado_imagen_item);
		assertNotNull(((BitmapDrawable) foto.getDrawable()).getBitmap());
		ListadoPrecioTest.pulsa(listado, 1, WebNavigator.class, "http://www.circuito-web.example/competicion/monoplazas");
	}
}
