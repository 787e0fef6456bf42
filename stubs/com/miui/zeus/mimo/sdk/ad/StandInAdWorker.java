package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for the MiMo ad SDK's ad workers; it fetches no ad. Loading makes the ad ready. A banner or
 * interstitial shows as a plain solid "Ad" view in its container, and a click on it closes it; a reward
 * video plays at once to its end. Every answer comes later on the main looper, as the real one does.
 */
class StandInAdWorker implements IAdWorker, IRewardVideoAdWorker {
	private final Context context;
	private final ViewGroup container;
	private final AdType type;
	private MimoAdListener listener;
	private TextView placeholder;
	private boolean ready;

	StandInAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
		this.context = context;
		this.container = container;
		this.listener = listener;
		this.type = type;
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	@Override
	public void setListener(MimoRewardVideoListener listener) {
		this.listener = listener;
	}

	@Override
	public void load() {
		ready = true;
		post(() -> listener.onAdLoaded(1));
	}

	@Override
	public void load(String placeId) {
		load();
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void loadAndShow(String placeId) {
		load();
		show();
	}

	@Override
	public void show() {
		ready = false;
		if (type == AdType.AD_REWARDED_VIDEO) {
			post(() -> {
				MimoRewardVideoListener video = (MimoRewardVideoListener) listener;
				video.onAdPresent();
				video.onVideoStart();
				video.onVideoComplete();
				video.onAdDismissed();
			});
			return;
		}
		container.removeView(placeholder);
		placeholder = new TextView(context);
		placeholder.setText("Ad");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(type == AdType.AD_BANNER ? Color.rgb(0, 110, 60) : Color.rgb(30, 50, 140));
		placeholder.setOnClickListener(v -> {
			container.removeView(placeholder);
			listener.onAdClick();
			listener.onAdDismissed();
		});
		container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				type == AdType.AD_BANNER ? 150 : ViewGroup.LayoutParams.MATCH_PARENT));
		post(listener::onAdPresent);
	}
}
