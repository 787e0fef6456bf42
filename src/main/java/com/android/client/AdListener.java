/*
 * Callbacks through which an ad source reports reward, click, close and load outcomes.
 */
package com.android.client;

public interface AdListener {
	void onAdReward(boolean skipped);

	void onAdClicked();

	void onAdClosed();

	void onAdLoadFails();

	void onAdLoadSuccess();
}
