/*
 * Tests the Jarama 2021 section under Robolectric. The menu screen opens the project and follow-it
 * screens, and it opens the video only once the YouTube package is installed. The follow-it screen
 * downloads two camera images from the stub server, and each image has its own full-screen view
 * that fetches it again. When the server serves an empty folder, the loading dialogs must still
 * close. Helpers poll for a shown bitmap and filter the server's request log down to the camera
 * host.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import stubserver.StubServer;

/** Jarama 2021, its cameras (also when down), the full-screen camera. */
@RunWith(RobolectricTestRunner.class)
public class Jarama2021Test {

	/**
	 * Empty directory for the down-camera test to serve from; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void jarama2021OpensItsScreensAndTheVideoInYouTube() {
		Jarama2021 a = Robolectric.buildActivity(Jarama2021.class).setup().get();
		a.findViewById(R.id.frag_jarama2021_imageView_jarama2021_proyecto).performClick();
		assertTrue(TestSupport.startNext(a) instanceof Jarama2021Proyecto);
		a.findViewById(R.id.frag_jarama2021_imageView_jarama2021_pasoapaso).performClick();
		// Only the target component is checked here; unlike the project screen, this one is not
		// started.
		assertEquals(Jarama2021Siguelo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.frag_jarama2021_imageView_jarama2021_multimedia).performClick();
		assertEquals("Debe tener instalado Youtube, para reproducir el video", ShadowToast.getTextOfLatestToast());
		// Without the package, the tap shows the toast and starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		youtube.versionName = "19.0";
		// Once a package with that name is registered, the same tap sends a video intent addressed
		// to that package.
		shadowOf(a.getPackageManager()).installPackage(youtube);
		a.findViewById(R.id.frag_jarama2021_imageView_jarama2021_multimedia).performClick();
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals("com.google.android.youtube", video.getPackage());
		assertTrue(video.getDataString().endsWith("-bXcoUUC2-E"));
	}

	@Test
	public void camerasAreDownloadedAndEachOpensFullScreen() {
		StubServer server = TestSupport.server();
		Jarama2021Siguelo a = Robolectric.buildActivity(Jarama2021Siguelo.class).setup().get();
		waitForImage(a.findViewById(R.id.imagenDirecto1));
		waitForImage(a.findViewById(R.id.imagenDirecto2));
		// cameraPaths collects into a TreeSet, so both downloads are asserted in a fixed order
		// however the two requests interleave.
		assertEquals("[/camara1.jpg, /camara2.jpg]", cameraPaths(server).toString());

		int[] buttons = { R.id.btn_fullscreen_imagen1, R.id.btn_fullscreen_imagen2 };
		for (int i = 0; i < 2; i++) {
			// A new server for each camera, so the log shows only the full-screen view's own
			// download.
			server = TestSupport.server();
			a.findViewById(buttons[i]).performClick();
			PantallaFullScreen full = TestSupport.startNext(a);
			waitForImage(full.findViewById(R.id.imagenPrincipal));
			assertEquals("[/camara" + (i + 1) + ".jpg]", cameraPaths(server).toString());
		}
	}

	@Test
	public void camerasDownStillCloseTheirLoadingDialogs() throws Exception {
		// With an empty folder served, both camera requests fail; both loading dialogs must still
		// have been shown and then dismissed.
		StubServer.start(tmp.newFolder());
		Robolectric.buildActivity(Jarama2021Siguelo.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/**
	 * Polls until the view holds a BitmapDrawable with a non-null bitmap, meaning a download
	 * finished and was set on the view.
	 */
	static void waitForImage(ImageView view) {
		TestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
	}

	/**
	 * Keeps only paths requested from the camera host, deduplicated and sorted; requests to any
	 * other host are ignored.
	 */
	static Set<String> cameraPaths(StubServer server) {
		Set<String> paths = new TreeSet<>();
		for (Map<String, String> r : server.records())
			if ("camaras.circuito.example".equals(r.get("host"))) paths.add(r.get("path"));
		return paths;
	}
}
