package com.vellator.sdks.refs;

import org.json.JSONObject;

/**
 * Data of a "wndw" element: {"url":..,"altUrl":..,"notifId":..,"full":..,"width":..,"height":..,
 * "x":..,"y":..,"storable":..}; sizes and position in pixels.
 */
public class ElemWindow extends ElemPlaced {

	private String url;
	private String alternativeUrl;
	private int notificationId;
	private boolean fullDisplay;
	private boolean storable;

	public ElemWindow(JSONObject data) {
		super(data);
		url = data.optString("url");
		alternativeUrl = data.optString("altUrl");
		notificationId = data.optInt("notifId", -1);
		fullDisplay = data.optBoolean("full", true);
		storable = data.optBoolean("storable", false);
	}

	public String getURL() {
		return url;
	}

	/** The address shown outside the element's area; "" when there is none. */
	public String getAlternativeURL() {
		return alternativeUrl;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public boolean isFullDisplay() {
		return fullDisplay;
	}

	/** False for windows shown once: they are removed after being shown. */
	public boolean isStorable() {
		return storable;
	}
}
