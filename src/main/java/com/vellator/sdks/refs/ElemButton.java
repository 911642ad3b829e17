/*
 * Reads a button element's text and link from its JSON data, on top of the shared size and
 * position; a missing field becomes an empty string.
 */
package com.vellator.sdks.refs;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Data of a "btnn" element: {"text":..,"url":..,"width":..,"height":..,"x":..,"y":..}.
 */
public class ElemButton extends ElemPlaced {

	private String text;
	private String url;

	public ElemButton(JSONObject data) {
		super(data);
		text = data.optString("text");
		url = data.optString("url");
	}

	public String getText() {
		return text;
	}

	/**
	 * The stored text is parsed again on each call.
	 */
	public Uri getUrl() {
		return Uri.parse(url);
	}
}
