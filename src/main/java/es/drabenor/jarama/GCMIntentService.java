package es.drabenor.jarama;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.vellator.sdks.refs.Refs;

import es.drabenor.jarama.ui.Splash;

/**
 * GCM's intent service (by GCM's convention <package>.GCMIntentService). The registration id goes
 * to the Refs server, and each push message is shown as a notification that opens Splash with the
 * message's notifId.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String CANAL = "notificaciones";

	public GCMIntentService() {
		super(GCMPrivateKeys.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Refs.registerForNotifications(regId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String notifId = intent.getStringExtra(GCMPrivateKeys.KEY_ID);

		// Splash muestra la ventana de la notificacion cuyo notifId recibe
		Intent resultIntent = new Intent(context, Splash.class);
		resultIntent.putExtra(GCMPrivateKeys.KEY_ID, notifId);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// One id per notifId, so each message keeps its own notification and PendingIntent.
		int id = String.valueOf(notifId).hashCode();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, resultIntent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(intent.getStringExtra(GCMPrivateKeys.TITLE))
				.setContentText(intent.getStringExtra(GCMPrivateKeys.MSG))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		Notification notificacion = mBuilder.build();

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// From Android 8 a notification is only shown on a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CANAL, "Notificaciones", NotificationManager.IMPORTANCE_DEFAULT));
			notificacion = Notification.Builder.recoverBuilder(context, notificacion).setChannelId(CANAL).build();
		}

		mNotificationManager.notify(id, notificacion);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("GCM", "Error: " + errorId);
	}
}
