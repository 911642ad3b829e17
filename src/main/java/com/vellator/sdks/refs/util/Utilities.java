package com.vellator.sdks.refs.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

public class Utilities {
	
	private static final String TAG = "REFS_UTILITIES";
	
	private static final boolean _LOG = false;
	private static final boolean _DEBUG = false;
	
	private static long LIM_MIN_USER = 10000000000L;
	private static long LIM_MAX_USER = 89999999999L;
	
	private static int MIN_MAC_LENGTH = 12;
	
	/**
	 * Whole seconds since the epoch. The time zone does not change the result, because epoch
	 * millis are zone-independent. For example, 1,500,999 ms gives 1500.
	 */
	public static long getTimeStamp() {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		long milliSeconds= calendar.getTimeInMillis();
		milliSeconds = milliSeconds / 1000;
		return milliSeconds;
	}
	
	public static String getTimeZoneOffset() {
		String offset;
		
		TimeZone tz = TimeZone.getDefault();
		Timestamp ts = new Timestamp(Calendar.getInstance(TimeZone.getDefault()).getTime().getTime());
		int offsetInMillis = tz.getOffset(ts.getTime());
        // Example: +5:30 is 19,800,000 ms, giving hours 5 and minutes 30, so "GMT+05:30". For
        // negative offsets both parts come out negative, and multiplying minutes by the sign
        // prints them positive, as in "GMT-05:30".
        int	minutes = offsetInMillis / (60 * 1000) % 60;
        int	hours = offsetInMillis / (60 * 60 * 1000);
        offset = String.format("GMT%1$+03d:%2$02d", hours, minutes * (Integer.signum(offsetInMillis)));
        outLog(TAG, "Offset of this time zone is " + offset);
        
        return offset;
     }
	
	/**
	 * <b>public static void outPrint(String msg)</b>
	 * <p>
	 * Outputs <b>msg</b> in the console when debugging is enabled.
	 * </p>
	 */
	public static void outPrint(String msg) {
		if (_DEBUG)
			System.out.println(msg);
	}

	/**
	 * <b>public static void outLog(String logTag, String logMsg)</b>
	 * <p>
	 * Writes <b>logMsg</b> to the log when logging is enabled.
	 * </p>
	 */
	public static void outLog(String logTag, String logMsg) {
		if (_LOG)
			Log.i(logTag, logMsg);
	}
	
	/**
	 * Unlike the rest of the class this is an instance method, and it returns null if the encoding
	 * throws.
	 */
	public String encodeObject(String object) {
		String encodedObject = null;
		try {
			encodedObject = URLEncoder.encode(object, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return encodedObject;
	}
	
	public static long getRandomId() {
		// Math.random() is in [0,1), so the result always lies between 10,000,000,000 and
		// 99,999,999,999, which is always 11 digits.
		return (Math.round(Math.random() * LIM_MAX_USER) + LIM_MIN_USER);
	}
	
	/**
	 * Input must not be null. The hash is the String.hashCode polynomial, wrapping on int
	 * overflow, and the char sum picks a leading digit 1-9. Example: "ab" gives hash 3105 and sum
	 * 195; 195 % 9 + 1 = 7, so the result is 70,000,003,105.
	 */
	public static long getHashCode(String input) {
		int hashcode = 0;
		int addionalCode = 0;
		
		for(int i = 0; i < input.length(); i++) {
			hashcode = (31 * hashcode) + input.charAt(i);
			addionalCode += input.charAt(i);
		}
		
		// Add a code that is ((sum mod 9) + 1) * min_limit
		// That is Base10 code
		addionalCode = (addionalCode % 9) + 1;
		return Math.abs(hashcode) + addionalCode * LIM_MIN_USER; 
	}
	
	
	/**
	 * <h1>public static String getMac(Context ctx)</h1>
	 * <p>
	 * Returns the upper-case Wi-Fi MAC address, or null if it is unavailable or too short.
	 * </p>
	 */
	public static String getMac(Context ctx) {
		String macAddr;
		try {
			WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			// Any failure, such as a missing Wi-Fi service or a null address, lands in the catch
			// and yields null.
			macAddr = wifiInf.getMacAddress().toUpperCase();
			if (macAddr.length()>=MIN_MAC_LENGTH)
				return macAddr;
			return null;
		} catch (Exception e) {
			macAddr = null;
		}
		
		return macAddr;
	}
}
