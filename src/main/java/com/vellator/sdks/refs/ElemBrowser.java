package com.vellator.sdks.refs;

import org.json.JSONObject;

/**
 * Data of a "brws" element: {"url":..,"schema":..}; the browser opens url with
 * "?app_redir=" + schema, so the page can send the user back to the app.
 */
public class ElemBrowser {

	private String url;
	private String schema;

	public ElemBrowser(JSONObject data) {
		url = data.optString("url");
		schema = data.optString("schema");
	}

	public String getUrl() {
		return url;
	}

	public String getSchema() {
		return schema;
	}
}
