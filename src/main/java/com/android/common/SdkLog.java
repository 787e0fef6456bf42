/*
 * Writes debug-level messages under one fixed tag; a null message is logged as "null".
 */
package com.android.common;

import android.util.Log;

public class SdkLog {
	private static final String TAG = "SdkLog";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
