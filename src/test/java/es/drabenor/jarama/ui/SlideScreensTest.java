/*
 * Tests the screens built around a ScreenSlidePagerAdapter pager. check opens a screen, counts its
 * slides, checks the first picture and that only dot 0 is lit, then scrolls, draws a frame and
 * expects the lit dot to follow the current page. Other tests re-create a screen and expect its
 * pictures back, and read each screen's private myTimer by reflection to require it cancelled
 * after destroy. The last test opens the karting facilities' three detail screens and checks their
 * home and back buttons.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import es.drabenor.jarama.adapters.ScreenSlidePagerAdapter;

/** The slide screens; the karting facilities' three screens; the slides' lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class SlideScreensTest {

	static final int YELLOW = 0xFFFFE600;
	/**
	 * Dot ids by slide index; there are five entries, enough for the five-slide project screen,
	 * the largest checked here.
	 */
	static final int[] DOTS = { R.id.myRectangleView1, R.id.myRectangleView2, R.id.myRectangleView3,
			R.id.myRectangleView4, R.id.myRectangleView5 };

	@Test
	public void slideScreensShowTheirSlidesAndDots() {
		check(Circuito_historia.class, 3, "Historia");
		// This screen is checked without a title text.
		check(Circuito_restaurante.class, 3, null);
		check(Jarama2021Proyecto.class, 5, "Proyecto");
		check(KartingInstalaciones.class, 3, "Instalaciones");
	}

	private void check(Class<? extends Activity> screen, int slides, String title) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		if (title != null) assertTrue(TestSupport.texts(a.getWindow().getDecorView()).contains(title));
		ViewPager pager = a.findViewById(R.id.pager);
		assertTrue(pager.getAdapter() instanceof ScreenSlidePagerAdapter);
		assertEquals(screen.getSimpleName(), slides, pager.getAdapter().getCount());
		// Only the first child page is checked for a picture here; the re-creation test below
		// checks every page held.
		assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.imageViewFragment)).getDrawable());
		// lit returns 0 when dot 0 alone has the highlight colour.
		assertEquals(0, lit(a, slides));
		pager.setCurrentItem(1);
		// the device draws the smooth scroll's frames
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		// the auto-advance timer may have moved on, never back to 0
		assertTrue(pager.getCurrentItem() != 0);
		// Whatever page the pager settled on, that index must be the lit dot.
		assertEquals(screen.getSimpleName(), pager.getCurrentItem(), lit(a, slides));
	}

	/** A re-created slide screen shows its pictures again. */
	@Test
	public void slidesComeBackWhenTheScreenIsRecreated() {
		// recreate() destroys and rebuilds the activity, so the pager and its pages are built a
		// second time.
		ViewPager pager = Robolectric.buildActivity(Circuito_historia.class).setup().recreate().get().findViewById(R.id.pager);
		// Every page the re-created pager holds must have a picture, not only the first.
		for (int i = 0; i < pager.getChildCount(); i++)
			assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.imageViewFragment)).getDrawable());
	}

	/** Each slide timer ends with its screen. */
	@Test
	public void slideTimersEndWithTheirScreens() throws Exception {
		TestSupport.server();
		// Primes Splash's news list and Inicio's image cache before the screens below are opened.
		Splash.itemDataActualidad = new java.util.ArrayList<>();
		Inicio.imagenHome = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		inicio.findViewById(R.id.btn_karting).performClick();
		// The intent Inicio starts for karting carries the extras PantallaIntermedia is then built
		// from.
		Intent seccion = shadowOf(inicio).getNextStartedActivity();
		for (Class<? extends Activity> screen : List.of(Circuito_historia.class, Circuito_restaurante.class,
				Jarama2021Proyecto.class, KartingInstalaciones.class, Eventos.class, Actualidad.class)) {
			timerEnds(Robolectric.buildActivity(screen));
		}
		timerEnds(Robolectric.buildActivity(PantallaIntermedia.class, seccion));
	}

	private static void timerEnds(ActivityController<? extends Activity> screen) throws Exception {
		Activity a = screen.setup().get();
		// The field is looked up on each screen's own class, so every listed screen must declare
		// myTimer itself.
		Field field = a.getClass().getDeclaredField("myTimer");
		field.setAccessible(true);
		Timer timer = (Timer) field.get(a);
		screen.pause().stop().destroy();
		try {
			// A cancelled java.util.Timer throws IllegalStateException from schedule, so reaching
			// fail means destroy left the timer running.
			timer.schedule(new TimerTask() {
				public void run() {}
			}, 1000);
			fail(a.getClass().getSimpleName() + "'s timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	/** The one yellow dot; all others must be grey. */
	private int lit(Activity a, int slides) {
		// Stays -1 until a yellow dot is found; a second yellow dot falls to the grey assert and
		// fails. For example yellow, grey, grey gives 0, and all grey gives -1.
		int lit = -1;
		for (int i = 0; i < slides; i++) {
			int color = ((ColorDrawable) a.findViewById(DOTS[i]).getBackground()).getColor();
			if (color == YELLOW && lit == -1) lit = i;
			else assertEquals(0xFFDEDEDE, color);
		}
		return lit;
	}

	@Test
	public void kartingFacilitiesOpenTheirThreeScreens() {
		KartingInstalaciones a = Robolectric.buildActivity(KartingInstalaciones.class).setup().get();
		int[] buttons = { R.id.btRelax, R.id.btVestuario, R.id.btCaracteristicas };
		String[] titles = { "ZONA RELAX", "VESTUARIO", "CARACTERÍSTICAS" };
		// Each detail screen is started from the facilities screen; its home button must start
		// Inicio and its back button must finish it.
		for (int i = 0; i < 3; i++) {
			a.findViewById(buttons[i]).performClick();
			Activity detail = TestSupport.startNext(a);
			assertEquals(titles[i], ((TextView) detail.findViewById(R.id.textViewPrincipal)).getText().toString());
			detail.findViewById(R.id.btn_home).performClick();
			assertEquals(Inicio.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
			detail.findViewById(R.id.btn_back).performClick();
			assertTrue(detail.isFinishing());
		}
	}
}
