/*
 * Opens the competitions list from Inicio's Competición section and checks its two rows without
 * price, the photo on the second row and the page a row opens. It then binds the list's adapter
 * directly to two items, one with a bitmap and one without. The first row's view is passed back in
 * as the recycled view for the second item.
 */
package es.drabenor.jarama.ui.listados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.adapters.AdaptadorListadoPrecioNo;
import es.drabenor.jarama.datamodel.PrecioNoListItem;
import es.drabenor.jarama.web.WebNavigator;

@RunWith(RobolectricTestRunner.class)
public class ListadoNoPrecioTest {

	/** Inicio > Competición > Listado shows the competitions without price; a row opens its page. */
	@Test
	public void competiciones() {
		TestSupport.server();
		Activity listado = ListadoPrecioTest.seccion(R.id.btn_competicion, R.id.btListado);
		// Each row gives two lines, title and subtitle, with no price line as the priced list has.
		assertEquals("Campeonato de Resistencia\nPrueba de 4 horas\nCopa de Monoplazas\nTercera cita del año\n",
				ListadoPrecioTest.filas(listado, 2));
		ImageView foto = ListadoPrecioTest.fila(listado, 1).findViewById(R.id.listado_imagen_item);
		assertNotNull(((BitmapDrawable) foto.getDrawable()).getBitmap());
		ListadoPrecioTest.pulsa(listado, 1, WebNavigator.class, "http://www.circuito-web.example/competicion/monoplazas");

		// A reused row bound to an entry without a photo shows the placeholder, not the last photo.
		PrecioNoListItem conFoto = new PrecioNoListItem("", "Con foto", "", "");
		conFoto.setImagen(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		ArrayList<PrecioNoListItem> items = new ArrayList<>(List.of(conFoto, new PrecioNoListItem("", "Sin foto", "", "")));
		AdaptadorListadoPrecioNo adaptador = new AdaptadorListadoPrecioNo(listado, R.layout.list_item_noprecio, items);
		// getView(0) builds a row showing the 4x4 bitmap, and handing that row to getView(1) makes
		// the adapter reuse it for the item that has no image.
		View fila = adaptador.getView(1, adaptador.getView(0, null, null), null);
		assertEquals(R.drawable.no_imagen, shadowOf(((ImageView) fila.findViewById(R.id.listado_imagen_item)).getDrawable()).getCreatedFromResId());
	}
}
