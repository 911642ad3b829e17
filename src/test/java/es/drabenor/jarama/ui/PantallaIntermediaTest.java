/*
 * Tests the intermediate section screen opened from the home buttons. seccion primes Inicio's
 * static image cache so home opens without a download, clicks a section button and builds the
 * screen it starts; pulsar and siguiente check the next started activity. The karting test follows
 * the auto-advancing slide pager and its dots, then the list, home and back buttons. The
 * competition test covers the link buttons and the Tiempos flow against a stub server that
 * answers, serves an empty folder, or loses to a cancel, and against a device with no network.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.ui.listados.*;
import es.drabenor.jarama.web.WebNavigator;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PantallaIntermediaTest {

	/**
	 * Empty directory used as the stub server's root, so Tiempos gets an empty reply.
	 */
	@Rule
	public TemporaryFolder vacia = new TemporaryFolder();

	private static PantallaIntermedia seccion(int boton) {
		// A 1×1 bitmap in the static cache lets Inicio skip its header download, so the server log
		// holds only this screen's requests.
		Inicio.imagenHome = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		inicio.findViewById(boton).performClick();
		return TestSupport.startNext(inicio);
	}

	private static Intent pulsar(PantallaIntermedia p, int boton, Class<?> pantalla) {
		p.findViewById(boton).performClick();
		return siguiente(p, pantalla);
	}

	/**
	 * Takes the next started intent off the shadow's queue; if nothing was started it is null and
	 * the class-name check throws.
	 */
	private static Intent siguiente(PantallaIntermedia p, Class<?> pantalla) {
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(pantalla.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Assumes each dot's background is a ColorDrawable.
	 */
	private static int color(PantallaIntermedia p, int dot) {
		return ((ColorDrawable) p.findViewById(dot).getBackground()).getColor();
	}

	/** The device draws the screen once the slide's scroll time has passed. */
	private static void fotograma(PantallaIntermedia p) {
		// Advancing the main looper by a second lets the pager's smooth scroll finish; the dot
		// colours are read only after the draw that follows.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View root = p.getWindow().getDecorView();
		// Draws the whole window into an off-screen bitmap the size of the window; the bitmap
		// itself is not used.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Karting page texts, 3 rotating slides with dots, list button, home and back. */
	@Test
	public void karting() {
		TestSupport.server();
		PantallaIntermedia p = seccion(R.id.btn_karting);
		// The finally block cancels the slide timer even when an assertion fails, so its ticks
		// can't run past this part of the test.
		try {
			assertEquals("KARTING", ((TextView) p.findViewById(R.id.textViewPrincipal)).getText().toString());
			assertEquals(p.getString(R.string.karting_subtitulo), ((TextView) p.findViewById(R.id.act_circuito_historia_textView_historia_title)).getText().toString());
			assertEquals(p.getString(R.string.karting_detalle), ((TextView) p.findViewById(R.id.act_circuito_historia_textView_historia_texto)).getText().toString());
			ViewPager pager = p.findViewById(R.id.pager);
			assertEquals(3, pager.getAdapter().getCount());
			// The timer moves off page 0 on its own; waiting for page 1 proves the rotation has
			// started.
			TestSupport.waitFor(() -> pager.getCurrentItem() == 1);
			fotograma(p);
			assertEquals(0xFFFFE600, color(p, R.id.myRectangleView2));
			assertEquals(0xFFDEDEDE, color(p, R.id.myRectangleView1));
			// From the last page (index 2 of 3) the next tick must wrap round to page 0.
			pager.setCurrentItem(2, false);
			TestSupport.waitFor(() -> pager.getCurrentItem() == 0);
			fotograma(p);
			assertEquals(0xFFFFE600, color(p, R.id.myRectangleView1));
		} finally {
			p.myTimer.cancel();
		}
		Intent lista = pulsar(p, R.id.btn_launchActivity, ListadoPrecio.class);
		assertEquals("http://ws.circuito.example/curso/get-cursos", lista.getStringExtra("WSLINK"));
		assertEquals("karting", lista.getStringExtra("MODO"));
		pulsar(p, R.id.btn_home, Inicio.class);
		p.findViewById(R.id.btn_back).performClick();
		assertTrue(p.isFinishing());
	}

	/** The four competition buttons; Tiempos with a reply, an empty reply, cancelled and offline. */
	@Test
	public void competicion() {
		StubServer server = TestSupport.server();
		PantallaIntermedia p = seccion(R.id.btn_competicion);
		// Timer cancelled at once, since this test does not look at slides.
		p.myTimer.cancel();
		// The competition section hides the single list button and offers its own four buttons
		// instead.
		assertEquals(View.GONE, p.findViewById(R.id.btn_launchActivity).getVisibility());
		assertTrue(pulsar(p, R.id.btCalendario, WebNavigator.class).getStringExtra("WEBSITE").endsWith("CALENDARIO_2015_a.pdf/89c72a80-42ac-4f2d-b3b0-e57a78c4a557"));
		Intent lista = pulsar(p, R.id.btListado, ListadoNoPrecio.class);
		assertEquals("http://ws.circuito.example/competicion/get-competiciones", lista.getStringExtra("WSLINK"));
		assertEquals("competicion", lista.getStringExtra("MODO"));
		assertEquals("http://www.circuit.example/competicion/oficiales", pulsar(p, R.id.btClub, WebNavigator.class).getStringExtra("WEBSITE"));

		p.findViewById(R.id.btTiempos).performClick();
		// Tiempos first asks the server for a property in the background, so the web screen starts
		// only after the reply; the test waits for it.
		TestSupport.waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
		assertEquals("http://www.circuito.example/tiempos-online/index.html", siguiente(p, WebNavigator.class).getStringExtra("WEBSITE"));
		// The property request is the first one logged, because the home image came from the
		// cache.
		assertEquals("/propiedad/get-propiedad/propiedad-id/101", server.records().get(0).get("path"));

		// Restarted on the empty folder, the server gives no usable reply, so an error alert must
		// appear and no screen may start.
		StubServer.start(vacia.getRoot());
		p.findViewById(R.id.btTiempos).performClick();
		String error = p.getString(R.string.times_online_alertdialog_error);
		TestSupport.waitFor(() -> error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(shadowOf(p).getNextStartedActivity());
		// Puts a normally serving stub server back for the cancel case.
		TestSupport.server();

		// Cancelling the loading dialog closes the screen and drops the answer. The request waits
		// behind a held task until the cancel is handled, so its answer can't come first.
		CountDownLatch suelta = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				suelta.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		p.findViewById(R.id.btTiempos).performClick();
		ShadowDialog.getLatestDialog().cancel();
		// Running the main looper here handles the cancel while the request is still held in the
		// executor queue.
		ShadowLooper.idleMainLooper();
		// Only after the cancel has been handled is the held task released, letting the request
		// run.
		suelta.countDown();
		TestSupport.tareasAcabadas();
		assertTrue(p.isFinishing());
		assertNull(shadowOf(p).getNextStartedActivity());

		// With no active network, Tiempos shows the no-internet alert.
		shadowOf((ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		p.findViewById(R.id.btTiempos).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No hay acceso a internet", shadowOf(alert).getTitle().toString());
	}
}
