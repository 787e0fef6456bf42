/*
 * Wraps one interstitial placement. The constructor creates an ad worker over the activity's decor
 * view and starts loading at once. Worker callbacks are passed on to whichever AdListener was set
 * last. show displays the ad only when the worker is ready; otherwise it just starts another load,
 * so the caller gets a later load callback and no ad. After a dismissal the next ad is loaded so
 * the following show can succeed.
 */
package com.support.module.xiaomi;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.android.client.AdListener;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class Full implements MimoAdListener {
	private static final String TAG = "MiFull";
	private final String id;
	private final IAdWorker adWorker;
	private AdListener listener;

	public Full(Activity activity, String id) {
		this.id = id;
		// Passing this makes this object receive the worker's callbacks, and the decor view is the
		// container the ad is drawn into.
		adWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), this,
				AdType.AD_INTERSTITIAL);
		load();
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (adWorker.isReady()) {
			adWorker.show();
		} else {
			load();
		}
	}

	/**
	 * Load errors thrown right away are only printed; failures reported later arrive through
	 * onAdFailed.
	 */
	void load() {
		try {
			adWorker.load(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdPresent() {
		Log.d(TAG, "Full ad present: " + id);
	}

	@Override
	public void onAdClick() {
		// Callbacks from the constructor's first load can arrive before setListener; while no
		// listener is set they are dropped.
		if (listener != null) {
			listener.onAdClicked();
		}
	}

	@Override
	public void onAdDismissed() {
		if (listener != null) {
			listener.onAdClosed();
		}
		load();
	}

	@Override
	public void onAdFailed(String s) {
		Log.d(TAG, "Full ad load failed: " + s);
		if (listener != null) {
			listener.onAdLoadFails();
		}
	}

	@Override
	public void onAdLoaded(int i) {
		if (listener != null) {
			listener.onAdLoadSuccess();
		}
	}

	@Override
	public void onStimulateSuccess() {
	}
}
