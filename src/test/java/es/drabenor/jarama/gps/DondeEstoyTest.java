/*
 * Checks the DondeEstoy map, using ComoLlegarTest's map helpers through a static import. The map
 * must be hybrid and show the four facility markers first, in a fixed order. The first GPS fix
 * must then add a "Posicion Actual" marker, placed last, at the fix.
 */
package es.drabenor.jarama.gps;

import static es.drabenor.jarama.gps.ComoLlegarTest.*;
import static org.junit.Assert.*;

import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where am I. */
@RunWith(RobolectricTestRunner.class)
public class DondeEstoyTest {

	@Test
	public void mapaHibridoConInstalacionesYPosicion() {
		GoogleMap mapa = mapa(Robolectric.buildActivity(DondeEstoy.class).setup().get());
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, mapa.getMapType());
		fijar(LocationManager.GPS_PROVIDER, 40.6150, -3.5850);
		List<String> titulos = new ArrayList<String>();
		for (Marker m : mapa.getMarkers()) titulos.add(m.getTitle());
		assertEquals(Arrays.asList("Karting", "Restaurante", "Torre de Control", "Oficinas", "Posicion Actual"), titulos);
		// Index 4 is the own marker, after the four facilities; index 0, the karting, keeps its
		// fixed coordinates.
		en(40.6150, -3.5850, mapa.getMarkers().get(4).getPosition());
		en(40.613498, -3.583775, mapa.getMarkers().get(0).getPosition());
	}
}
