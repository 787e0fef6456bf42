package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/** Stand-in for the MiMo ad SDK's worker factory: hands out the stand-in workers of StandInAdWorker. */
public class AdWorkerFactory {
	public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
		return new StandInAdWorker(context, container, listener, type);
	}

	public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String placeId, AdType type) {
		return new StandInAdWorker(context, null, null, type);
	}
}
