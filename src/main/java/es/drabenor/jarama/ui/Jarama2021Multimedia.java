/*
 * Full-screen video screen with an info panel. It hides the support action bar and attaches a
 * MyMediaController anchored to the VideoView. Tapping the play overlay starts playback and hides
 * the overlay. Each tap on the banner switches between the info panel and the main content, and
 * the back icon finishes the screen.
 */
package es.drabenor.jarama.ui;

import android.media.session.MediaController;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.utils.MyMediaController;

public class Jarama2021Multimedia extends ActionBarActivity {

	ImageView btnSalir;
	ImageView btnVolumen;
	MediaController mVideo;
	RelativeLayout rlBanner;
	ImageView videoStatus;
	TextView textInfo;
	/**
	 * true means the next banner tap shows the info panel.
	 */
	Boolean infoEstado = true;
	Boolean videoPlaying = true;
	SeekBar mBar;
	ImageView ivPlay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jarama2021_multimedia_photo);
		getSupportActionBar().hide();


		// VIDEO
		VideoView mVideo = (VideoView) findViewById(R.id.videoView_video);

		Uri mUri = null;

		// Asignamos la URI del video
		mVideo.setVideoURI(mUri);

		// Evitamos que se vea la tapa negra al inicio,asignado el foco al
		// VideoView
		mVideo.requestFocus();

		// The controller gets the VideoView both as its player and as its anchor, so its controls
		// drive this video and are placed over it.
		MyMediaController mc = new MyMediaController(mVideo.getContext());
		mc.setMediaPlayer(mVideo);

		mc.setAnchorView(mVideo);

		mVideo.setMediaController(mc);

		rlBanner = (RelativeLayout) findViewById(R.id.rlBanner);

		rlBanner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				infoEffect();
			}
		});

		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivPlay = (ImageView) findViewById(R.id.ivPlay);
		ivPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The overlay is set to GONE once playback starts, so it can be tapped only once
				// per visit.
				mVideo.start();
				ivPlay.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Chooses by infoEstado. When true, it shows rlInfo, hides rlParent and sets ivInfo to
	 * btn_info_on; when false, it does the reverse. The flag flips after every call, so taps
	 * alternate, starting with the info panel.
	 */
	public void infoEffect() {
		if (infoEstado) {
			((RelativeLayout) findViewById(R.id.rlInfo))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.rlParent))
					.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.ivInfo))
					.setImageResource(R.drawable.btn_info_on);
		} else {
			((RelativeLayout) findViewById(R.id.rlInfo))
					.setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.rlParent))
					.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.ivInfo))
					.setImageResource(R.drawable.btn_info);
		}
		infoEstado = !infoEstado;
	}

}
