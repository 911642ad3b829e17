/*
 * Tests the news screen, Actualidad, reached from the splash through Inicio's Eventos button. The
 * screen fills its list rows and its slide pager from the stub server in the background, so the
 * noticias helpers wait for the expected row count and for the loading dialog to close. The main
 * test covers the rows' sliding fronts, the leer and share actions, the detail screen, and repeat
 * visits, which must neither keep nor duplicate earlier rows. The other tests check the month
 * abbreviations and a visit with the server stopped.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ActualidadTest {

	/** Splash, end of the intro video, Inicio, Eventos button. */
	static Actualidad noticias(int filas) {
		// Calling the video's completion listener ends the intro without playback, and the splash
		// then starts Inicio.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf((VideoView) splash.findViewById(R.id.splash_video_splash)).getOnCompletionListener().onCompletion(null);
		return noticias(TestSupport.startNext(splash), filas);
	}

	/**
	 * Takes an existing Inicio, so a test can visit the news again from the same start screen.
	 */
	static Actualidad noticias(Inicio inicio, int filas) {
		inicio.findViewById(R.id.btn_eventos).performClick();
		Actualidad actualidad = TestSupport.startNext(inicio);
		ListView lista = actualidad.findViewById(R.id.example_swipe_lv_list);
		// Counts the list's child views, which are the rows laid out; they match the rows given
		// only while all of them fit on the screen.
		TestSupport.waitFor(() -> lista.getChildCount() == filas && !ShadowDialog.getLatestDialog().isShowing());
		return actualidad;
	}

	static void desliza(ListView lista, View fila, float dx) {
		float y = fila.getTop() + fila.getHeight() / 2f;
		// ACTION_DOWN is 0, so the press lands at x 20 and the move and release at 20 + dx; with
		// dx half of a 480 px list, that is 260.
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			lista.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == 0 ? 20 : 20 + dx, y, 0));
	}

	/** Slides, rows, tap, read, detail, swipe right, share. */
	@Test
	public void noticiasYDetalle() {
		TestSupport.server();
		Actualidad actualidad = noticias(4);
		ListView lista = actualidad.findViewById(R.id.example_swipe_lv_list);
		String filas = TestSupport.texts(lista);
		// Each row reads title, subtitle, two-digit day, month abbreviation and year, one per
		// line.
		assertTrue(filas.contains("Nueva temporada en el circuito\nEl calendario de carreras ya está disponible\n12\nMAR\n2025\n")
				&& filas.contains("Mejoras en las gradas\nNuevos asientos en la tribuna principal\n09\nDIC\n2024\n"));

		ViewPager pager = actualidad.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		TextView titulo = actualidad.findViewById(R.id.act_circuito_historia_textView_historia_titulo);
		assertEquals("Nueva temporada en el circuito", titulo.getText().toString());
		// The pager advances by itself, and the title above it follows the slide shown.
		TestSupport.waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals("Abre el nuevo karting", titulo.getText().toString());
		View pagina = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
		assertNotNull(((BitmapDrawable) ((ImageView) pagina.findViewById(R.id.imageViewFragment)).getDrawable()).getBitmap());

		View fila = lista.getChildAt(0);
		fila.findViewById(R.id.front).performClick();
		// A tap slides the front left, uncovering the row's actions.
		assertTrue(fila.findViewById(R.id.front).getTranslationX() < 0);
		fila.findViewById(R.id.imageView_compartir).performClick();
		// While the front is slid left, the share button starts nothing.
		assertNull(shadowOf(actualidad).peekNextStartedActivity());
		fila.findViewById(R.id.textView_leer).performClick();
		ActualidadDetalle detalle = TestSupport.startNext(actualidad);
		ImageView foto = detalle.findViewById(R.id.imageViewPrincipal);
		TestSupport.waitFor(() -> foto.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) foto.getDrawable()).getBitmap() != null);
		// The "Inicio" line is dropped from the screen texts, and the rest is compared in order.
		assertEquals("Nueva temporada en el circuito\n12\nMAR\n2025\nEl calendario de carreras ya está disponible\n"
				+ "Este año el circuito acoge doce fines de semana de competición.",
				TestSupport.texts(detalle.getWindow().getDecorView()).replace("Inicio\n", "").trim());
		detalle.findViewById(R.id.btn_home).performClick();
		// Kept for the repeat visits at the end.
		Inicio inicio = TestSupport.startNext(detalle);
		detalle.findViewById(R.id.btn_back).performClick();
		assertTrue(detalle.isFinishing());

		fila = lista.getChildAt(1);
		// A drag right by half the list's width slides the front right and uncovers the share
		// action.
		desliza(lista, fila, lista.getWidth() / 2f);
		assertTrue(fila.findViewById(R.id.front).getTranslationX() > 0);
		fila.findViewById(R.id.textView_leer).performClick();
		fila.findViewById(R.id.imageView_compartir).performClick();
		// The leer tap above starts nothing here, so the next started activity is the share
		// chooser.
		Intent compartir = shadowOf(actualidad).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, compartir.getAction());
		Intent enlace = compartir.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is that of row 1, the second news item.
		assertTrue(enlace.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Abre el nuevo karting"));

		// A second visit lists each news item once.
		assertEquals(4, ((ListView) noticias(inicio, 4).findViewById(R.id.example_swipe_lv_list)).getAdapter().getCount());
		// A visit that gets no data keeps no rows of the earlier one.
		TestSupport.server().stop();
		// Zero rows with the server stopped, so nothing is kept from the earlier visits.
		assertEquals(0, ((ListView) noticias(inicio, 0).findViewById(R.id.example_swipe_lv_list)).getAdapter().getCount());
	}

	@Test
	public void meses() {
		StringBuilder meses = new StringBuilder();
		// returnMes takes the month number as text, "1" to "12"; for "9" it gives the four-letter
		// "SEPT".
		for (int mes = 1; mes <= 12; mes++) meses.append(new Actualidad().returnMes("" + mes)).append(' ');
		assertEquals("ENE FEB MAR ABR MAY JUN JUL AGO SEPT OCT NOV DIC ", meses.toString());
	}

	/** No reply: no rows, no slides, no crash. */
	@Test
	public void sinRespuesta() {
		TestSupport.server().stop();
		Actualidad actualidad = noticias(0);
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// With no reply the pager gets an adapter with no pages, and going back must not throw.
		assertEquals(0, ((ViewPager) actualidad.findViewById(R.id.pager)).getAdapter().getCount());
		actualidad.onBackPressed();
	}
}
