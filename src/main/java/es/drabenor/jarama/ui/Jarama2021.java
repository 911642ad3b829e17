/*
 * Section screen with a slide menu, image links to other screens and a video. Its tappable images
 * open Jarama2021Proyecto or Jarama2021Siguelo, or play a fixed YouTube video in the standalone
 * player when the YouTube app is installed. The home button and the back key return to Inicio with
 * CLEAR_TOP. It also holds a helper that resolves the in-app billing bind action to an explicit
 * intent, and a result handler that passes a returned video to YouTube's upload intent.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import es.drabenor.jarama.R;

import java.util.List;

public class Jarama2021 extends Activity {

	// Navigation
	int POSITIONMENU = 2;
	int POSITIONMENU2 = 2;
	ImageView mImgDrawer;

	// YouTube video
	private static final String VIDEO_ID = "-bXcoUUC2-E";
	// Request code for video selection
	private static final int SELECT_VIDEO_REQUEST = 1000;

	SlideMenu mMenu;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jarama2021);

		mMenu = new SlideMenu(this, POSITIONMENU,POSITIONMENU2);

		// Despite its id, btn_back toggles the slide menu rather than closing the screen.
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenu.doToggle();
			}
		});

		Button btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If an Inicio is already in the task, CLEAR_TOP finishes every activity above it.
				// With the default launch mode that Inicio is then recreated, runs onCreate again
				// and reuses the cached header.
				startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});


		ImageView imageView_jarama2021_proyecto = (ImageView) findViewById(R.id.frag_jarama2021_imageView_jarama2021_proyecto);
		imageView_jarama2021_proyecto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(), Jarama2021Proyecto.class));
			}
		});


		ImageView imageViewPasoapaso = (ImageView) findViewById(R.id.frag_jarama2021_imageView_jarama2021_pasoapaso);
		imageViewPasoapaso.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(), Jarama2021Siguelo.class));
			}
		});

		ImageView imageViewMultimedia = (ImageView) findViewById(R.id.frag_jarama2021_imageView_jarama2021_multimedia);
		imageViewMultimedia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// getInstalledYouTubeVersionName returns null when no YouTube app is installed; in
				// that case a toast is shown instead of starting the player.
				if (YouTubeIntents
						.getInstalledYouTubeVersionName(Jarama2021.this) != null) {
					// The standalone player takes a developer key, read here from the
					// googleMapsKey string resource, together with the fixed VIDEO_ID.
					Intent i = YouTubeStandalonePlayer.createVideoIntent(
							Jarama2021.this, getResources().getString(
									R.string.googleMapsKey), VIDEO_ID);
					startActivity(i);
				} else {
					Toast.makeText(Jarama2021.this,
							"Debe tener instalado Youtube, para reproducir el video",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns an explicit intent only when exactly one service answers the billing bind action.
	 * Zero or several matches give null, so a caller must check the result before binding.
	 */
	private Intent getExplicitIapIntent(Context mContext) {
		PackageManager pm = mContext.getPackageManager();

		Intent implicitIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent,
				0);
		Intent iapIntent = null;

		// Fill the intent to bind the service
		if (resolveInfos != null && resolveInfos.size() == 1) {
			ResolveInfo serviceInfo = resolveInfos.get(0);
			String packageName = serviceInfo.serviceInfo.packageName;
			String className = serviceInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			iapIntent = new Intent();
			iapIntent.setComponent(component);
		}

		return iapIntent;
	}

	@Override
	public void onBackPressed() {
		if (mMenu.isMenuVisible())
			mMenu.doToggle();
		else {
			super.onBackPressed();
			// After super.onBackPressed finishes this screen, Inicio is started with CLEAR_TOP, so
			// back goes on to the home screen.
			startActivity(new Intent(this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		// Only a successful result with SELECT_VIDEO_REQUEST is handled: its returned data URI is
		// handed to YouTube's upload intent. Other codes and cancelled results go straight to
		// super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_VIDEO_REQUEST:
				Intent intent = YouTubeIntents.createUploadIntent(this,
						returnedIntent.getData());
				startActivity(intent);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, returnedIntent);
	}

}
