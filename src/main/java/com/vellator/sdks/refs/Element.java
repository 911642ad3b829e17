/*
 * Holds one server element in two forms: one built from the server's JSON and one read back from a
 * database row, and it writes itself back out as ContentValues. The window, browser, notification,
 * button and banner views are rebuilt from the stored data text on each call, so they share no
 * state with this object or with each other. Expiry and area tests decide whether an element still
 * applies.
 */
package com.vellator.sdks.refs;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.vellator.sdks.refs.interfaces.IElement;
import com.vellator.sdks.refs.util.UtilDataBase;
import com.vellator.sdks.refs.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An element sent by the SDK server:
 * {"id":12,"name":"..","type":"wndw","expires":0,"lat":..,"lon":..,"radius":..,"data":{..}}.
 * "expires" is in epoch seconds (0: never); "radius" in metres (0: no area); "data" holds the
 * fields of the type and is kept as JSON text.
 */
public class Element implements IElement {

	/**
	 * Local row id. It is 0 for an element built from JSON until setId stores the row key.
	 */
	private long id;
	/**
	 * The server's own id, kept apart from the local row id.
	 */
	private long elementId;
	private String name;
	private String type;
	private long expires;
	private double lat;
	private double lon;
	private float radius;
	private String data;

	/**
	 * Throws when "id" or "type" is missing; the other fields fall back to 0 or "".
	 */
	public Element(JSONObject json) throws JSONException {
		elementId = json.getLong("id");
		name = json.optString("name");
		type = json.getString("type");
		expires = json.optLong("expires", 0);
		lat = json.optDouble("lat", 0);
		lon = json.optDouble("lon", 0);
		radius = (float) json.optDouble("radius", 0);
		JSONObject jsData = json.optJSONObject("data");
		// An absent or non-object "data" is stored as the text of an empty object, so the stored
		// text is always JSON.
		data = (jsData != null ? jsData : new JSONObject()).toString();
	}

	public Element(Cursor c) {
		id = c.getLong(c.getColumnIndexOrThrow(UtilDataBase.K_ID));
		elementId = c.getLong(c.getColumnIndexOrThrow(UtilDataBase.K_ELEM_ID));
		name = c.getString(c.getColumnIndexOrThrow(UtilDataBase.K_NAME));
		type = c.getString(c.getColumnIndexOrThrow(UtilDataBase.K_TYPE));
		expires = c.getLong(c.getColumnIndexOrThrow(UtilDataBase.K_EXPIRES));
		lat = c.getDouble(c.getColumnIndexOrThrow(UtilDataBase.K_LAT));
		lon = c.getDouble(c.getColumnIndexOrThrow(UtilDataBase.K_LON));
		radius = c.getFloat(c.getColumnIndexOrThrow(UtilDataBase.K_RADIUS));
		data = c.getString(c.getColumnIndexOrThrow(UtilDataBase.K_DATA));
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// A new element has id 0, so the column is left out and SQLite assigns the autoincrement
		// key.
		if (id > 0)
			values.put(UtilDataBase.K_ID, id);
		values.put(UtilDataBase.K_ELEM_ID, elementId);
		values.put(UtilDataBase.K_NAME, name);
		values.put(UtilDataBase.K_TYPE, type);
		values.put(UtilDataBase.K_EXPIRES, expires);
		values.put(UtilDataBase.K_LAT, lat);
		values.put(UtilDataBase.K_LON, lon);
		values.put(UtilDataBase.K_RADIUS, radius);
		// The notifId inside data is copied to its own column so windows can be looked up by
		// notification id; it is -1 when data has none.
		values.put(UtilDataBase.K_NOTIF_ID, getData().optInt("notifId", -1));
		values.put(UtilDataBase.K_DATA, data);
		return values;
	}

	/**
	 * The comparison is case-sensitive, and a null argument throws.
	 */
	public boolean isType(String type) {
		return type.equals(this.type);
	}

	public boolean hasExpired() {
		// Expiry is checked only when it is set; for example, expires 100 with a timestamp of 150
		// gives true, and expires 0 always gives false.
		return expires > 0 && expires < Utilities.getTimeStamp();
	}

	/** True when the point lies within the element's area, or when the element has no area. */
	public boolean isInArea(double latitude, double longitude) {
		if (radius <= 0)
			return true;
		float[] distance = new float[1];
		// distanceBetween writes the distance in metres into distance[0]; a point 80 m from the
		// centre with a radius of 100 counts as inside.
		Location.distanceBetween(lat, lon, latitude, longitude, distance);
		return distance[0] <= radius;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getElementId() {
		return elementId;
	}

	public String getName() {
		return name;
	}

	public ElemWindow getWindow() {
		return new ElemWindow(getData());
	}

	public ElemBrowser getBrowser() {
		return new ElemBrowser(getData());
	}

	public ElemNotification getNotification() {
		return new ElemNotification(getData());
	}

	public ElemButton getButton() {
		return new ElemButton(getData());
	}

	public ElemBanner getBanner() {
		return new ElemBanner(getData());
	}

	/**
	 * Unparsable text yields an empty object, so the views get default fields instead of an
	 * exception.
	 */
	private JSONObject getData() {
		try {
			return new JSONObject(data);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
