package com.vellator.sdks.refs;

import org.json.JSONObject;

/**
 * Data of a "bnnr" element: {"image":<uri an ImageView opens>,"url":..,"width":..,"height":..,
 * "x":..,"y":..}.
 */
public class ElemBanner extends ElemPlaced {

	private String image;
	private String url;

	public ElemBanner(JSONObject data) {
		super(data);
		image = data.optString("image");
		url = data.optString("url");
	}

	public String getImage() {
		return image;
	}

	public String getURL() {
		return url;
	}
}
