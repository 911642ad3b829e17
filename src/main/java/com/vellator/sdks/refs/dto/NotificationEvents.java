/*
 * Holds the header fields of an event batch. It has setters only: Gson reads the private fields
 * directly and uses their names as the JSON keys, so renaming a field such as cType_id changes
 * what the server receives.
 */
package com.vellator.sdks.refs.dto;

/**
 * Header of the events sent to the event service, written with Gson.
 */
public class NotificationEvents {

	private long app_id;
	private long node_id;
	private int cType_id;
	private String IP;
	private String gmt_zone;
	private double lat;
	private double lon;
	private int events;

	public void setApp_id(long app_id) {
		this.app_id = app_id;
	}

	public void setNode_id(long node_id) {
		this.node_id = node_id;
	}

	public void setcType_id(int cType_id) {
		this.cType_id = cType_id;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public void setGmt_zone(String gmt_zone) {
		this.gmt_zone = gmt_zone;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setEvents(int events) {
		this.events = events;
	}
}
