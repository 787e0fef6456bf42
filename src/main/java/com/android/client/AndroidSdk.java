/*
 * Starts the SDK from an activity: it stores the activity globally, reads the JSON config asset,
 * loads it into the shared SdkConfig and hands the parsed JSON to the facade. It also offers a
 * toast that shows only when the config sets debug.
 */
package com.android.client;

import android.app.Activity;
import android.widget.Toast;

import com.android.common.SdkEnv;
import com.sdk.SdkConfig;
import com.support.module.xiaomi.MiFacade;

import java.util.Scanner;

import org.json.JSONObject;

public class AndroidSdk {
	public static final String CONFIG_FILE = "sdk_config.json";

	public static class Builder {
		public PaymentResultListener paymentResultListener;
	}

	public static void onCreate(Activity activity, Builder builder) {
		SdkEnv.setActivity(activity);
		try {
			// The \A delimiter (start of input) makes Scanner return the whole asset as one token;
			// an empty or missing asset throws, and the catch below wraps it.
			String text = new Scanner(activity.getAssets().open(CONFIG_FILE), "UTF-8").useDelimiter("\\A").next();
			SdkConfig.load(text);
			MiFacade.Instance().sdkInitialized(activity);
			MiFacade.Instance().onCreate(activity, new JSONObject(text), builder);
		} catch (Exception e) {
			throw new RuntimeException("Cannot start the SDK with " + CONFIG_FILE, e);
		}
	}

	public static void debugToast(String text) {
		// This needs onCreate to have run first, because config() is null until SdkConfig.load
		// succeeds.
		if (SdkConfig.config().getBoolean("debug", false)) {
			Toast.makeText(SdkEnv.getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}
}
