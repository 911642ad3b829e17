package com.vellator.sdks.refs;

import org.json.JSONObject;

/**
 * Data of a "wndw" element: {"url":..,"altUrl":..,"notifId":..,"full":..,"width":..,"height":..,
 * "x":..,"y":..,"storable":..}; sizes and position in pixels.
 */
public class ElemWindow {

	private String url;
	private String alternativeUrl;
	private int notificationId;
	private boolean fullDisplay;
	private int width;
	private int height;
	private int x;
	private int y;
	private boolean storable;

	public ElemWindow(JSONObject data) {
		url = data.optString("url");
		alternativeUrl = data.optString("altUrl");
		notificationId = data.optInt("notifId", -1);
		fullDisplay = data.optBoolean("full", true);
		width = data.optInt("width");
		height = data.optInt("height");
		x = data.optInt("x");
		y = data.optInt("y");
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

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/** False for windows shown once: they are removed after being shown. */
	public boolean isStorable() {
		return storable;
	}
}
