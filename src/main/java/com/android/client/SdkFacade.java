/*
 * Contract a platform module fills so the game can drive sign-in, billing, analytics, ads,
 * identity checks, screen recording and Activity lifecycle through one object. AndroidSdk.onCreate
 * calls sdkInitialized and then onCreate with the parsed config JSON and the builder, in that
 * order, before anything else is used. Ad methods take a placement id and report through an
 * AdListener, and login reports through a UserCenterListener. Payment outcomes go to the
 * PaymentResultListener carried in the builder. The lifecycle and result methods take the same
 * arguments as the Activity callbacks of the same names.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

public interface SdkFacade {
	void sdkInitialized(Context context);

	void onCreate(Activity activity, JSONObject args, AndroidSdk.Builder builder);

	void onQuit();

	void onDestroy(Activity activity);

	void login(UserCenterListener listener);

	void logout();

	boolean isLogin();

	JSONObject me();

	void query(int productId);

	int pay(int billId);

	void track(String event);

	void track(String category, String action, String label, int value);

	void track(String category, String action);

	void track(String category, Map<String, Object> pairs);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void showBanner(String id, int position);

	void closeBanner();

	void loadFullAd(String id, AdListener listener);

	void showFullAd(String id, AdListener listener);

	void showRewardAd(String id, AdListener listener);

	JSONObject getConfig();

	void pauseGame();

	void resetIdCheck();

	void verifyIdCard();

	int getIdCardVerifyedAge();

	boolean hasPhotoWritePermission();

	void requestPhotoWritePermission();

	boolean isRecordingSupported();

	boolean isRecording();

	void continueRecording();

	void pauseRecording();

	void startRecording(TaskFeedback resultFeedback);

	void stopRecording(TaskFeedback resultFeedback);

	void shareRecentRecordVideo(TaskFeedback resultFeedback);

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void openSettingPage();
}
