package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

/** Stand-in for the MiMo ad SDK's entry point: init answers success later on the main looper. */
public class MimoSdk {
	private static boolean debug;
	private static boolean staging;

	public static void setDebug(boolean debug) {
		MimoSdk.debug = debug;
	}

	public static void setStaging(boolean staging) {
		MimoSdk.staging = staging;
	}

	public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onSdkInitSuccess);
	}
}
