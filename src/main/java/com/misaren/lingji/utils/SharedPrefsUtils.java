/*
 * Reads and writes single boolean flags, each in a named private preferences file.
 */
package com.misaren.lingji.utils;

import android.content.Context;

public class SharedPrefsUtils {

	public static boolean getValue(Context context, String file, String key, boolean defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putValue(Context context, String file, String key, boolean value) {
		// apply updates memory at once and writes to disk in the background, so a getValue that
		// follows already sees the new value.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}
