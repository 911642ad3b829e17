/*
 * Tests the two plan screens, Localizaciones and MiTribuna, under Robolectric. Each place button
 * must swap the main image to its numbered plan drawable and set the title. For Localizaciones it
 * must also set the place text and the call button's visibility. The initial area restores plan 0
 * and its title, and the full-screen button opens ImageViewFullScreen showing that plan. In
 * Localizaciones the call button asks for confirmation before starting ACTION_CALL to the
 * circuit's number.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import es.drabenor.jarama.ImageViewFullScreen;
import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;

/** The plans and, opened from them, the full-screen plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanosTest {

	/**
	 * Returns the resource id the shadow recorded for the image's drawable, so plans are compared
	 * by id rather than by pixels.
	 */
	static int plan(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void localizacionesShowsEachPlaceAndCallsOnlyForTicketsAndParking() {
		Localizaciones a = Robolectric.buildActivity(Localizaciones.class).setup().get();
		int[] buttons = { R.id.btTaquilla, R.id.btTribunas, R.id.btCafeteria, R.id.btOficinas, R.id.btAula,
				R.id.btKarting, R.id.btBoxes, R.id.btParking, R.id.btTorre };
		String[] titles = { "TAQUILLAS", "TRIBUNAS", "CAFETERÍA / RESTAURANTE", "OFICINAS Y SALA DE PRENSA",
				"AULA ESCUELA", "KARTING", "BOXES", "PARKINGS", "TORRE DE CONTROL" };
		// A 0 marks places with no text of their own; for those, the place text must be empty.
		int[] texts = { R.string.taquillas, R.string.tribunas, R.string.cafeteria, 0, R.string.aula,
				R.string.karting, 0, R.string.parking, 0 };
		for (int i = 0; i < 9; i++) {
			a.findViewById(buttons[i]).performClick();
			// Button i must show drawable plano_jarama_(i+1); getIdentifier returns 0 for a
			// missing name, which would not match the recorded id.
			assertEquals(a.getResources().getIdentifier("plano_jarama_" + (i + 1), "drawable", a.getPackageName()),
					plan(a, R.id.imageViewPrincipal));
			assertEquals(titles[i], text(a, R.id.tvTitulo));
			assertEquals(texts[i] == 0 ? "" : a.getString(texts[i]), text(a, R.id.tvLocalizacion));
			// Only TAQUILLAS (index 0) and PARKINGS (index 7) show the call button; the title is
			// passed as the assert message to name the failing place.
			assertEquals(titles[i], i == 0 || i == 7 ? View.VISIBLE : View.GONE,
					a.findViewById(R.id.btLlamar).getVisibility());
		}

		a.findViewById(R.id.btParking).performClick();
		a.findViewById(R.id.btLlamar).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Nothing may start before the confirm dialog's positive button is pressed.
		assertNull(shadowOf(a).peekNextStartedActivity());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the dialog to close lets the click's handling finish before the call intent
		// is read.
		TestSupport.waitFor(() -> !ask.isShowing());
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + a.getString(R.string.telefono_jarama), call.getDataString());

		a.findViewById(R.id.rlInicial).performClick();
		assertEquals(R.drawable.plano_jarama_0, plan(a, R.id.imageViewPrincipal));
		assertEquals("3850 METROS DE LEYENDA...", text(a, R.id.tvTitulo));
		assertEquals(a.getString(R.string.donde_estoy), text(a, R.id.tvLocalizacion));

		a.findViewById(R.id.ivFull).performClick();
		ImageViewFullScreen full = TestSupport.startNext(a);
		assertEquals(R.drawable.plano_jarama_0, plan(full, R.id.imagenPrincipal));
	}

	@Test
	public void miTribunaShowsEachGrandstandResetsAndOpensFullScreen() {
		MiTribuna a = Robolectric.buildActivity(MiTribuna.class).setup().get();
		int[] buttons = { R.id.btRecta, R.id.btFarinaA, R.id.btFarinaB, R.id.btCubierta, R.id.btSuper7 };
		String[] titles = { "RECTA", "FARINA A", "FARINA B", "CUBIERTA", "SUPER7" };
		// Grandstand button i maps to plano_tribunas_(i+1); for example FARINA B, at index 2, maps
		// to plano_tribunas_3.
		for (int i = 0; i < 5; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(a.getResources().getIdentifier("plano_tribunas_" + (i + 1), "drawable", a.getPackageName()),
					plan(a, R.id.imageViewPrincipal));
			assertEquals(titles[i], text(a, R.id.tvTitulo));
		}
		a.findViewById(R.id.rlInicial).performClick();
		assertEquals(R.drawable.plano_tribunas_0, plan(a, R.id.imageViewPrincipal));
		assertEquals("¡DISFRUTA DEL JARAMA DESDE UNA POSICIÓN PRIVILEGIADA!", text(a, R.id.tvTitulo));

		a.findViewById(R.id.ivFull).performClick();
		ImageViewFullScreen full = TestSupport.startNext(a);
		assertEquals(R.drawable.plano_tribunas_0, plan(full, R.id.imagenPrincipal));
	}
}
