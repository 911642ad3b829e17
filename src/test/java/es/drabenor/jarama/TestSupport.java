package es.drabenor.jarama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * What the tests share: the stub server on the sample data of stubs/data, the host's part of
 * starting the screen that a screen asked for, and waiting for the app's background work.
 */
public final class TestSupport {

	private TestSupport() {}

	public static StubServer server() {
		return StubServer.start(new File("stubs/data"));
	}

	/** Runs the main looper until the condition holds; background tasks run on real threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the AsyncTasks started so far (they run one after another), then runs their results. */
	public static void tareasAcabadas() {
		java.util.concurrent.CountDownLatch hecho = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(hecho::countDown);
		waitFor(() -> hecho.getCount() == 0);
	}

	/** Starts, as the host does, the activity that the screen asked for last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) throw new AssertionError("no activity started");
		try {
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the visible text views under root, one per line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		if (root.getVisibility() != View.VISIBLE) return "";
		if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
			out.append(((TextView) root).getText()).append('\n');
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
		}
		return out.toString();
	}
}
