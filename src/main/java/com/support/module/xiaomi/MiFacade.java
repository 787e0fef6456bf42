/*
 * Connects the host SdkFacade interface to Xiaomi's game-center platform (MiCommplatform) for
 * init, login, exit and purchase, and to the Mimo ad SDK for banner, full-screen and
 * rewarded-video ads. sdkInitialized copies the app id, key and token from manifest metadata into
 * static fields, and onCreate later hands them to MimoSdk.init, so sdkInitialized has to run
 * first. Once Mimo reports success, initializeAds creates a worker for every configured full and
 * video placement. One shared instance holds the login state, the builder and an isPaying flag.
 * pay writes each order key to a SharedPreferences file before it starts the purchase, and the
 * success, cancel and failure handlers remove that key again. Ad workers are cached in static maps
 * keyed by placement id, so later load and show calls reuse them.
 */
package com.support.module.xiaomi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.SdkFacade;
import com.android.client.TaskFeedback;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.sdk.SdkConfig;
import com.sdk.SdkConfig.AdEntity;
import com.sdk.SdkConfig.AdEntity.PlacementEntity;
import com.sdk.SdkConfig.PaymentEntity;
import com.sdk.SdkConfig.PaymentEntity.FeeEntity;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MiFacade implements SdkFacade {
	private static final String TAG = "MiFacade";
	/**
	 * Name of the private SharedPreferences file that holds pending orders, each under a key of
	 * the form "billId:orderId".
	 */
	private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";
	/**
	 * Manifest meta-data keys read by loadDefaultsFromMetadata.
	 */
	public static final String APP_ID_PROPERTY = "com.norvomex.mi.appId";
	public static final String APP_KEY_PROPERTY = "com.norvomex.mi.appKey";
	public static final String APP_TOKEN_PROPERTY = "com.norvomex.mi.appToken";

	@Override
	public void sdkInitialized(Context context) {
		// This has to come before MiAppInfo is built because it fills the static appId and appKey.
		// Fields that already hold a value are left alone, so a second call doesn't overwrite
		// them.
		MiFacade.loadDefaultsFromMetadata(context);
		appInfo = new MiAppInfo();
		appInfo.setAppId(MiFacade.appId);
		appInfo.setAppKey(MiFacade.appKey);

		Log.d(TAG, "appId: " + MiFacade.appId);
		// The init callback only logs, and login and pay don't wait for it.
		MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
			@Override
			public void finishInitProcess(List<String> loginMethods, int code) {
				Log.d(TAG, "Mi platform init success");
			}

			@Override
			public void onMiSplashEnd() {
			}
		});
	}

	@Override
	public void onQuit() {
		MiCommplatform.getInstance().miAppExit(SdkEnv.getActivity(),
				new OnExitListner() {
					@Override
					public void onExit(int code) {
						// Only exit code 10001 ends the process. Any other code returns without
						// doing anything, and the app keeps running.
						if (code == 10001) {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				});
	}

	@Override
	public void onDestroy(Activity activity) {
		MiCommplatform.getInstance().onMainActivityDestory(activity);
	}

	@Override
	public void onCreate(Activity activity, JSONObject args, AndroidSdk.Builder builder) {
		// The pay result handlers read paymentResultListener from this builder, so onCreate must
		// run before any payment result arrives.
		this.builder = builder;

		// The runtime grant is only requested on API 23 and above. onRequestPermissionsResult here
		// ignores the outcome, so setup goes on whether or not it is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0x00);
			}
		}

		// The application context is cached only when args is non-null, and the first value stored
		// is kept.
		if (args != null && activity != null) {
			if (context == null) {
				context = activity.getApplicationContext();
			}
		}
		// The SdkConfig "debug" flag switches Mimo to both debug and staging mode.
		if (SdkConfig.config().getBoolean("debug", false)) {
			MimoSdk.setDebug(true);
			MimoSdk.setStaging(true);
		}

		// The id, key and token come from the static fields that sdkInitialized filled. If Mimo
		// init fails, no placements are created up front, and workers are then made lazily by the
		// load and show calls.
		MimoSdk.init(activity, MiFacade.appId, MiFacade.appKey, MiFacade.appToken, new IMimoSdkListener() {

			@Override
			public void onSdkInitSuccess() {
				Log.d(TAG, "MimoSDK initialize success");
				initializeAds();
			}

			@Override
			public void onSdkInitFailed() {
				Log.d(TAG, "MimoSDK initialize failed");
			}
		});
		// This runs as soon as MimoSdk.init returns. It doesn't wait for the Mimo success
		// callback.
		MiCommplatform.getInstance().onMainActivityCreate(activity);
	}

	/**
	 * Full-ad workers are created with a null listener, and loadFullAd or showFullAd attach one
	 * later. Video workers also get load() so they can already be ready when showRewardAd checks
	 * isReady. If there is no live activity, creation returns null and nothing is cached.
	 */
	private void initializeAds() {
		Iterator<AdEntity> iters = SdkConfig.config().fulls.values().iterator();
		while (iters.hasNext()) {
			AdEntity ad = iters.next();
			for (PlacementEntity pe : ad.ads) {
				getOrCreateFullAd(pe.placeId, null);
			}
		}
		Iterator<AdEntity> videos = SdkConfig.config().videos.values().iterator();
		while (videos.hasNext()) {
			AdEntity ad = videos.next();
			for (PlacementEntity pe : ad.ads) {
				IRewardVideoAdWorker adWorker = getOrCreateVideoAd(pe.placeId, null);
				if (adWorker != null) {
					// A load error is swallowed for each placement so that one failing placement
					// doesn't stop the loop over the rest.
					try {
						adWorker.load();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void login(final UserCenterListener listener) {
		SdkLog.log("game login: begin");
		MiCommplatform.getInstance().miLogin(SdkEnv.getActivity(),
				new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo account) {
						switch (code) {
							// For code -18006 the switch breaks without calling the listener, so
							// the caller gets no login result for it.
							case -18006:
								break;
							case 0:
								// On code 0 the uid and nickname are written into the shared _me
								// object that me() returns. If the account is null, or put throws,
								// neither _isLogin nor the listener is touched.
								if (_me != null && account != null) {
									try {
										_me.put("uid", account.getUid());
										_me.put("username", account.getNikename());
										_isLogin = true;
										listener.onReceiveLoginResult(true);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								break;
							default:
								listener.onReceiveLoginResult(false);
								break;
						}
					}
				});
	}

	@Override
	public void logout() {
		// Only the local flag is cleared. The platform session and the contents of _me stay as
		// they were.
		_isLogin = false;
	}

	@Override
	public boolean isLogin() {
		return _isLogin;
	}

	@Override
	public JSONObject me() {
		return _me;
	}

	/**
	 * Scans the pending-order file for entries whose value is still false. A negative productId
	 * queries every pending order, and any other value queries only the first matching one and
	 * then stops. Example: with "3:abc"=false and "5:def"=false, productId 5 calls only query(5,
	 * "def").
	 */
	@Override
	public void query(int productId) {
		SharedPreferences mPreferences = SdkEnv
				.context()
				.getSharedPreferences(
						UNCHECK_PAYREQUESTID_FILE,
						Activity.MODE_PRIVATE);
		Map<String, ?> cMap = mPreferences.getAll();
		Set<? extends Entry<String, ?>> entrySet = cMap.entrySet();
		// Any pending (false) entry sets noAction to false, even one whose id doesn't match. So
		// the "no pay to check" log appears only when nothing at all is pending.
		boolean noAction = true;
		for (Entry<String, ?> entry : entrySet) {
			if (entry == null) {
				continue;
			}
			Object value = entry.getValue();
			if (value != null && value instanceof Boolean) {
				if (!(Boolean) value) {
					String key = entry.getKey();
					// Keys are written as billId + ":" + a UUID, and a UUID has no colon. So
					// "3:abc" splits into ["3", "abc"], giving the bill id and the whole order id.
					String[] cKey = key.split(":");
					int pCode = Integer.parseInt(cKey[0]);
					noAction = false;
					if (productId < 0) {
						query(pCode, cKey[1]);
					} else {
						if (productId == pCode) {
							query(pCode, cKey[1]);
							break;
						}
					}
				}
			}
		}
		if (noAction) {
			SdkLog.log("Process query: no pay to check");
		}
	}

	private void query(int productId, String orderCode) {
	}

	/**
	 * The order is marked pending (false) before the purchase starts, so query can find it if no
	 * result ever comes back. commit writes synchronously.
	 */
	private void addRequestIdToCache(int billId, String requestId) {
		SharedPreferences mPreferences = SdkEnv
				.context()
				.getSharedPreferences(
						UNCHECK_PAYREQUESTID_FILE,
						Activity.MODE_PRIVATE);
		mPreferences.edit()
				.putBoolean(billId + ":" + requestId, false).commit();
		mPreferences.edit().commit();
	}

	private void removeCacheRequestId(int billId, String requestId) {
		SharedPreferences mPreferences = SdkEnv
				.context()
				.getSharedPreferences(
						UNCHECK_PAYREQUESTID_FILE,
						Activity.MODE_PRIVATE);
		// Callers that never created an order pass a null order id. That builds a key like
		// "7:null", which was never written, so the remove changes nothing.
		mPreferences.edit().remove(billId + ":" + requestId).commit();
		mPreferences.edit().commit();
	}

	@Override
	public int pay(final int billId) {
		//当用户还没登录时需要让用户首先进行登录
		if (MiCommplatform.getInstance().getMiAccountInfo() == null) {
			MiCommplatform.getInstance().miLogin(SdkEnv.getActivity(),
					new OnLoginProcessListener() {
						@Override
						public void finishLoginProcess(int code, MiAccountInfo account) {
							//登录成功后 重新调用支付，失败则支付失败
							if (code == 0) {
								// After a successful login, pay is entered again through the
								// singleton with the same billId. The account check now passes,
								// and the purchase goes ahead.
								MiFacade.Instance().pay(billId);
							} else {
								// A failed login is reported as a payment failure, carrying the
								// login code and no order id.
								onPayFailure(billId, null, code);
							}
						}
					});
			return 0;
		}

		// 要限制在还未处理上次支付的情况下 不做重复的回调
		if (isPaying) {
			onPayCancel(billId, null);
			SdkLog.log("[pay] 提交支付取消，请等待上次支付完成！" + billId);
			return -1;
		}
		PaymentEntity entry = SdkConfig.config().payment;
		// Fees are keyed by the bill id as a string, so billId 3 looks up "3". The fee supplies
		// the product code and the count.
		if (entry != null && entry.fees.containsKey(String.valueOf(billId))) {
			FeeEntity fee = entry.fees.get(String.valueOf(billId));
			// Set before the purchase is launched. Only onPaySuccess, onPayCancel and onPayFailure
			// clear it.
			isPaying = true;
			MiBuyInfo buyInfo = new MiBuyInfo();
			// Each attempt gets a fresh random UUID. It serves as the platform order id and as the
			// second half of the cache key.
			final String cpOrderId = UUID.randomUUID().toString();
			buyInfo.setCpOrderId(cpOrderId);//订单号唯一
			buyInfo.setProductCode(fee.productId);
			buyInfo.setCount(fee.amount);
			addRequestIdToCache(billId, cpOrderId);
			MiCommplatform.getInstance().miUniPay(SdkEnv.getActivity(), buyInfo,
					new OnPayProcessListener() {
						@Override
						public void finishPayProcess(int code) {

							// Only the codes 0, -18004 and -18003 reach a handler. For any other
							// code no handler runs, and the order key stays in the pending file.
							switch (code) {
								case 0:
									onPaySuccess(billId, cpOrderId);
									break;
								case -18004:
									// 支付取消
									onPayCancel(billId, cpOrderId);
									break;
								case -18003:
									// 支付失败
									onPayFailure(billId, cpOrderId, code);
									break;
							}
						}
					});
		} else {
			// An unconfigured bill id fails at once with code -1, and no order is cached.
			onPayFailure(billId, null, -1);
			SdkLog.log("[pay] 该计费点没有配置或者没有数据，请检查！" + billId);
			return -1;
		}
		return -1;
	}

	/**
	 * The listener is optional, but the flag reset and the cache removal run either way. The same
	 * holds for the failure and success handlers below.
	 */
	private void onPayCancel(int billId, String appOrderId) {
		if (builder.paymentResultListener != null) {
			builder.paymentResultListener.onPaymentCanceled(billId);
			SdkLog.log("[pay] 提交支付取消！" + billId);
		}

		isPaying = false;
		removeCacheRequestId(billId, appOrderId);
	}

	private void onPayFailure(int iapId, String appOrderId, int resultCode) {
		if (builder.paymentResultListener != null) {
			builder.paymentResultListener.onPaymentFail(iapId);
			String log = "[pay] 提交支付失败！" + iapId + ", errorCode = " + resultCode;
			SdkLog.log(log);
			Log.e("pay", log);
		}

		removeCacheRequestId(iapId, appOrderId);
		isPaying = false;
	}

	private void onPaySuccess(int iapId, String appOrderId) {
		if (builder.paymentResultListener != null) {
			builder.paymentResultListener.onPaymentSuccess(iapId);
			SdkLog.log("[pay] 提交支付成功！" + iapId);
		}

		removeCacheRequestId(iapId, appOrderId);
		isPaying = false;
	}

	public void destroy() {
		// Ends the process at once, without the platform exit flow that onQuit uses.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void track(String event) {
	}

	@Override
	public void track(String category, String action, String label, int value) {
	}

	@Override
	public void track(String category, String action) {
	}

	@Override
	public void track(String category, Map<String, Object> pairs) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	/**
	 * Static so that the static loader can fill these before the instance uses them. The first
	 * non-null value found is kept.
	 */
	public static MiAppInfo appInfo;
	private static volatile String appId;
	private static volatile String appKey;
	private static volatile String appToken;

	/**
	 * Returns quietly, leaving the fields unchanged, when the context is null, the package lookup
	 * fails, or the manifest has no meta-data.
	 */
	static void loadDefaultsFromMetadata(Context ctx) {
		if (ctx == null) {
			return;
		}
		ApplicationInfo ai = null;
		try {
			ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}

		if (ai == null || ai.metaData == null) {
			return;
		}

		if (appId == null) {
			Object appId = ai.metaData.get(APP_ID_PROPERTY);
			if (appId instanceof String) {
				String appIdString = (String) appId;
				//当检验到appId出现的以mi开头方式 直接去除mi前缀取后面的数字
				if (appIdString.toLowerCase(Locale.ROOT).startsWith("mi")) {
					MiFacade.appId = appIdString.substring(2);
				} else {
					MiFacade.appId = appIdString;
				}
			} else if (appId instanceof Number) {
				throw new RuntimeException("App Ids cannot be directly placed in the manifest."
						+ "They must be prefixed by 'mi' or"
						+ " be placed in the string resource file.");
			}
		}

		if (appKey == null) {
			Object appKey = ai.metaData.get(APP_KEY_PROPERTY);
			if (appKey instanceof String) {
				String appKeyString = (String) appKey;
				//当检验到appKey出现的以mi开头方式 直接去除mi前缀取后面的数字
				if (appKeyString.toLowerCase(Locale.ROOT).startsWith("mi")) {
					MiFacade.appKey = appKeyString.substring(2);
				} else {
					MiFacade.appKey = appKeyString;
				}
			} else if (appKey instanceof Number) {
				throw new RuntimeException("App Keys cannot be directly placed in the manifest."
						+ "They must be prefixed by 'mi' or"
						+ " be placed in the string resource file.");
			}
		}

		if (appToken == null) {
			// The token is used as stored, with no prefix stripping. Bundle.getString returns null
			// when the key is absent or its value isn't a String.
			appToken = ai.metaData.getString(APP_TOKEN_PROPERTY);
		}
	}

	/**
	 * Created eagerly. With the private constructor, this is the only instance, and the
	 * pay-after-login path re-enters through it.
	 */
	private static final MiFacade _instance = new MiFacade();
	private AndroidSdk.Builder builder;
	private final JSONObject _me = new JSONObject();
	private Context context;
	private boolean _enabled = false;
	private JSONObject _data = null;
	private HashMap<String, String> _productId2Idx = null;
	private boolean isPaying = false;
	private JSONObject _paymentData = null;
	private boolean _isLogin = false;

	private MiFacade() {
	}

	public static MiFacade Instance() {
		return _instance;
	}

	public static void onDestroy() {
	}

	public boolean hasEnabled() {
		return _enabled;
	}

	public void savePlayerInfo(String aId, String roleName, String gradeNo, String serviceAreaId) {

	}

	/**
	 * Both caches are keyed by placement id. Each entry keeps the worker built against the
	 * activity that was current when it was created.
	 */
	private final static Map<String, IAdWorker> bannerAdWorkerMap = new HashMap<String, IAdWorker>();
	private final static Map<String, Full> interstitialAdMap = new HashMap<String, Full>();
	/**
	 * Returns null without caching when there is no live activity. A cached entry is returned as
	 * it is, and the listener argument is ignored for it, which is why callers set the listener
	 * again.
	 */
	private static Full getOrCreateFullAd(String id, final AdListener listener) {
		Log.d(TAG, "create full ad: " + id);
		Activity activity = SdkEnv.getActivity();
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		if (interstitialAdMap.containsKey(id)) {
			return interstitialAdMap.get(id);
		}

		Full adWorker = new Full(activity, id);
		adWorker.setListener(listener);
		interstitialAdMap.put(id, adWorker);
		return adWorker;
	}
	/**
	 * The cache is checked before the activity, so a cached worker comes back even while the
	 * activity is finishing. The container is bound only at creation, so later calls get the
	 * worker tied to the first container.
	 */
	private static IAdWorker getOrCreateBannerAd(ViewGroup container, String id) {
		if (bannerAdWorkerMap.containsKey(id)) {
			return bannerAdWorkerMap.get(id);
		}
		try {
			Activity activity = SdkEnv.getActivity();
			if (activity == null || activity.isFinishing()) {
				return null;
			}
			IAdWorker bannerAdWorker = AdWorkerFactory.getAdWorker(activity, container, new MimoAdListener() {
						@Override
						public void onAdPresent() {
							AndroidSdk.debugToast("onAdPresent");
						}

						@Override
						public void onAdClick() {
							Log.e(TAG, "onAdClick");
						}

						@Override
						public void onAdDismissed() {
							// This timestamp drives the one-minute suppression in showBanner.
							lastBannerClosedTime = System.currentTimeMillis();
							Log.d(TAG, "Banner closed");
						}

						@Override
						public void onAdFailed(String s) {
							Log.d(TAG, "Banner load failed: " + s);
						}

						@Override
						public void onAdLoaded(int i) {
							Log.d(TAG, "Banner loaded: ");
						}

						@Override
						public void onStimulateSuccess() {
						}
					}, AdType.AD_BANNER);
			bannerAdWorkerMap.put(id, bannerAdWorker);
			return bannerAdWorker;
		} catch (Exception e) {
			SdkLog.log(e.getMessage());
			return null;
		}
	}
	public final static String VIEWTAG_BANNER_AD = "ad_banner";
	private static long lastBannerClosedTime = 0;
	@Override
	public void showBanner(String id, int position)
	{
		// Example: the banner is dismissed at t=100000 ms. A call at 130000 gives 30000 < 60000
		// and returns. A call at 161000 goes on to show it.
		if (System.currentTimeMillis() - lastBannerClosedTime < 60 * 1000) {
			Log.d(TAG, "Banner closed for 1 min");
			return;
		}
		try {
			Activity activity = SdkEnv.getActivity();
			FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
			int gravity = Gravity.BOTTOM | Gravity.CENTER;
			// Positions outside 1 to 7, including 0, keep the default of bottom center, the same
			// as position 4.
			switch (position) {
				case 1:
					gravity = Gravity.TOP | Gravity.LEFT;
					break;
				case 2:
					gravity = Gravity.BOTTOM | Gravity.LEFT;
					break;
				case 3:
					gravity = Gravity.TOP | Gravity.CENTER;
					break;
				case 4:
					gravity = Gravity.BOTTOM | Gravity.CENTER;
					break;
				case 5:
					gravity = Gravity.CENTER;
					break;
				case 6:
					gravity = Gravity.TOP | Gravity.RIGHT;
					break;
				case 7:
					gravity = Gravity.BOTTOM | Gravity.RIGHT;
					break;
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
			// A single container per decor view is found by its tag. It is created once, then made
			// visible and re-laid-out on later calls.
			ViewGroup rl = rootView.findViewWithTag(VIEWTAG_BANNER_AD);
			if (rl == null) {
				rl = new FrameLayout(activity);
				rl.setTag(VIEWTAG_BANNER_AD);
				rootView.addView(rl, lp);
			} else {
				rl.setVisibility(View.VISIBLE);
				rl.setLayoutParams(lp);
			}

			IAdWorker banner = getOrCreateBannerAd(rl, id);
			if (banner != null) {
				banner.loadAndShow(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SdkLog.log(e.getMessage());
		}
	}

	@Override
	public void loadFullAd(String id, AdListener listener) {
		// A cached ad gets the new listener and a load. For an id not yet cached, the call below
		// only creates and caches it with this listener.
		Full ad = interstitialAdMap.get(id);
		if (ad != null) {
			ad.setListener(listener);
			ad.load();
		}
		getOrCreateFullAd(id, listener);
	}

	@Override
	public void showFullAd(String id, AdListener listener) {
		try {
			Full ad = getOrCreateFullAd(id, listener);
			if (ad != null) {
				// The listener is set again because a cached worker keeps whatever listener it had
				// before.
				ad.setListener(listener);
				ad.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Map<String, IRewardVideoAdWorker> videoAdWorkerMap = new HashMap<String, IRewardVideoAdWorker>();
	/**
	 * Every call replaces the worker's listener with a new one bound to the given AdListener, so
	 * only the latest caller gets events. initializeAds passes null, so events before a show are
	 * only logged.
	 */
	private static IRewardVideoAdWorker getOrCreateVideoAd(final String id, final AdListener listener) {
		Log.d(TAG, "create reward ad: " + id);
		Activity activity = SdkEnv.getActivity();
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		IRewardVideoAdWorker videoAdWorker = null;
		if (videoAdWorkerMap.containsKey(id)) {
			videoAdWorker = videoAdWorkerMap.get(id);
		} else {
			try {
				videoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(activity, id,
						AdType.AD_REWARDED_VIDEO);
				videoAdWorkerMap.put(id, videoAdWorker);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (videoAdWorker == null) {
			Log.d(TAG, "videoAdWorker is null");
			return null;
		}
		videoAdWorker.setListener(new MimoRewardVideoListener() {
			@Override
			public void onVideoStart() {
				SdkLog.log("onVideoStart");
			}

			@Override
			public void onVideoComplete() {
				SdkLog.log("onVideoComplete");
				if (listener != null) {
					listener.onAdReward(false);
				}
			}

			@Override
			public void onAdPresent() {
				SdkLog.log("onAdPresent");
			}

			@Override
			public void onAdClick() {
				SdkLog.log("onAdClick");
				if (listener != null) {
					listener.onAdClicked();
				}
			}

			@Override
			public void onAdDismissed() {
				SdkLog.log("onAdDismissed");
				if (listener != null) {
					listener.onAdClosed();
				}
				// Looks the worker up by id and reloads it after dismissal, so the next
				// showRewardAd can find it ready.
				IRewardVideoAdWorker adWorker = videoAdWorkerMap.get(id);
				if (adWorker != null) {
					try {
						adWorker.load();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onAdFailed(String s) {
				Log.d(TAG, "Mi Ad Failed: " + s);
				if (listener != null) {
					listener.onAdLoadFails();
				}
			}

			@Override
			public void onAdLoaded(int i) {
				Log.d(TAG, "Mi Ad Loaded Success: " + i);
				if (listener != null) {
					listener.onAdLoadSuccess();
				}
			}

			@Override
			public void onStimulateSuccess() {

			}

			@Override
			public void onVideoPause() {

			}
		});
		return videoAdWorker;
	}
	@Override
	public void showRewardAd(String id, AdListener listener) {
		Activity activity = SdkEnv.getActivity();
		IRewardVideoAdWorker ad = getOrCreateVideoAd(id, listener);
		try {
			// When the ad isn't ready, the user sees a toast and a load starts, so a later call
			// may succeed. A null worker shows only the toast.
			if (ad != null && ad.isReady()) {
				ad.show();
			} else {
				Toast.makeText(activity, "现在没有视频广告，请稍后再试!", Toast.LENGTH_LONG).show();
				SdkLog.log("Reward Video not ready, ignore...");
				if (ad != null) {
					ad.load();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void closeBanner() {
		// The container is hidden rather than removed, so showBanner later finds it by tag and
		// makes it visible again.
		Activity activity = SdkEnv.getActivity();
		FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
		ViewGroup rl = rootView.findViewWithTag(VIEWTAG_BANNER_AD);
		if (rl != null) {
			rl.setVisibility(View.INVISIBLE);
		}
		// Resetting to 0 means a close requested by the app doesn't set off the one-minute
		// suppression that a user dismissal does.
		lastBannerClosedTime = 0;
	}

	@Override
	public JSONObject getConfig() {
		return null;
	}

	@Override
	public void pauseGame() {

	}

	@Override
	public void resetIdCheck() {

	}

	@Override
	public void verifyIdCard() {

	}

	@Override
	public int getIdCardVerifyedAge() {
		return 0;
	}

	@Override
	public boolean hasPhotoWritePermission() {
		return false;
	}

	@Override
	public void requestPhotoWritePermission() {

	}

	@Override
	public boolean isRecordingSupported() {
		return false;
	}

	@Override
	public boolean isRecording() {
		return false;
	}

	@Override
	public void continueRecording() {
	}

	@Override
	public void pauseRecording() {
	}

	@Override
	public void startRecording(TaskFeedback resultFeedback) {
	}

	@Override
	public void stopRecording(TaskFeedback resultFeedback) {
	}

	@Override
	public void shareRecentRecordVideo(TaskFeedback resultFeedback) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void openSettingPage() {

	}
}
