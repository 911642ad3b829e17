/*
 * Converts between bitmaps and Base64 text: a bitmap is compressed to JPEG at quality 100 and then
 * encoded, and a string is decoded back into a bitmap.
 */
package es.drabenor.jarama.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ConversorBase64 {

	public static String BitMapToString(Bitmap bitmap) {
		// Stays null for a null bitmap, so null in gives null out.
		String temp = null;
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			temp = Base64.encodeToString(b, Base64.DEFAULT);
		}
		return temp;
	}

	public static Bitmap StringToBitMap(String encodedString) {
		Bitmap bitmap = null;
		// Malformed Base64 or a null string throws here and is swallowed, so the caller gets null.
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
		}
		return bitmap;
	}
}
