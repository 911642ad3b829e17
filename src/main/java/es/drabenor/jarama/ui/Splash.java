/*
 * Plays a bundled intro video and, when it ends, moves to Inicio if a network connection was found
 * at start. Otherwise it shows a dialog whose OK button finishes this screen. On API 16 and later
 * it also starts the Refs/Sets session, tracks a start event, opens a window for a nonzero notifId
 * extra, and registers for GCM push on devices that support it. Its static fields are process-wide
 * state; temporal is the counter that SlideMenu's call dialogs read and change.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.gcm.GCMRegistrar;
import com.vellator.sdks.refs.Refs;
import com.vellator.sdks.sets.Sets;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.AdaptadorListadoPrecio;
import es.drabenor.jarama.datamodel.NoticiasSwipeListItem;

import java.util.ArrayList;

public class Splash extends Activity {

	/**
	 * Static, so these live for the whole process and any class of the app can reach them; this
	 * class only reinitializes itemDataActualidad, giving it a fresh empty list on each onCreate.
	 */
	public static Bitmap imagenHome = null;
	public static ArrayList <NoticiasSwipeListItem> itemDataActualidad;
	public static AdaptadorListadoPrecio myAdapterKarting = null;
	public static AdaptadorListadoPrecio myAdapterCurso = null;

	String notifId;
	boolean isConnected = false, started = true;
	public static int temporal = 0;
	private boolean pubWindow=false;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.act_splash);


		itemDataActualidad = new ArrayList<NoticiasSwipeListItem>();

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);   
		//estudiamos si tenemos disponivilidad de internet

		isConnected = false;
		
		// The SDK work runs before the network check and only from JELLY_BEAN (API 16) up; older
		// devices skip the tracking, the notification window and GCM registration.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			initVellator();
		}
		
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// Connectivity is sampled once here and the completion handler uses this stored value, so
		// a connection that drops or appears while the video plays goes unnoticed.
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) isConnected = true;


		Uri mUri;

		// Devices above API 11 get one video file, and API 11 and below get the other.
		if(Build.VERSION.SDK_INT>11) mUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_final_comprimido);
		else mUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_v20_gingerbread);

		
		VideoView mVideoView;
		
		mVideoView = (VideoView)findViewById(R.id.splash_video_splash);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				//found if we have internet connection to continu our app execution
				if(isConnected){
					Intent mIntent= new Intent(Splash.this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mIntent);
				}

				else{
					AlertDialog alert= new AlertDialog.Builder(Splash.this).create();

					alert.setTitle("No hay acceso a internet");
					alert.setMessage("Pista Modelo necesita una conexion de datos activa para su funcionamiento.");

					alert.setButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// On this path no other screen has been started, so finishing the
							// splash leaves the user outside the app's screens.
							finish();
						}

					});

					alert.show();
				}

			}
		});
		
		mVideoView.setVideoURI(mUri);
		mVideoView.requestFocus();
		mVideoView.start();
	}
	
	private void initVellator(){
		pubWindow=false;
		Refs.startSession(getApplicationContext(), true, true, 0L, 1);
    	
        // started begins true for each instance, so StartApp is tracked once per Splash instance.
        if(started){
			Sets.trackEventText("StartApp","StartApp","StartApp");
			started=false;
		}
        
        Bundle i = getIntent().getExtras();
        if(i!=null){
        	
        	notifId = i.getString("notifId");
    		if(notifId!=null){
    			// A notifId that is not a decimal integer makes Integer.valueOf throw
    			// NumberFormatException. A value of 0 tracks nothing and opens no window.
    			int noti = Integer.valueOf(notifId);
    			
    			if(noti!=0){
    				Sets.trackEventText("StartAppNoty","NotyID="+notifId,"StartAppNoty");
    				// The window is placed over the activity's root content view, and pubWindow
    				// keeps what showWindow returns.
    				final ViewGroup layout = (ViewGroup)findViewById(android.R.id.content); 
    				pubWindow = Refs.showWindow(noti, layout,null);
    			}
    			
    		}
        }
        
        // checkDevice throws on a device without push messaging, which then runs the app without
        // registering; checkManifest throws if the manifest is incomplete.
        try {
        	GCMRegistrar.checkDevice(this);
        } catch (UnsupportedOperationException e) {
        	Log.w("GCM", "No push messaging: " + e.getMessage());
        	// Returning here skips checkManifest and registration, and the video still plays
        	// normally.
        	return;
        }

		GCMRegistrar.checkManifest(this);

		registerUser(getBaseContext());
    	
	}
	


	private void registerUser(Context context) {
		
		// Obtenemos el ID de registro de GCM
		final String regId = GCMRegistrar
		    .getRegistrationId(context);

		// getRegistrationId returns an empty string while the device holds no registration id, so
		// a registration request is sent only in that case; otherwise the stored id is kept.
		if (regId.equals("")) {
		    // register device
			GCMRegistrar.register(context,
			"YOUR_GCM_SENDER_ID");

			Log.v("GCM", "Register OK");

		} else {

			Log.v("GCM", "Register NOK. Already registered.");
		}


	}


	protected void onDestroy() {
		super.onDestroy();

	}

}
