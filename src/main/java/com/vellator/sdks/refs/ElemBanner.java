package com.vellator.sdks.refs;

import org.json.JSONObject;

/**
 * Data of a "bnnr" element: {"image":<uri an ImageView opens>,"url":..,"width":..,"height":..,
 * "x":..,"y":..}.
 */
public class ElemBanner {

	private String image;
	private String url;
	private int width;
	private int height;
	private int x;
	private int y;

	public ElemBanner(JSONObject data) {
		image = data.optString("image");
		url = data.optString("url");
		width = data.optInt("width");
		height = data.optInt("height");
		x = data.optInt("x");
		y = data.optInt("y");
	}

	public String getImage() {
		return image;
	}

	public String getURL() {
		return url;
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
