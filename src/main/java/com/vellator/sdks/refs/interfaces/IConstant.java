/*
 * Names the keys and fixed values the SDK uses for its preferences and its app server requests,
 * and aliases Context.MODE_PRIVATE so implementers can use it without naming Context.
 */
package com.vellator.sdks.refs.interfaces;

import android.content.Context;

public interface IConstant {

	String ELEM_TIME = "elemsDate";
	
	// Constants
	String PREFS_REFS = "persistentDataRefs";
	/**
	 * Each value is a key string, so renaming a value stops matches with data stored or sent under
	 * the old key.
	 */
	String REG_FOR_NOTIF = "regForNotification";
	// Preference
	
	int MODE_PRIVATE = Context.MODE_PRIVATE;
	
	
	// App Server constants
	String K_APP_ID = "app_id";
	String K_DEVICE_ID = "device_id";
	String K_SYSTEM = "system";
	String K_CONNECTION = "conn";
	String K_LATITUDE = "lat";
	String K_LONGITUDE = "lon";
	String K_STATUS = "status";
	String K_DATA = "data";
	String K_URL = "url";
	String K_DATE = "date";
	String K_TOKEN = "token";
	String K_USER_ID = "user_id";
	String K_TESTING = "testing";
	String K_MORE_INFO = "more_info";
	/**
	 * Holds a different string from K_APP_ID ("appid" against "app_id"), so the two keys do not
	 * match each other.
	 */
	String K_APPID = "appid";
	
	
	/**
	 * Values that the connection key can carry.
	 */
	String CONN_WIFI = "wifi";
	String CONN_MOBILE = "mobile";

}
