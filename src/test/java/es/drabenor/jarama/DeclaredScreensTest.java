/*
 * Opens by explicit intent under Robolectric the screens that no code in the app starts, and
 * checks that each one builds and reacts to its buttons. The two helpers read back the resource an
 * ImageView was drawn from and a view's visibility, so the assertions compare resource ids and
 * View constants. The TiemposOnline test uses the shared TestSupport stub server and waits for the
 * text to appear, because the value arrives asynchronously.
 */
package es.drabenor.jarama;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.drabenor.jarama.gps.ComoLlegarMiTribuna;
import es.drabenor.jarama.ui.Jarama2021Multimedia;

/** Screens no code starts, opened by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class DeclaredScreensTest {

	/**
	 * Works only when Robolectric recorded that the drawable was created from a resource id.
	 */
	static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void mediaScreensOpenAndDoWhatTheirCodeDoes() {
		Multimedia m = Robolectric.buildActivity(Multimedia.class).setup().get();
		// Tapping photos and then videos leaves videos selected: it shows its on image, while
		// photos shows the plain one.
		m.findViewById(R.id.frag_multimedia_imageView_multimedia_fotos).performClick();
		m.findViewById(R.id.frag_multimedia_imageView_multimedia_videos).performClick();
		assertEquals(R.drawable.btn_fotos, image(m, R.id.frag_multimedia_imageView_multimedia_fotos));
		assertEquals(R.drawable.btn_videos_on, image(m, R.id.frag_multimedia_imageView_multimedia_videos));

		Jarama2021Multimedia j = Robolectric.buildActivity(Jarama2021Multimedia.class).setup().get();
		// The play image hides itself once tapped.
		j.findViewById(R.id.ivPlay).performClick();
		assertEquals(View.GONE, shown(j, R.id.ivPlay));
		// The banner toggles the info panel: the first tap shows rlInfo, hides rlParent and
		// switches the info icon on; a second tap shows rlParent again.
		j.findViewById(R.id.rlBanner).performClick();
		assertEquals(View.VISIBLE, shown(j, R.id.rlInfo));
		assertEquals(View.GONE, shown(j, R.id.rlParent));
		assertEquals(R.drawable.btn_info_on, image(j, R.id.ivInfo));
		j.findViewById(R.id.rlBanner).performClick();
		assertEquals(View.VISIBLE, shown(j, R.id.rlParent));

		// both used to throw as they opened
		Jarama2021_multimedia_photo p = Robolectric.buildActivity(Jarama2021_multimedia_photo.class).setup().get();
		// The info icon opens the panel; tapping the info text closes it and restores the plain
		// icon.
		p.findViewById(R.id.ivInfo).performClick();
		assertEquals(View.VISIBLE, shown(p, R.id.rlInfo));
		assertEquals(R.drawable.btn_info_on, image(p, R.id.ivInfo));
		p.findViewById(R.id.act_jarama2021_multimedia_photo_textView_info_info).performClick();
		assertEquals(View.GONE, shown(p, R.id.rlInfo));
		assertEquals(R.drawable.btn_info, image(p, R.id.ivInfo));
		p.findViewById(R.id.btn_back).performClick();
		assertTrue(p.isFinishing());

		Jarama2021_multimedia_video v = Robolectric.buildActivity(Jarama2021_multimedia_video.class).setup().get();
		v.findViewById(R.id.act_jarama2021_multimedia_video_imageView_video_info).performClick();
		assertEquals(View.VISIBLE, shown(v, R.id.act_jarama2021_multimedia_video_layoutInfo));
		assertEquals(View.GONE, shown(v, R.id.act_jarama2021_multimedia_video_layoutMargin));
		assertEquals(R.drawable.btn_info_on, image(v, R.id.act_jarama2021_multimedia_video_imageView_video_info));
		// The pause image toggles its own picture: the first tap shows btn_pause, the second
		// btn_play.
		v.findViewById(R.id.act_jarama2021_multimedia_video_imageView_video_pause).performClick();
		assertEquals(R.drawable.btn_pause, image(v, R.id.act_jarama2021_multimedia_video_imageView_video_pause));
		v.findViewById(R.id.act_jarama2021_multimedia_video_imageView_video_pause).performClick();
		assertEquals(R.drawable.btn_play, image(v, R.id.act_jarama2021_multimedia_video_imageView_video_pause));
		v.findViewById(R.id.act_jarama2021_multimedia_video_imageView_video_play).performClick();
		v.findViewById(R.id.btn_back).performClick();
		assertTrue(v.isFinishing());

		// Only checks that this screen does not finish itself as it opens.
		assertFalse(Robolectric.buildActivity(ComoLlegarMiTribuna.class).setup().get().isFinishing());
	}

	@Test
	public void tiemposOnlineShowsTheValueOfItsAddress() {
		TestSupport.server();
		// The address is the property service under ws_Base, passed in the WSLINK extra; the text
		// shown is that property's value from the stub data.
		String link = RuntimeEnvironment.getApplication().getString(R.string.ws_Base)
				+ "/propiedad/get-propiedad/propiedad-id/101";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TiemposOnline.class).putExtra("WSLINK", link);
		TiemposOnline t = Robolectric.buildActivity(TiemposOnline.class, i).setup().get();
		TextView text = t.findViewById(R.id.id_text_time_online);
		TestSupport.waitFor(() -> text.getText().length() > 0);
		assertEquals("http://www.circuito.example/tiempos-online/index.html", text.getText().toString());
	}
}
