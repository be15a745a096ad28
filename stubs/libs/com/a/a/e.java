package com.a.a;

import android.content.Context;

/**
 * Stand-in for the analytics agent (obfuscated by its vendor as com.a.a.e), which is served by no
 * registry. It sends nothing; it only keeps what it was handed.
 */
public final class e {
	public static boolean sessionOpen = false;
	public static String sessionKey = null;
	public static String errorId = null;
	public static String errorMessage = null;
	public static String errorClass = null;

	/**
	 * Opens a session for the given key.
	 */
	public static void a(Context context, String key) {
		sessionOpen = true;
		sessionKey = key;
	}

	/**
	 * Closes the open session.
	 */
	public static void a(Context context) {
		sessionOpen = false;
	}

	/**
	 * Reports an error: id, message, error class.
	 */
	public static void a(String id, String message, String errorClass) {
		errorId = id;
		errorMessage = message;
		e.errorClass = errorClass;
	}
}
