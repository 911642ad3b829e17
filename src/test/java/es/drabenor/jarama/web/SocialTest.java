/*
 * Taps each social image on the Social screen and checks that the page WebNavigator then loads
 * belongs to the matching network.
 */
package es.drabenor.jarama.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	@Test
	public void cadaImagenAbreSuRed() {
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		// imagenes and redes are paired by index, so both arrays must keep the same length and
		// order.
		int[] imagenes = {R.id.imageSocialFacebook, R.id.imageSocialTwitter, R.id.imageSocialYoutube,
				R.id.imageSocialLinkedin, R.id.imageSocialInstagram, R.id.imageSocialGooglePlus};
		String[] redes = {"facebook.com/", "twitter.com/", "youtube.com/", "linkedin.com/", "instagram.com/", "plus.google.com/"};
		for (int i = 0; i < imagenes.length; i++) {
			social.findViewById(imagenes[i]).performClick();
			WebNavigator web = TestSupport.startNext(social);
			String url = shadowOf((WebView) web.findViewById(R.id.act_social_detalle_webView_detalle_browser)).getLastLoadedUrl();
			assertTrue(url, url.matches("https?://(www\\.)?" + redes[i] + ".+"));
		}
	}
}
