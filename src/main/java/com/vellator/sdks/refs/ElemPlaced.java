package com.vellator.sdks.refs;

import org.json.JSONObject;

/**
 * What the elements that Refs lays out in a root view share: their size and position in pixels,
 * {"width":..,"height":..,"x":..,"y":..}.
 */
public abstract class ElemPlaced {

	private int width;
	private int height;
	private int x;
	private int y;

	protected ElemPlaced(JSONObject data) {
		width = data.optInt("width");
		height = data.optInt("height");
		x = data.optInt("x");
		y = data.optInt("y");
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
