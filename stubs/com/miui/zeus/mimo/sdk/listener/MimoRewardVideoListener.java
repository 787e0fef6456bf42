package com.miui.zeus.mimo.sdk.listener;

/** Stand-in for the MiMo ad SDK's reward-video callback. */
public interface MimoRewardVideoListener extends MimoAdListener {
	void onVideoStart();

	void onVideoComplete();

	void onVideoPause();
}
