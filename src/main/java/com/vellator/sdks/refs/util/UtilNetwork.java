/*
 * Answers two questions about the active network through ConnectivityManager: whether one is
 * connected, and whether it is Wi-Fi.
 */
package com.vellator.sdks.refs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vellator.sdks.refs.interfaces.IConstant;

public class UtilNetwork {

	public static boolean isNetworkAvailable(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info != null && info.isConnected();
	}

	public static String getConnectionType(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		// Every type other than Wi-Fi, and also having no active network at all, reports the
		// mobile constant.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
			return IConstant.CONN_WIFI;
		return IConstant.CONN_MOBILE;
	}

	private static NetworkInfo getActiveNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
