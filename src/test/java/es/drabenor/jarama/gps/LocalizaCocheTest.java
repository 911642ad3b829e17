/*
 * Tests the find-my-car flow across three screens. LocalizaCoche asks through alert dialogs
 * whether to save and whether to take a photo, may start the camera, then saves the car at the
 * next fix and finishes. LocalizaCocheDetalle shows the date and photo of the save and opens
 * LocalizaCocheMap, which shows the car and a walking route from the own fix. The static flag
 * LocalizaCocheDetalle.sw_detalle is shared between the screens and is set false before each flow.
 * The second test runs its steps in order on one saved car, so its later checks depend on the
 * earlier saves.
 */
package es.drabenor.jarama.gps;

import static es.drabenor.jarama.gps.ComoLlegarTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import stubserver.StubServer;

/** Find my car, its detail, its map. */
@RunWith(RobolectricTestRunner.class)
public class LocalizaCocheTest {

	/** Checks the latest dialog's question and answers it with the given button. */
	static void responder(Activity a, int pregunta, int boton) {
		// The latest alert dialog is the question just asked; its message must equal the given
		// string resource before the button is pressed.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(pregunta), shadowOf(d).getMessage().toString());
		d.getButton(boton).performClick();
		// Runs what the click posted, such as the next dialog or a finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A fix that comes while the photo question is open waits for its answer. */
	@Test
	public void fijoDuranteLaPreguntaDeLaFoto() {
		LocalizaCocheDetalle.sw_detalle = false;
		LocalizaCoche coche = Robolectric.buildActivity(LocalizaCoche.class).setup().get();
		// With no car saved, the first question is gps_miCoche1; declining it leads straight to
		// the photo question.
		responder(coche, R.string.gps_miCoche1, AlertDialog.BUTTON_NEGATIVE);
		// A fix that comes while the photo question is open saves nothing and leaves the screen
		// open.
		fijar(LocationManager.GPS_PROVIDER, 40.6170, -3.5870);
		assertFalse(coche.isFinishing());
		assertFalse(coche.existeCoche());
		responder(coche, R.string.camaraAlert, AlertDialog.BUTTON_NEGATIVE);
		// Only the fix after the answer is saved, so the car sits at 40.6180, -3.5880, not at the
		// first fix.
		fijar(LocationManager.GPS_PROVIDER, 40.6180, -3.5880);
		assertTrue(coche.isFinishing());
		en(40.6180, -3.5880, coche.leerCoche());
	}

	/** Under the start's native graphics, as the README's start runs the app. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void guardarCocheConFotoYVerlo() throws Exception {
		StubServer server = TestSupport.server();
		LocalizaCocheDetalle.sw_detalle = false;
		ActivityController<LocalizaCoche> guardar = Robolectric.buildActivity(LocalizaCoche.class).setup();
		LocalizaCoche coche = guardar.get();
		responder(coche, R.string.gps_miCoche1, AlertDialog.BUTTON_NEGATIVE);
		responder(coche, R.string.camaraAlert, AlertDialog.BUTTON_POSITIVE);
		// Accepting the photo starts the camera for a result, with the output file given in
		// EXTRA_OUTPUT.
		Intent camara = shadowOf(coche).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
		Uri salida = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(salida.getPath())) {
			// Writes a 64 by 48 JPEG at that path, as a camera app would, before RESULT_OK is
			// delivered.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(coche).receiveResult(camara, Activity.RESULT_OK, null);
		fijar(LocationManager.GPS_PROVIDER, 40.6170, -3.5870);
		assertTrue(coche.isFinishing());
		// The saving screen is destroyed first; the detail it started is still read from its
		// shadow afterwards.
		guardar.pause().stop().destroy();

		// The detail: the date of the save and the photo.
		LocalizaCocheDetalle detalle = TestSupport.startNext(coche);
		String fecha = ((TextView) detalle.findViewById(R.id.tvFecha)).getText().toString();
		Calendar hoy = Calendar.getInstance();
		// The date is a leading space, the day of the month without padding, the month from
		// returnMes trimmed, the year and " - ", so on the 5th it starts " 5 ".
		assertTrue(fecha, fecha.startsWith(" " + hoy.get(Calendar.DAY_OF_MONTH) + " " + coche.returnMes(hoy.get(Calendar.MONTH)).trim() + " " + hoy.get(Calendar.YEAR) + " - "));
		Bitmap foto = ((BitmapDrawable) ((ImageView) detalle.findViewById(R.id.ivDetalle)).getDrawable()).getBitmap();
		// A width of 64 shows that the detail decoded the photo just written.
		assertEquals(64, foto.getWidth());

		// The map: the car's marker, then the own marker and a walking route at the first own fix.
		detalle.findViewById(R.id.ivMapa).performClick();
		LocalizaCocheMap mapaCoche = TestSupport.startNext(detalle);
		GoogleMap mapa = mapa(mapaCoche);
		// Marker 0 is the car at its saved fix; the own marker is added as marker 1 at the first
		// own fix.
		en(40.6170, -3.5870, mapa.getMarkers().get(0).getPosition());
		fijar(LocationManager.GPS_PROVIDER, 40.6100, -3.5800);
		en(40.6100, -3.5800, mapa.getMarkers().get(1).getPosition());
		TestSupport.waitFor(() -> !mapa.getPolylines().isEmpty());
		assertEquals("walking", rutas(server).get(0).get("mode"));
		en(40.6100, -3.5800, mapa.getPolylines().get(0).getPoints().get(0));
		// The route is drawn fully opaque, with alpha 255.
		assertEquals(255, Color.alpha(mapa.getPolylines().get(0).getColor()));

		// "más" goes straight to the photo question; declining drops the photo.
		detalle.findViewById(R.id.ivMas).performClick();
		// "más" opens LocalizaCoche again with the first question skipped, so the latest dialog is
		// the photo question.
		LocalizaCoche otra = TestSupport.startNext(detalle);
		responder(otra, R.string.camaraAlert, AlertDialog.BUTTON_NEGATIVE);
		// Declining the photo here deletes the file saved with the earlier car.
		assertFalse(new java.io.File(salida.getPath()).exists());
		assertFalse(LocalizaCocheDetalle.sw_detalle);

		// With a car saved: offers a new save or the detail.
		LocalizaCoche guardado = Robolectric.buildActivity(LocalizaCoche.class).setup().get();
		// With a car saved the question is gps_miCoche2, and declining it opens the detail.
		responder(guardado, R.string.gps_miCoche2, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(LocalizaCocheDetalle.class.getName(), shadowOf(guardado).getNextStartedActivity().getComponent().getClassName());
	}
}
