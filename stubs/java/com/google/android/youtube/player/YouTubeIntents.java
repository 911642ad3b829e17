/*
 * Stand-in for the YouTube Android Player API's YouTubeIntents
 * (com.google.android.youtube.player): finds the installed YouTube app and builds intents for it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class YouTubeIntents {

	static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

	private YouTubeIntents() {
	}

	/** The version name of the installed YouTube app, or null when it is not installed. */
	public static String getInstalledYouTubeVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Hands the video at videoUri to the YouTube app to upload. */
	public static Intent createUploadIntent(Context context, Uri videoUri) {
		return new Intent(Intent.ACTION_SEND)
				.setType("video/*")
				.putExtra(Intent.EXTRA_STREAM, videoUri)
				.setPackage(YOUTUBE_PACKAGE);
	}
}
