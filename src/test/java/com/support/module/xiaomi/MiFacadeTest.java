/*
 * Robolectric tests for the platform facade. Each test builds an activity, starts the SDK through
 * AndroidSdk.onCreate with the config asset and a test account, and then checks the callbacks the
 * facade delivers. One Record object serves as ad, sign-in and payment listener and logs every
 * callback as a short string, so tests compare exact event order. Platform answers are posted to
 * the main looper, so asserts made before idle() or runOneTask() see only what happened
 * synchronously. Open orders are read from the pay_request_ids preferences.
 */
package com.support.module.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.PaymentResultListener;
import com.android.client.UserCenterListener;
import com.sdk.SdkConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiFacadeTest {
	/**
	 * Each callback appends a token such as "paid 1", so a whole sequence can be compared with
	 * events(...).
	 */
	private static class Record implements AdListener, UserCenterListener, PaymentResultListener {
		final List<String> events = new ArrayList<String>();

		public void onAdReward(boolean skipped) { events.add("reward " + skipped); }
		public void onAdClicked() { events.add("clicked"); }
		public void onAdClosed() { events.add("closed"); }
		public void onAdLoadFails() { events.add("load failed"); }
		public void onAdLoadSuccess() { events.add("loaded"); }
		public void onReceiveLoginResult(boolean success) { events.add("login " + success); }
		public void onPaymentSuccess(int billId) { events.add("paid " + billId); }
		public void onPaymentFail(int billId) { events.add("failed " + billId); }
		public void onPaymentCanceled(int billId) { events.add("canceled " + billId); }
	}

	private final Record record = new Record();
	private final MiFacade facade = MiFacade.Instance();
	private final MiCommplatform platform = MiCommplatform.getInstance();
	private Activity activity;

	@Before
	public void start() {
		// setup() drives the activity through create, start and resume, so it has a window and
		// decor view for ads.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sign-in will answer with uid 42 and name Player; setting the account also signs out any
		// earlier one.
		platform.setTestAccount(new MiAccountInfo("42", "Player"));
		AndroidSdk.Builder builder = new AndroidSdk.Builder();
		builder.paymentResultListener = record;
		AndroidSdk.onCreate(activity, builder);
		// Runs what onCreate posted to the main looper, such as the platform's init answer, before
		// the test body starts.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Signs in and then drops the "login true" event, so the test starts with an empty record.
	 */
	private void signIn() {
		facade.login(record);
		idle();
		record.events.clear();
	}

	private Map<String, ?> openOrders() {
		return activity.getSharedPreferences("pay_request_ids", Activity.MODE_PRIVATE).getAll();
	}

	private List<String> events(String... expected) {
		return Arrays.asList(expected);
	}

	@Test
	public void startAsksForPhoneStateAndLoadsTheConfiguredRewardVideo() {
		assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.READ_PHONE_STATE));
		facade.showRewardAd("video_1", record);
		idle();
		assertEquals(events("reward false", "closed", "loaded"), record.events);
	}

	@Test
	public void signInFillsMeAndLogoutClearsIt() throws Exception {
		facade.login(record);
		idle();
		assertEquals(events("login true"), record.events);
		assertEquals("42", facade.me().getString("uid"));
		assertEquals("Player", facade.me().getString("username"));
		assertTrue(facade.isLogin());
		facade.logout();
		assertFalse(facade.isLogin());
	}

	@Test
	public void signInFailureTellsFalseAndFailsAPayThatWaitsForIt() {
		// With no account, sign-in answers LOGIN_FAILED and no one is signed in.
		platform.setTestAccount(null);
		facade.login(record);
		idle();
		assertEquals(events("login false"), record.events);
		// Signed out, pay starts a sign-in and waits; one task releases the failed answer, and the
		// empty looper shows no billing request was posted.
		facade.pay(1);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertEquals(events("login false", "failed 1"), record.events);
	}

	@Test
	public void paySignsInFirstAndKeepsTheOrderOnlyWhileOpen() {
		// 0 makes billing answer paid.
		platform.setTestPayAnswer(0);
		// Not signed in yet, so pay signs in first and then bills.
		facade.pay(1);
		idle();
		assertEquals(events("paid 1"), record.events);
		facade.pay(2);
		// Before the looper runs, bill 2's order is open and its key starts with the bill id and a
		// colon.
		assertEquals(1, openOrders().size());
		assertTrue(openOrders().keySet().iterator().next().startsWith("2:"));
		idle();
		assertEquals(events("paid 1", "paid 2"), record.events);
		// A paid order is removed from the open orders.
		assertTrue(openOrders().isEmpty());
	}

	@Test
	public void payFailsUnknownBillsCancelsASecondPayAndClosesFailedOrders() {
		signIn();
		// Unknown bill 99 fails synchronously, with nothing posted.
		facade.pay(99);
		assertEquals(events("failed 99"), record.events);
		// -18004 is the cancelled answer.
		platform.setTestPayAnswer(-18004);
		facade.pay(1);
		// A second pay while bill 1 is pending is cancelled at once, before bill 1 is answered.
		facade.pay(2);
		assertEquals(events("failed 99", "canceled 2"), record.events);
		idle();
		platform.setTestPayAnswer(MiCommplatform.PAY_FAILED);
		facade.pay(1);
		idle();
		// "canceled 1" is bill 1's answer; then the PAY_FAILED answer fails the next pay, and both
		// orders end up closed.
		assertEquals(events("failed 99", "canceled 2", "canceled 1", "failed 1"), record.events);
		assertTrue(openOrders().isEmpty());
	}

	@Test
	public void queryLogsNoPayToCheckOnlyWithoutOpenOrders() {
		signIn();
		// With no open order, query logs the no-pay message; query(1) after pay(1) sees the open
		// order and does not log it, so the count is 1.
		facade.query(-1);
		facade.pay(1);
		facade.query(1);
		idle();
		int noPay = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkLog")) {
			noPay += item.msg.equals("Process query: no pay to check") ? 1 : 0;
		}
		assertEquals(1, noPay);
	}

	private ViewGroup banner() {
		// The banner container is found on the decor view by its view tag.
		return activity.getWindow().getDecorView().findViewWithTag(MiFacade.VIEWTAG_BANNER_AD);
	}

	private int bannerGravity() {
		return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
	}

	@Test
	public void bannerShowsWherePlacedAndCloses() {
		facade.showBanner("banner_show", 1);
		idle();
		// Position 1 maps to top-left.
		assertEquals(Gravity.TOP | Gravity.LEFT, bannerGravity());
		assertEquals(1, banner().getChildCount());
		facade.closeBanner();
		// closeBanner hides the container instead of removing it, so banner() still finds it.
		assertEquals(View.INVISIBLE, banner().getVisibility());
	}

	@Test
	public void bannerDefaultsToBottomCentreAndHoldsOffAMinuteAfterTheAdIsDismissed() {
		facade.showBanner("banner_hold", 9);
		idle();
		// The unknown position 9 falls back to bottom-centre.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, bannerGravity());
		banner().getChildAt(0).performClick();
		facade.showBanner("banner_hold", 3);
		// A show right after a dismissal is held off, so the gravity stays bottom-centre even
		// though position 3 was asked for.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, bannerGravity());
		facade.closeBanner();
		facade.showBanner("banner_hold", 3);
		// After closeBanner, the same request goes through and position 3 gives top-centre.
		assertEquals(Gravity.TOP | Gravity.CENTER, bannerGravity());
	}

	@Test
	public void interstitialLoadsShowsAndReportsClickAndClose() {
		facade.loadFullAd("full_new", record);
		idle();
		// full_new was not loaded at start; loadFullAd creates it and reports "loaded".
		assertEquals(events("loaded"), record.events);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int views = decor.getChildCount();
		facade.showFullAd("full_new", record);
		idle();
		// Showing adds exactly one ad view at the end of the decor view's children.
		assertEquals(views + 1, decor.getChildCount());
		// A click reports "clicked" and "closed", and the reload after dismissal reports "loaded".
		decor.getChildAt(views).performClick();
		idle();
		assertEquals(events("loaded", "clicked", "closed", "loaded"), record.events);
		facade.loadFullAd("full_1", record);
		idle();
		// Loading full_1 also reports "loaded" to the given listener.
		assertEquals(events("loaded", "clicked", "closed", "loaded", "loaded"), record.events);
	}

	@Test
	public void rewardVideoNotReadyToastsAndLoads() {
		facade.showRewardAd("video_new", record);
		// video_new has not loaded yet, so showing it only toasts a notice and starts a load.
		assertEquals("现在没有视频广告，请稍后再试!", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(events("loaded"), record.events);
	}

	@Test
	public void quitKillsTheProcessWhenThePlayerConfirms() {
		facade.onQuit();
		// The exit confirmation is posted, so the process is killed only after the looper runs.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void debugToastShowsOnlyWithDebugConfig() {
		AndroidSdk.debugToast("hidden");
		// The config asset does not enable debug, so no toast is shown.
		assertNull(ShadowToast.getTextOfLatestToast());
		// Reloading replaces the shared config, so debug now reads true.
		SdkConfig.load("{\"debug\": true}");
		AndroidSdk.debugToast("shown");
		assertEquals("shown", ShadowToast.getTextOfLatestToast());
	}
}
