// Stand-in for the Sets analytics SDK's ObjStore (no registry serves the SDK): one object of the Sets server.
package com.vellator.sdks.sets;

import org.json.JSONObject;

public class ObjStore {

	private final JSONObject json;

	public ObjStore(JSONObject json) {
		this.json = json;
	}

	/** The object's "more_info" text, null when it has none. */
	public String getMoreInfo() {
		return json.isNull("more_info") ? null : json.optString("more_info");
	}

	/** The object's JSON text. */
	@Override
	public String toString() {
		return json.toString();
	}
}
