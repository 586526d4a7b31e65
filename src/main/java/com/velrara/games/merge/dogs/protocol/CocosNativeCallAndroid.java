/*
 * Static entry points through which the game's script layer reaches Android services. Most of them
 * hand straight off to NativeBridge, SettingsHelper or the ad classes. The ad methods hop onto the
 * UI thread through mainActivity.runOnUiThread and keep banner, rewarded video and event router
 * objects in the shared AdController singleton, creating each one lazily. A show or query that
 * arrives before the matching create or preload therefore finds null and either does nothing or
 * reports false. The configuration calls reset or tune that shared ad state, and nearly every
 * method dereferences mainActivity, so it must be set before they run.
 */
package com.velrara.games.merge.dogs.protocol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import ads.AdController;
import ads.BottomBannerAd;
import ads.EventRouter;
import ads.RewardedVideoAd2;

import ads.limit.DebugLog;

import ads.util.Logger;
import ads.util.MarketUtils;
import ads.util.SettingsHelper;

import ads.interstitial2.InterstitialAd2;
import ads.interstitial2.InterstitialAds;

import ads.util.AdvertisingIdFetcher;

import ads2.AdUnitCache;

import app.ads2.ActivityAdInitializer;
import app.ads2.AdStrings;

import app.bridge.NativeBridge;

import crypto.CryptoHelper;

import com.velrara.games.merge.dogs.App;
import com.velrara.games.merge.dogs.GameState;
import com.velrara.games.merge.dogs.R;
import com.umeng.analytics.MobclickAgent;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Locale;

import static ads.AdController.mainActivity;

public class CocosNativeCallAndroid {
    public static String COCOS_LOG = StringDecoder.decode(new byte[]{}, "");
    public static void logV_dogs(String log) {
        NativeBridge.startTracking();
    }

    public static void logD_dogs(String log) {
        NativeBridge.stopTracking();
    }

    public static void toast_dogs(String text){
        NativeBridge.toast(text);
    }

    public static void update_dogs(String url) {
        NativeBridge.update(url);
    }

    public static String platform_dogs() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Returns the first non-empty identifier in this order: the stored string, then the Adjust
     * adid, then the Android ID. TextUtils.isEmpty treats null and "" alike, so a null result
     * falls through to the next source. The Android ID is returned as is, even when it is empty.
     */
    public static String aid_dogs() {
        String gaid = NativeBridge.getStoredStringWithRetry();
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        String adid = NativeBridge.getAdjustAdidWithRetry();
        if (!TextUtils.isEmpty(adid)) {
            return adid;
        }
        return NativeBridge.getAndroidId();
    }

    public static String umid_dogs() {
        return NativeBridge.umid();
    }

    public static String hash_dogs() {
        return NativeBridge.hash();
    }

    public static String ver_dogs() {
        return NativeBridge.ver();
    }

    public static int ver_code_dogs() {
        return NativeBridge.ver_code();
    }

    public static int sdk_int_dogs() {
        return Build.VERSION.SDK_INT;
    }

    public static String lang_dogs() {
        return NativeBridge.lang();
    }

    public static String dev_fac_dogs() {
        return NativeBridge.dev_fac();
    }

    public static String dev_model_dogs() {
        return NativeBridge.dev_model();
    }

    public static String network_dogs() {
        return NativeBridge.network();
    }

    public static String channel_dogs() {
        return NativeBridge.channel();
    }

    public static boolean debug_dogs() {
        return NativeBridge.debug();
    }

    public static String pg_dogs() {
        return StringDecoder.decode(new byte[]{}, "");
    }
    /**
     * Any exception from the fetch is printed and turned into an empty string instead of
     * propagating back to the caller.
     */
    public static String googleAdId_dogs() {
        try{
            return AdvertisingIdFetcher.getGoogleAdId(mainActivity);
        }catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public static String idfa_dogs() {
        return NativeBridge.getStoredStringWithRetry();
    }

    public static String ids_dogs() {
        return NativeBridge.getDeviceIdsJson();
    }

    /**
     * The user id is stored in GameState on the calling thread right away. The EventRouter is
     * built on the UI thread only the first time, and later calls keep the existing router.
     */
    public static void sendUID_dogs(final String json) {
        Logger.logError(StringDecoder.decode(new byte[]{}, "") + json);
        GameState.userId = json;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (AdController.getInstance().eventRouter == null) {
                    AdController.getInstance().eventRouter = new EventRouter(mainActivity);
                }
            }
        });
    }

    /**
     * The tag is dispatched only once sendUID_dogs has created the router; a request made before
     * that is dropped without notice.
     */
    public static void openOfferWall_dogs(final String tag) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (AdController.getInstance().eventRouter != null){
                    AdController.getInstance().eventRouter.dispatchEvent(tag);
                }
            }
        });
    }

    public static void fetchFyberOfferWall_dogs(String goodStr) {

    }

    /**
     * 显示底部banner条
     */
    public static void showBottomBannerAd_dogs() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The banner is created on the first show with the activity's banner container,
                // and every show, including the first, then calls onResume on it.
                if (AdController.getInstance().bottomBanner == null) {
                    AdController.getInstance().bottomBanner = new BottomBannerAd(mainActivity, mainActivity.getBannerContainer());
                }
                AdController.getInstance().bottomBanner.onResume();
            }
        });
    }

    /**
     * 隐藏底部banner条
     */
    public static void hideBottomBannerAd_dogs() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Hiding calls onDestroy but keeps the reference, so the next show calls onResume
                // on that same object instead of building a new one.
                if (AdController.getInstance().bottomBanner != null) {
                    AdController.getInstance().bottomBanner.onDestroy();
                }
            }
        });
    }

    /**
     * 显示中间banner
     */
    public static void showCenterBannerAdAd_dogs() {

    }

    /**
     * 隐藏中间banner条
     */
    public static void hideCenterBannerAdAd_dogs() {

    }

    public static void preLoadInterstitialAd_dogs(String statstr) {
        StringDecoder.decode(new byte[]{}, "");
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                InterstitialAds.load(StringDecoder.decode(new byte[]{}, ""));

            }
        });
    }

    /**
     * Readiness is checked on the calling thread, unlike load and show, which run on the UI
     * thread.
     */
    public static boolean isPreLoadInterstitialAdSuccess_dogs(String statstr) {
        boolean ready = InterstitialAds.isReady(StringDecoder.decode(new byte[]{}, ""));
        new StringBuilder()
        .append(StringDecoder.decode(new byte[]{}, ""))
        .append(ready);
        DebugLog.flush();
        return ready;
    }

    public static void showInterstitialAd_dogs(String tag) {
        StringDecoder.decode(new byte[]{}, "");
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Readiness is rechecked when the runnable executes, so a show request with
                // nothing loaded is dropped and does not trigger a load.
                if (InterstitialAds.isReady(StringDecoder.decode(new byte[]{}, ""))) {
                    InterstitialAds.show(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        });
    }

    public static void preLoadVideoAd_dogs(final String tag) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The rewarded video is created with the shared eventKey on the first preload;
                // repeated preloads reuse it and call loadVideo again.
                if (AdController.getInstance().rewardedVideoAd == null) {
                    AdController.getInstance().rewardedVideoAd = new RewardedVideoAd2(mainActivity, ActivityAdInitializer.eventKey);
                }
                AdController.getInstance().rewardedVideoAd.loadVideo();
            }
        });
    }

    public static boolean isPreLoadVideoAdSuccess_dogs(String tag) {
        // 视频广告在UI线程上异步创建，创建前视为未加载
        return AdController.getInstance().rewardedVideoAd != null && AdController.getInstance().rewardedVideoAd.isReady();
    }

    public static void showVideoAd_dogs(final String tag) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (AdController.getInstance().rewardedVideoAd != null) {
                    // The tag goes into the shared ActivityAdInitializer.defaultTag just before
                    // the show. If no video object exists yet, the tag is not recorded at all.
                    ActivityAdInitializer.defaultTag = tag;
                    AdController.getInstance().rewardedVideoAd.showVideo();
                }
            }
        });
    }


    public static boolean appIsInstall_dogs(String packageName) {
        // A null or empty package name returns false without querying the bridge.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return NativeBridge.isAppInstalled(packageName);
    }

    public static void oneKeyShare_dogs(String message) {
        NativeBridge.oneKeyShare(message);
    }

    public static void doShare_dogs(String type, String url) {
        NativeBridge.shareWithChannel(type, url);
    }

    public static void openAppInGooglePlay_dogs(String link) {
        NativeBridge.openAppInGooglePlay(link);
    }

    public static void toFeedbackEmail_dogs(final String content) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Runs on the UI thread. The body is the caller's content followed by the
                    // localized feedback_text resource, and a failure to start the email is logged
                    // instead of crashing the game.
                    NativeBridge.sendFeedbackEmail(
                        mainActivity,
                        StringDecoder.decode(new byte[]{}, ""),
                        content + mainActivity.getString(R.string.feedback_text),
                        SettingsHelper.loadString(App.instance, StringDecoder.decode(new byte[]{}, ""), ""),
                        ""
                    );
                } catch (Exception e) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            }
        });
    }

    public static void contactUs_dogs(final String email, final String content) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Same as toFeedbackEmail_dogs except that the caller supplies the recipient,
                    // and any exception is swallowed without logging.
                    NativeBridge.sendFeedbackEmail(
                        mainActivity,
                        email,
                        content + mainActivity.getString(R.string.feedback_text),
                        SettingsHelper.loadString(App.instance, StringDecoder.decode(new byte[]{}, ""), ""),
                        ""
                    );
                } catch (Exception e) { }
            }
        });
    }

    public static boolean isResume_dogs() {
        return GameState.resumed;
    }

    public static boolean needReConnect_dogs() {
        // True only while the game is resumed and a network is available at the moment of the
        // call.
        return GameState.resumed && MarketUtils.isNetworkAvailable(App.instance);
    }

    public static boolean isNewUser_dogs() {
        return AdController.getInstance().isNewUser();
    }

    public static void adConfig_dogs(final String ads) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                StringDecoder.decode(new byte[]{}, "");
                Logger.ensureInit();
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // Rebuilds the ad state. The banner is destroyed and nulled so the next show
                // builds a fresh one, the rewarded video is recycled and immediately replaced by a
                // new instance that starts loading, and the interstitials are cleared.
                AdController controller = AdController.getInstance();
                if (controller.bottomBanner != null) {
                    controller.bottomBanner.onDestroy();
                    controller.bottomBanner = null;
                    // The ad unit cache is cleared only when a banner existed.
                    AdUnitCache.getInstance().removeAll();
                }
                if (controller.rewardedVideoAd != null) {
                    controller.rewardedVideoAd.recycle();
                    controller.rewardedVideoAd = null;
                }
                controller.rewardedVideoAd = new RewardedVideoAd2(mainActivity, ActivityAdInitializer.eventKey);
                controller.rewardedVideoAd.loadVideo();
                InterstitialAds.clearAll();
            }
        });
    }

    public static void adLimitConfig_dogs(String limits) {
        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // Parsing and storing the limits happens in LimitConfigRunnable on the UI thread.
        mainActivity.runOnUiThread(new LimitConfigRunnable(limits));
    }

    public static void setGlobalTimeInterval_dogs(int interval) {
        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // The interval arrives in seconds and is multiplied by 1000L, so the product is computed
        // as a long; for example, 30 becomes 30000 ms.
        InterstitialAd2.globalLimitMs = interval * 1000L;
    }

    public static void setIDP_dogs(int idp) {
        new StringBuilder()
        .append(StringDecoder.decode(new byte[]{}, ""))
        .append(idp);
        Logger.ensureInit();
        InterstitialAds.setInterstitialProbability(idp);
    }

    public static boolean isHitIDP_dogs() {
        StringDecoder.decode(new byte[]{}, "");
        Logger.ensureInit();
        return InterstitialAds.shouldShow();
    }

    /**
     * 初始化成功
     */
    public static void directorInitSuccess_dogs() {
        GameState.directorInitialized = true;
        // The ready flag is set before any UI work. The event value is the milliseconds since
        // AdController.startTime minus 800, cast to int; for example, a start 5000 ms ago reports
        // 4200.
        MobclickAgent.onEventValue(App.instance, AdStrings.gameStartTimeEventId, new HashMap<String, String>(), (int) (System.currentTimeMillis() - AdController.getInstance().startTime - 800));
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (AdController.getInstance().maskView != null){
                    // Fades the mask from fully opaque to transparent over 700 ms, and the end
                    // listener then detaches it from its parent.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(AdController.getInstance().maskView, StringDecoder.decode(new byte[]{}, ""), 1.0f, 0.0f);
                    animator.setDuration(700);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Both checks are repeated at the end because the mask may have been
                            // cleared or detached during the 700 ms fade.
                            if (AdController.getInstance().maskView != null && AdController.getInstance().maskView.getParent() != null) {
                                ((ViewGroup)AdController.getInstance().maskView.getParent()).removeView(AdController.getInstance().maskView);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示加载中
     */
    public static void showLoading_dogs() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AdController.getInstance().showLoadingView();
            }
        });
    }

    /**
     * 隐藏加载中
     */
    public static void hideLoading_dogs() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AdController.getInstance().removeLoadingView();
            }
        });
    }

    /**
     * get firebase token
     */
    public static String getFirebaseToken_dogs() {
        // The stored token is read with "" as the default, and a null or empty result comes back
        // as "".
        String firebaseToken = SettingsHelper.loadString(App.instance,StringDecoder.decode(new byte[]{}, ""), "");
        StringDecoder.decode(new byte[]{}, "");
        new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(firebaseToken);
        Logger.ensureInit();
        if (!TextUtils.isEmpty(firebaseToken)) {
            return firebaseToken;
        }
        return "";
    }

    public static void copy_dogs(String content) {
        NativeBridge.copy(content);
    }

    public static boolean isNetworkAvailable_dogs() {
        return MarketUtils.isNetworkAvailable(AdController.mainActivity);
    }

    public static void onEvent_dogs(String analyticsType) {
        NativeBridge.onEvent(analyticsType);
    }

    public static void onEventParam_dogs(String analyticsType, String tag) {
        NativeBridge.onEventParam(analyticsType, tag);
    }

    public static void onEventTime_dogs(String analyticsType, int millisecond) {
        NativeBridge.onEventTime(analyticsType, millisecond);
    }

    public static void getFirebaseUserInfo_dogs() {
    }

    public static void putString_dogs(String key, String value) {
        NativeBridge.putString(key, value);
    }

    public static String getString_dogs(String key, String defaultValue) {
        return NativeBridge.getString(key, defaultValue);
    }

    public static boolean getBoolean_dogs(String key, boolean defaultValue) {
        return NativeBridge.getBoolean(key, defaultValue);
    }

    public static void putBoolean_dogs(String key, boolean defaultValue) {
        NativeBridge.putBoolean(key, defaultValue);
    }

    public static void putNumber_dogs(String key, float defaultValue) {
        // Numbers are stored as floats through SettingsHelper directly, not through NativeBridge
        // like the string and boolean values.
        SettingsHelper.saveFloat(App.instance, key, defaultValue);
    }

    public static float getNumber_dogs(String key, float defaultValue) {
        return SettingsHelper.loadFloat(App.instance, key, defaultValue);
    }

    public static void openWebPage_dogs(String url) {
        NativeBridge.openWebPage(url);
    }

    public static void accountKitTokenCheck_dogs(String token) {
    }

    public static void facebookLogin_dogs() {
    }

    public static boolean firebaseIsLogin_dogs() {
        // Always reports logged in.
        return true;
    }

    public static void firebaseSignOut_dogs() {
    }

    public static void getAppLists_dogs(Object callback) {
    }

    public static void googleLogin_dogs() {
    }

    public static void exitApp_dogs() {
        NativeBridge.exit();
    }

    public static boolean isRoot_dogs(){
        return NativeBridge.isRoot();
    }

    public static boolean isVPN_dogs(){
        return NativeBridge.isVPN();
    }

    public static boolean isProxy_dogs(){
        return NativeBridge.isProxy();
    }

    public static String country_dogs() {
        // Without an activity or locale, a fixed decoded value is returned. Otherwise the result
        // is the locale's country code, which can itself be empty.
        if (mainActivity == null) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        Locale locale = mainActivity.getResources().getConfiguration().locale;
        if (locale == null) return StringDecoder.decode(new byte[]{}, "");
        return locale.getCountry();
    }

    public static boolean isApkInstalled_dogs(String str) {
        // A null or empty name returns false. Unlike appIsInstall_dogs, this asks the
        // PackageManager directly.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            PackageManager packageManager = mainActivity.getPackageManager();
            // GET_UNINSTALLED_PACKAGES makes packages that were removed but kept their data count
            // as installed. Only NameNotFoundException maps to false.
            packageManager.getApplicationInfo(str, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void reportError_dogs(String error) {
        // Suppresses repeats. String.valueOf turns null into "null", and the hash is compared with
        // the last reported hash kept in settings. The same error in a row is reported once, while
        // a different error in between allows it again. Two messages with the same hash also
        // suppress each other.
        int errorCode = String.valueOf(error).hashCode();
        if (errorCode != SettingsHelper.loadInt(mainActivity, StringDecoder.decode(new byte[]{}, ""))) {
            MobclickAgent.reportError(mainActivity, error);
            SettingsHelper.saveInt(mainActivity, StringDecoder.decode(new byte[]{}, ""), errorCode);
        }
    }


    public static void vibrate_dogs(final float ms) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                final Context context = mainActivity;
                // The float is truncated to whole milliseconds, so 30.9 becomes 30. API 26 and
                // above use a one-shot effect at default amplitude, older versions use
                // vibrate(long), and exceptions are swallowed.
                final long duration = (long) ms;
                try {
                    Vibrator v = context.getApplicationContext().getSystemService(Vibrator.class);
                    if (v != null && v.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(duration);
                        }
                    }
                } catch (Exception e) { }

            }
        });

    }

    public static String encryptedString_dogs(String keyAlias, String content, String mark) {
        // Below API 23 it returns "" without encrypting. keyAlias appears only in the error log
        // and report, and any failure also yields "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {

                if (!TextUtils.isEmpty(mark)) {
                    // The mark is joined to the content with a separator before encryption so that
                    // decryptedString_dogs can verify and strip it.
                    content += StringDecoder.decode(new byte[]{}, "") + mark;
                }
                return CryptoHelper.getInstance(mainActivity).encrypt(content);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + keyAlias);
                MobclickAgent.reportError(mainActivity, StringDecoder.decode(new byte[]{}, "") + keyAlias + StringDecoder.decode(new byte[]{}, "") +e.toString());
                e.printStackTrace();

            }
        }
        return "";
    }

    public static String decryptedString_dogs(String keyAlias, String content, String mark) {
        // A null or empty input returns "" before any decryption, as do API levels below 23 and
        // any exception.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String originContent = CryptoHelper.getInstance(mainActivity).decrypt(content);
                // with a mark, the decrypted text must end with the mark suffix, which is stripped
                if (!TextUtils.isEmpty(mark) && !TextUtils.isEmpty(originContent)) {
                    String markStr = StringDecoder.decode(new byte[]{}, "") + mark;
                    if (originContent.endsWith(markStr)) {
                        // On an endsWith match, lastIndexOf finds the start of the trailing
                        // suffix. For example, with 10 decrypted characters and a 3-character
                        // suffix, the index is 7 and the first 7 characters are returned.
                        int index = originContent.lastIndexOf(markStr);
                        return originContent.substring(0, index);
                    }else {
                        // A mark that does not match yields "" rather than the raw decrypted text.
                        return "";
                    }
                }
                return originContent;
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + keyAlias);
                MobclickAgent.reportError(mainActivity, StringDecoder.decode(new byte[]{}, "") + keyAlias + StringDecoder.decode(new byte[]{}, "") +e.toString());
                e.printStackTrace();
                return "";
            }
        }else {
            return "";
        }
    }

    public static String imsi_dogs() {
        // Always empty.
        return "";
    }
}
