package es.drabenor.jarama.utils;

import android.content.Context;
import android.widget.MediaController;

/**
 * Media controls (play/pause, seek bar) shown over a VideoView.
 */
public class MyMediaController extends MediaController {

	public MyMediaController(Context context) {
		super(context);
	}
}
