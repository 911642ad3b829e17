package com.vellator.sdks.refs;

import org.json.JSONObject;

/**
 * Data of a "ntfc" element: {"notifId":..,"title":..,"text":..,"time":<epoch seconds>}.
 */
public class ElemNotification {

	private int notifId;
	private String title;
	private String text;
	private long time;

	public ElemNotification(JSONObject data) {
		notifId = data.optInt("notifId");
		title = data.optString("title");
		text = data.optString("text");
		time = data.optLong("time");
	}

	/** Time of the notification in milliseconds. */
	public long getTime() {
		return time * 1000;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public int getNotifId() {
		return notifId;
	}
}
