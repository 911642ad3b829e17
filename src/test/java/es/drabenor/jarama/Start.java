package es.drabenor.jarama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import es.drabenor.jarama.ui.Inicio;
import es.drabenor.jarama.ui.Splash;
import stubserver.StubServer;

/**
 * The README's start command: runs the app in its host, Robolectric. It starts the stub server on
 * the data folder given as -Ddata, launches the launcher activity, ends the intro video as the
 * device would, then prints the texts of the screen shown and writes its screenshot to
 * target/screen.png. The test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start(new File(System.getProperty("data", "stubs/data")));
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		VideoView video = splash.findViewById(R.id.splash_video_splash);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Activity screen = TestSupport.startNext(splash);
		if (screen instanceof Inicio) TestSupport.waitFor(() -> Inicio.imagenHome != null);
		TestSupport.waitFor(() -> true);

		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.print(TestSupport.texts(root));
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
