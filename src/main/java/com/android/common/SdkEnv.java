/*
 * Keeps the current activity in a static field so code without a context can reach it.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;

public class SdkEnv {
	private static Activity activity;

	public static void setActivity(Activity activity) {
		SdkEnv.activity = activity;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Context context() {
		// Throws NullPointerException if setActivity has not been called yet.
		return activity.getApplicationContext();
	}
}
