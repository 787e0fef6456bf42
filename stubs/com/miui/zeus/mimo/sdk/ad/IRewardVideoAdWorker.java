package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

/** Stand-in for the MiMo ad SDK's reward-video worker. */
public interface IRewardVideoAdWorker {
	void load();

	boolean isReady();

	void show();

	void setListener(MimoRewardVideoListener listener);
}
