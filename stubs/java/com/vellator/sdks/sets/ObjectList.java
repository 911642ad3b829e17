// Stand-in for the Sets analytics SDK's ObjectList (no registry serves the SDK): the objects that the
// current session loaded from the Sets server.
package com.vellator.sdks.sets;

import org.json.JSONArray;

public class ObjectList {

	private final JSONArray jsonArray;

	/** Refs passes true; the stand-in keeps one list of objects, so the flag chooses nothing. */
	public ObjectList(boolean actualizados) {
		jsonArray = Sets.getObjects();
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}
}
