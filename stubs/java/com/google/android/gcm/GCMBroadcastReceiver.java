/*
 * Stand-in for the GCM client library's GCMBroadcastReceiver (com.google.android.gcm): receives the
 * push service's REGISTRATION and RECEIVE broadcasts and hands them to the app's intent service,
 * named by GCM's convention <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
