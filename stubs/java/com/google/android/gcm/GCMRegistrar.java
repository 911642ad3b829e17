/*
 * Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm), with the push
 * service's part played here: register() gives this device a registration id and broadcasts it to
 * the app as Google Cloud Messaging would; the app's id is kept in shared preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_DEVICE_ID = "deviceId";

	private GCMRegistrar() {
	}

	/** The push service is this stand-in, present on every device: nothing to check. */
	public static void checkDevice(Context context) {
	}

	/** Throws unless the manifest declares the app's C2D_MESSAGE permission and GCM's receiver. */
	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS | PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get package info for " + packageName, e);
		}
		String permission = packageName + ".permission.C2D_MESSAGE";
		boolean hasPermission = false, hasReceiver = false;
		if (info.permissions != null) {
			for (PermissionInfo p : info.permissions) hasPermission |= permission.equals(p.name);
		}
		if (info.receivers != null) {
			for (ActivityInfo r : info.receivers) hasReceiver |= GCMBroadcastReceiver.class.getName().equals(r.name);
		}
		if (!hasPermission) throw new IllegalStateException("Application does not define permission " + permission);
		if (!hasReceiver) throw new IllegalStateException("No receiver " + GCMBroadcastReceiver.class.getName());
	}

	/** The registration id the app was given, "" when it has none yet. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/**
	 * The push service's answer to a registration: this device's id (made once, then kept) in a
	 * REGISTRATION broadcast to the app, which GCMBroadcastReceiver hands to the app's service.
	 */
	public static void register(Context context, String... senderIds) {
		SharedPreferences prefs = preferences(context);
		String deviceId = prefs.getString(PROPERTY_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString(PROPERTY_DEVICE_ID, deviceId).commit();
		}
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, deviceId);
		context.sendBroadcast(intent);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
