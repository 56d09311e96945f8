/*
 * Reads and writes string and boolean values in one named SharedPreferences file. The getters
 * return the same default as a missing key when the context is null. The setters commit
 * synchronously and expect a non-null context.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	/**
	 * 获取sharedpreference
	 * 
	 * @param context
	 * @return
	 */
	public static String getSharedPreferences(Context context, String key) {
		String result = "";
		if (context != null) {
			// Mode 0 is Context.MODE_PRIVATE. Every method opens the same file name, so a key
			// written by either setter is visible to both getters. Reading a boolean key with
			// getString throws ClassCastException.
			SharedPreferences preferences = context.getSharedPreferences("RayArrayingSharedPreferences", 0);
			if (preferences != null) {
				result = preferences.getString(key, "");
			}
		}
		return result;
	}

	/**
	 * Returns false both for a missing key and for a null context, so a caller cannot tell a
	 * stored false from no value.
	 */
	public static boolean getSharedPreferencesBool(Context context, String key) {
		boolean result = false;
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences("RayArrayingSharedPreferences", 0);
			if (preferences != null) {
				result = preferences.getBoolean(key, false);
			}
		}
		return result;
	}

	/**
	 * 存储sharedpreference
	 * 
	 * @param context
	 */
	public static void setSharedPreferences(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences("RayArrayingSharedPreferences", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its boolean success result is
		// ignored.
		editor.commit();
	}

	/**
	 * 存储sharedpreference
	 * 
	 * @param context
	 */
	public static void setSharedPreferences(Context context, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences("RayArrayingSharedPreferences", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

}
