/*
 * Robolectric tests of the two route screens. ComoLlegarGps shows the track on a map and, at the
 * first fix, adds the own position and a driving route fetched from the stub server's directions
 * endpoint. ComoLlegarRuta lists the steps of a route from its current fix. Each test drives the
 * screens with simulated fixes from fijar and checks the map through mapa and en. The stub server
 * records each request, and rutas reads back the directions ones to check how often, and with
 * which parameters, a route was asked for. The other map tests reuse these static helpers.
 */
package es.drabenor.jarama.gps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import stubserver.StubServer;

/** The map to the track and the route steps. */
@RunWith(RobolectricTestRunner.class)
public class ComoLlegarTest {

	/**
	 * Reaches the map through the support fragment with this id, so the other map screens, which
	 * the other tests also pass here, share the helper.
	 */
	static GoogleMap mapa(FragmentActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.activity_comollegar_map)).getMap();
	}

	static void fijar(String proveedor, double lat, double lng) {
		Location l = new Location(proveedor);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Moves the main looper clock on by two seconds before stamping the fix, so each fix's
		// elapsed-realtime stamp lies at least two seconds after the one before.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Marks the provider enabled before the fix is simulated, whether the screen under test
		// listens to GPS or to network.
		shadowOf(lm).setProviderEnabled(proveedor, true);
		shadowOf(lm).simulateLocation(l);
		// Runs the main looper so the listener callbacks, and what they post, are done before the
		// caller checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void en(double lat, double lng, LatLng p) {
		// Both coordinates must match within 1e-5 degrees, so a point rounded to five decimals,
		// such as 40.61582 for 40.615822, still passes.
		assertEquals(lat, p.latitude, 1e-5);
		assertEquals(lng, p.longitude, 1e-5);
	}

	static List<Map<String, String>> rutas(StubServer s) {
		List<Map<String, String>> r = s.records();
		// Keeps only the requests whose path ends in /directions/json, leaving out image and other
		// data requests.
		r.removeIf(x -> !x.get("path").endsWith("/directions/json"));
		return r;
	}

	@Test
	public void mapaConRutaYPasos() {
		StubServer server = TestSupport.server();
		ComoLlegarGps gps = Robolectric.buildActivity(ComoLlegarGps.class).setup().get();
		GoogleMap mapa = mapa(gps);
		// Before any fix the map holds just the track's marker, and the camera is centred on it.
		assertEquals(1, mapa.getMarkers().size());
		assertEquals("Jarama", mapa.getMarkers().get(0).getTitle());
		en(40.615822, -3.584017, mapa.getCameraTarget());

		// The first fix shows the searching dialog and adds the own marker at once; the route
		// arrives later, from a background request.
		fijar(LocationManager.GPS_PROVIDER, 40.4168, -3.7038);
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(gps.getString(R.string.gps_buscandoRuta), shadowOf(pd).getMessage());
		assertEquals(2, mapa.getMarkers().size());
		// Waits for the polyline rather than the dialog, since the route is drawn only once the
		// reply is parsed; by then the dialog must be gone.
		TestSupport.waitFor(() -> !mapa.getPolylines().isEmpty());
		assertFalse(pd.isShowing());
		List<LatLng> ruta = mapa.getPolylines().get(0).getPoints();
		en(40.4168, -3.7038, ruta.get(0));
		// The route runs from the fix to the track; its last point is within 1e-5 of the track's
		// 40.615822, -3.584017.
		en(40.61582, -3.58402, ruta.get(ruta.size() - 1));
		assertEquals("driving", rutas(server).get(0).get("mode"));

		// Later fixes only move the own marker; the route is asked for once.
		fijar(LocationManager.GPS_PROVIDER, 40.5, -3.65);
		// Marker 1 is the own marker, moved to the new fix rather than added again.
		en(40.5, -3.65, mapa.getMarkers().get(1).getPosition());
		assertEquals(1, rutas(server).size());
		assertEquals(1, mapa.getPolylines().size());

		gps.findViewById(R.id.img_launchNavigator).performClick();
		Intent nav = shadowOf(gps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, nav.getAction());
		// The navigator is sent to the track by name in a google.navigation query.
		assertTrue(nav.getDataString().startsWith("google.navigation:q=Circuito del Jarama"));

		gps.findViewById(R.id.img_gpsIndications).performClick();
		ComoLlegarRuta ruta2 = TestSupport.startNext(gps);
		// Started again before the steps screen makes its request; the checks below take the first
		// directions record to be that request.
		TestSupport.server();
		// The steps screen takes its origin from a network fix, which the request sends as
		// "lat,lng".
		fijar(LocationManager.NETWORK_PROVIDER, 40.45, -3.69);
		ProgressDialog cargando = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Cargando...", shadowOf(cargando).getMessage());
		ListView lista = ruta2.findViewById(R.id.listadoRuta);
		TestSupport.waitFor(() -> lista.getAdapter() != null);
		assertFalse(cargando.isShowing());
		Map<String, String> pedido = rutas(server).get(0);
		assertEquals("40.45,-3.69", pedido.get("origin"));
		assertEquals("40.615822,-3.584017", pedido.get("destination"));
		// The stub route has four steps, and each gets one row.
		assertEquals(4, lista.getAdapter().getCount());
		String fila = TestSupport.texts(lista.getAdapter().getView(0, null, lista));
		// A row holds the step's number, the instruction without HTML tags, and a distance in
		// kilometres with a decimal comma, such as "1,3 km".
		assertTrue(fila, fila.contains("1.") && fila.contains("Dirígete al noreste") && fila.matches("(?s).*\\d,\\d km.*"));
		assertFalse(fila.contains("<b>"));

		// The steps are fetched once: the listener stops after the first fix.
		fijar(LocationManager.NETWORK_PROVIDER, 40.46, -3.69);
		assertEquals(1, rutas(server).size());

		ruta2.findViewById(R.id.img_launchNavigator).performClick();
		assertTrue(shadowOf(ruta2).getNextStartedActivity().getDataString().startsWith("google.navigation:"));
		ruta2.findViewById(R.id.img_gpsMap).performClick();
		// The map button leads back to ComoLlegarGps.
		assertEquals(ComoLlegarGps.class.getName(), shadowOf(ruta2).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sinConexionNoHayRutaNiPasos() {
		// With the server down, the route and steps requests fail, yet each screen must still
		// close its dialog.
		TestSupport.server().stop();
		try {
			ComoLlegarGps gps = Robolectric.buildActivity(ComoLlegarGps.class).setup().get();
			fijar(LocationManager.GPS_PROVIDER, 40.4168, -3.7038);
			Dialog pd = ShadowDialog.getLatestDialog();
			TestSupport.waitFor(() -> !pd.isShowing());
			assertTrue(mapa(gps).getPolylines().isEmpty());

			gps.findViewById(R.id.img_gpsIndications).performClick();
			ComoLlegarRuta ruta = TestSupport.startNext(gps);
			fijar(LocationManager.NETWORK_PROVIDER, 40.45, -3.69);
			ListView lista = ruta.findViewById(R.id.listadoRuta);
			// Even with no reply the list gets an adapter, an empty one, and the loading dialog is
			// closed.
			TestSupport.waitFor(() -> lista.getAdapter() != null);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(0, lista.getAdapter().getCount());
		} finally {
			// Starts the server again for the tests that follow, whether or not the checks passed.
			TestSupport.server();
		}
	}

	/** No navigator app: a toast on both screens; leaving the steps screen before a fix stops its updates. */
	@Test
	public void sinNavegadorYSinFijo() {
		// Makes starting an intent that no installed activity handles fail as it does on a device,
		// so both navigator buttons take the no-navigator path and show a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComoLlegarGps gps = Robolectric.buildActivity(ComoLlegarGps.class).setup().get();
		gps.findViewById(R.id.img_launchNavigator).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		ActivityController<ComoLlegarRuta> ruta = Robolectric.buildActivity(ComoLlegarRuta.class).setup();
		ruta.get().findViewById(R.id.img_launchNavigator).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("No hay ningún navegador instalado", ShadowToast.getTextOfLatestToast());

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Destroying the steps screen before it gets any fix must remove exactly one location
		// listener.
		int antes = shadowOf(lm).getLocationUpdateListeners().size();
		ruta.pause().stop().destroy();
		assertEquals(antes - 1, shadowOf(lm).getLocationUpdateListeners().size());
	}
}
