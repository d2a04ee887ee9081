/*
 * Wraps the "dk_pay_center" shared preferences, with one wrapper per application context. Reads of
 * an absent key default to 0 for numbers and "" for text. Writes use apply, so they reach memory
 * at once and disk later.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's limits, saved channels and times, in the app's preferences.
 */
public class PreferenceStore {
	private static PreferenceStore instance;
	private final Context context;
	private final SharedPreferences prefs;

	private PreferenceStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("dk_pay_center", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PreferenceStore(app);
		}
		return instance;
	}

	public long getLong(String key) {
		// A limit or time that was never written reads as 0.
		return prefs.getLong(key, 0);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
