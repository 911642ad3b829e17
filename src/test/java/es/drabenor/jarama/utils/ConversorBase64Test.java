package es.drabenor.jarama.utils;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Bitmaps to Base64 text and back. */
@RunWith(RobolectricTestRunner.class)
public class ConversorBase64Test {

	@Test
	public void idaYVueltaYTextoMalo() {
		String texto = ConversorBase64.BitMapToString(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		Bitmap vuelta = ConversorBase64.StringToBitMap(texto);
		assertEquals(40, vuelta.getWidth());
		assertEquals(30, vuelta.getHeight());
		assertNull(ConversorBase64.StringToBitMap("=no es base64"));
		// As a device does, the decoder refuses bytes that are no image.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertNull(ConversorBase64.StringToBitMap(Base64.encodeToString("no es una imagen".getBytes(), Base64.DEFAULT)));
	}
}
