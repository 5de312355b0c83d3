package com.sh.android.crystalcontroller.remote.etclass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the remote part, kept in SharedPreferences.
 */
public class ETSave {
	private static ETSave mInstance = null;
	private final SharedPreferences mPreferences;

	private ETSave(Context context) {
		mPreferences = context.getSharedPreferences("ETSave", Context.MODE_PRIVATE);
	}

	public static synchronized ETSave getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ETSave(context.getApplicationContext());
		}
		return mInstance;
	}

	/** The stored value, or "" when none is stored. */
	public String get(String key) {
		return mPreferences.getString(key, "");
	}

	public void put(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}
