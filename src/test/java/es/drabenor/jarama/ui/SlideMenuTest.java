/*
 * Tests the slide-out menu shared by the app's screens, using a Social screen and a
 * Circuito_historia screen. It checks which menu icons show as selected and that each top-level
 * entry and each slot of the two four-entry submenus starts its screen. It also checks the call
 * entry. The positive button of its dialog starts a new-contact insert. On a second tap a negative
 * answer starts nothing, and the positive button of the dialog then shown starts the phone call.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import es.drabenor.jarama.R;
import es.drabenor.jarama.gps.ComoLlegarGps;
import es.drabenor.jarama.gps.DondeEstoy;
import es.drabenor.jarama.gps.LocalizaCoche;
import es.drabenor.jarama.web.Social;
import es.drabenor.jarama.web.WebNavigator;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

	/**
	 * Resource id the shadow recorded for the icon's drawable; selected states are compared by id.
	 */
	static int icono(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Clicks a button of the latest alert dialog, then drains the main looper so effects such as a
	 * started activity or a follow-up dialog happen before the next assert.
	 */
	static void boton(int cual) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(cual).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent abre(Activity a, int id, Class<?> pantalla) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(pantalla.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void abreCadaOpcionYLlama() {
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		assertEquals(R.drawable.icn_socialmedia_on, icono(social, R.id.slide_menu_socialmedia));

		// Historia opens the menu on level 2, Circuito and Historia highlighted.
		Activity a = Robolectric.buildActivity(Circuito_historia.class).setup().get();
		assertEquals(R.drawable.icn_circuito2_on, icono(a, R.id.slide_menu_circuito));
		assertEquals(R.drawable.btn_historia_on, icono(a, R.id.slide_submenu_1));
		a.findViewById(R.id.btn_back).performClick();
		abre(a, R.id.slide_menu_inicio, Inicio.class);
		abre(a, R.id.slide_menu_actualidad, Actualidad.class);
		abre(a, R.id.slide_menu_calendario, Calendario.class);
		abre(a, R.id.slide_menu_socialmedia, Social.class);
		assertNotNull(abre(a, R.id.slide_menu_fanclub, WebNavigator.class).getStringExtra("WEBSITE"));

		int[] d = {R.id.slide_submenu_1, R.id.slide_submenu_2, R.id.slide_submenu_3, R.id.slide_submenu_4};
		Class<?>[][] nivel2 = {{Circuito_historia.class, Jarama2021.class, Circuito_restaurante.class, Localizaciones.class},
				{ComoLlegarGps.class, DondeEstoy.class, MiTribuna.class, LocalizaCoche.class}};
		// Row 0 of nivel2 is the Circuito submenu and row 1 the Utilidades one; the submenu is
		// reopened before every tap, so p=1, i=2 taps Utilidades and then the third slot,
		// expecting MiTribuna.
		for (int p = 0; p < 2; p++) {
			for (int i = 0; i < 4; i++) {
				a.findViewById(p == 0 ? R.id.slide_menu_circuito : R.id.slide_menu_utilidades).performClick();
				abre(a, d[i], nivel2[p][i]);
			}
		}
		// After the Utilidades loop that entry is highlighted, and its first slot shows the Cómo
		// llegar selector icon.
		assertEquals(R.drawable.icn_utilidades2_on, icono(a, R.id.slide_menu_utilidades));
		assertEquals(R.drawable.selector_menu2_comollegar, icono(a, R.id.slide_submenu_1));

		// Llamar: save the contact, or confirm and call.
		a.findViewById(R.id.slide_menu_llamar).performClick();
		boton(DialogInterface.BUTTON_POSITIVE);
		Intent contacto = shadowOf(a).getNextStartedActivity();
		// Action and MIME type are concatenated so one assert checks both.
		assertEquals(Intent.ACTION_INSERT + ContactsContract.RawContacts.CONTENT_TYPE, contacto.getAction() + contacto.getType());
		assertNotNull(contacto.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		a.findViewById(R.id.slide_menu_llamar).performClick();
		boton(DialogInterface.BUTTON_NEGATIVE);
		// The negative answer starts nothing; the positive button of the latest dialog then places
		// the call.
		assertNull(shadowOf(a).getNextStartedActivity());
		boton(DialogInterface.BUTTON_POSITIVE);
		Intent llamada = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:" + a.getString(R.string.telefono_jarama), llamada.getAction() + " " + llamada.getDataString());
	}
}
