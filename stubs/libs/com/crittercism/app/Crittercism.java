package com.crittercism.app;

import android.content.Context;

/**
 * Stand-in for the Crittercism crash reporting library, whose served versions lack this
 * init(Context, String, String, String). It sends nothing; it only keeps the ids it was given.
 */
public final class Crittercism {
	public static String appId = null;
	public static String key = null;
	public static String secret = null;

	public static void init(Context context, String appId, String key, String secret) {
		Crittercism.appId = appId;
		Crittercism.key = key;
		Crittercism.secret = secret;
	}
}
