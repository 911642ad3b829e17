package com.vellator.sdks.refs;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Data of a "btnn" element: {"text":..,"url":..,"width":..,"height":..,"x":..,"y":..}.
 */
public class ElemButton {

	private String text;
	private String url;
	private int width;
	private int height;
	private int x;
	private int y;

	public ElemButton(JSONObject data) {
		text = data.optString("text");
		url = data.optString("url");
		width = data.optInt("width");
		height = data.optInt("height");
		x = data.optInt("x");
		y = data.optInt("y");
	}

	public String getText() {
		return text;
	}

	public Uri getUrl() {
		return Uri.parse(url);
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
}
