package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

/**
 * Stand-in for the Xiaomi game-center SDK's platform (init, sign-in, billing, exit dialog).
 * It answers later on the main looper, as the real one does. Sign-in knows only the account that a
 * test sets; billing answers unpaid (-18003) unless a test sets another answer.
 */
public class MiCommplatform {
	public static final int LOGIN_FAILED = -102;
	public static final int PAY_FAILED = -18003;
	public static final int EXIT_CONFIRMED = 10001;
	private static final MiCommplatform instance = new MiCommplatform();

	private MiAccountInfo knownAccount;
	private MiAccountInfo signedIn;
	private int payAnswer = PAY_FAILED;

	public static MiCommplatform getInstance() {
		return instance;
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
		post(() -> listener.finishInitProcess(new ArrayList<String>(), 0));
	}

	/** For tests: the account that sign-in answers with (null: sign-in fails); no one is signed in after. */
	public void setTestAccount(MiAccountInfo account) {
		knownAccount = account;
		signedIn = null;
	}

	/** For tests: what billing answers (0 paid, -18004 cancelled, -18003 failed). */
	public void setTestPayAnswer(int code) {
		payAnswer = code;
	}

	public void onMainActivityCreate(Activity activity) {
	}

	public void onMainActivityDestory(Activity activity) {
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		post(() -> {
			signedIn = knownAccount;
			listener.finishLoginProcess(signedIn == null ? LOGIN_FAILED : 0, signedIn);
		});
	}

	public MiAccountInfo getMiAccountInfo() {
		return signedIn;
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		post(() -> listener.finishPayProcess(payAnswer));
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		post(() -> listener.onExit(EXIT_CONFIRMED));
	}
}
