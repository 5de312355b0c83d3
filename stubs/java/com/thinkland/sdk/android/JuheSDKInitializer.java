package com.thinkland.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Juhe data SDK (com.thinkland.sdk.android): the app only initialises it at start
 * (its weather comes through the app's own backend), so initialising does nothing.
 */
public class JuheSDKInitializer {

	public static void initialize(Context context) {
	}
}
