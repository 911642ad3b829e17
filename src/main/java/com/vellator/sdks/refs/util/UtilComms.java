package com.vellator.sdks.refs.util;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilComms {

	private static final String TAG = "REFS_COMMS";

	// Servicios: 0 elementos, 1 registro de notificaciones, 2 posicion, 15 eventos
	private static final String SERVER_URL = "http://refs.sdk.example/service/";

	private static Context ctx;

	public static void setup(Context context) {
		ctx = context;
	}

	/**
	 * POST form-encoded of <b>params</b> to the service; returns the reply text, or null when the
	 * call fails or the server does not answer 200.
	 */
	public static String phpInteraction(int service, List<NameValuePair> params) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(SERVER_URL + service);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			String res = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.e(TAG, "Service " + service + ": " + response.getStatusLine());
				return null;
			}
			return res;
		} catch (Exception e) {
			Log.e(TAG, "Service " + service + ": " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The server's JSON object, or an empty one when the call or the parsing fails.
	 */
	public static JSONObject httpGetJsonObj(int service, List<NameValuePair> params) {
		String res = phpInteraction(service, params);
		if (res != null) {
			try {
				return new JSONObject(res);
			} catch (JSONException e) {
				Log.e(TAG, "Service " + service + ": " + e.getMessage());
			}
		}
		return new JSONObject();
	}
}
