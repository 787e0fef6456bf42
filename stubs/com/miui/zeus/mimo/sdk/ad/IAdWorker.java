package com.miui.zeus.mimo.sdk.ad;

/** Stand-in for the MiMo ad SDK's banner and interstitial worker. */
public interface IAdWorker {
	void loadAndShow(String placeId);

	void load(String placeId);

	boolean isReady();

	void show();
}
