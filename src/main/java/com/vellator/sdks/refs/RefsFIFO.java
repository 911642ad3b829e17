package com.vellator.sdks.refs;

import com.vellator.sdks.refs.util.UtilComms;
import com.vellator.sdks.refs.util.Utilities;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.NameValuePair;

/**
 * Queue of the events for the server: one worker thread sends them in the order they were added.
 */
public class RefsFIFO {

	private static final String TAG = "REFS_FIFO";

	private static final LinkedBlockingQueue<Runnable> eventos = new LinkedBlockingQueue<Runnable>();
	private static Thread worker;

	/** Starts the worker; events added before it are sent once it runs. */
	public static synchronized void startFIFO() {
		if (worker != null && worker.isAlive())
			return;
		worker = new Thread("RefsFIFO") {
			@Override
			public void run() {
				try {
					while (true)
						eventos.take().run();
				} catch (InterruptedException e) {
					Utilities.outLog(TAG, "FIFO stopped");
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	public static void addEvent(final String service, final List<NameValuePair> params) {
		eventos.add(new Runnable() {
			@Override
			public void run() {
				String res = UtilComms.phpInteraction(Integer.parseInt(service), params);
				Utilities.outLog(TAG, "Event " + service + ": " + res);
			}
		});
	}
}
