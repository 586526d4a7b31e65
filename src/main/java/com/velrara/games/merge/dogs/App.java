package com.velrara.games.merge.dogs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import app.ads2.AdInitializer;
import app.ads2.AdManager;

import app.bridge.AppContext;
import app.bridge.NativeBridge;

import ads.limit.DebugLog;

import app.referrer.ReferrerTracker;

import strings.StringDecoder;

import ads.util.AdvertisingIdFetcher;
import ads.util.Logger;
import ads.util.SettingsHelper;
import ads.util.ShareHelper;

import com.appsflyer.AdjustSdk;
import com.appsflyer.LogTools;
import com.appsflyer.MediationSdk;
import com.appsflyer.PublishSdk;
import com.appsflyer.events.Events;
import com.facebook.appevents.g_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Application class for the Dogs merge game.
 * Initializes the third-party SDKs and collects the advertising id.
 */
public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /** Global application instance */
    public static App instance;

    /** Version code for the app */
    public static int VERSION_CODE;

    /** Version name for the app */
    public static String VERSION_NAME;

    /** Shared Gson instance for JSON serialization */
    public static Gson GSON = new GsonBuilder().create();

    /** g_2 events logger instance (may be null if not configured) */
    public static g_2 fbEventsLogger = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fixGMSException();

        String processName = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = getSystemService(ActivityManager.class);

        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }

        initMain();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String webViewProcessName = getProcessName();
            if (!getPackageName().equals(webViewProcessName)) {
                WebView.setDataDirectorySuffix(webViewProcessName);
            }
        }
    }

    /**
     * Main initialization routine.
     * Sets up the target activity, version info, and Firebase.
     */
    private void initMain() {
        AppContext.setTargetClass(DogsMainActivity.class);

        DebugLog.DEBUG = false;
        ShareHelper.shareUrl = "";
        instance = this;
        VERSION_CODE = 11;
        VERSION_NAME = StringDecoder.decode(new byte[]{}, "");

        com.google.firebase.b_2.aP(this);
        ReferrerTracker.getInstance().init(getApplicationContext());

        initSdk();
    }

    /**
     * Initializes all third-party SDKs: ad networks, analytics, attribution, etc.
     */
    private void initSdk() {
        statisticGoogleAid();
        fetchIDFA();

        AdInitializer.init(this);
        AdManager.init(this);
        registerActivityLifecycleCallbacks(this);

        String toponAppId = StringDecoder.decode(new byte[]{}, "");
        String toponAppKey = StringDecoder.decode(new byte[]{}, "");

        LogTools.setIsDebug(NativeBridge.isConstantMatch());
        LogTools.setIsDebug(false);
        Events.init(this);

        String adjustKey = StringDecoder.decode(new byte[]{}, "");
        AdjustSdk.init(this, adjustKey);

        String publishKey = StringDecoder.decode(new byte[]{}, "");
        PublishSdk.init(this, publishKey);

        String rewardUnitId = StringDecoder.decode(new byte[]{}, "");

        MediationSdk.init(this, rewardUnitId, StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), toponAppId, toponAppKey);
    }

    /**
     * Registers a global crash handler that suppresses GMS exceptions.
     */
    private void fixGMSException() {
        try {
            handleGMSException();
        } catch (Exception e) {
            // no op
        }
    }

    /**
     * Installs a custom UncaughtExceptionHandler that passes every exception
     * except GMS exceptions on to the previous handler.
     */
    private void handleGMSException() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (!isGMSException(thread, throwable)) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Checks whether a throwable thrown off the main thread matches the stack frame
     * and message markers of a GMS exception.
     *
     * @param t the thread on which the exception occurred
     * @param e the throwable to inspect
     * @return true if the exception matches the GMS markers
     */
    private boolean isGMSException(Thread t, Throwable e) {
        if (e == null || t.getId() == 1) {
            return false;
        }
        return e.getStackTrace() != null
                && e.getStackTrace().length > 0
                && e.getStackTrace()[0].toString().contains(StringDecoder.decode(new byte[]{}, ""))
                && e.getMessage() != null
                && e.getMessage().contains(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Fetches the Google advertising id on a background thread, stores it and
     * reports the elapsed time to Umeng analytics.
     */
    private void statisticGoogleAid() {
        long startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    String advertisingId = AdvertisingIdFetcher.getGoogleAdId(instance);
                    StringDecoder.decode(new byte[]{}, "");
                    Logger.ensureInit();
                    if (!TextUtils.isEmpty(advertisingId)) {
                        SettingsHelper.saveString(instance, StringDecoder.decode(new byte[]{}, ""), advertisingId);
                        int elapsed = (int) (System.currentTimeMillis() - startTime);
                        MobclickAgent.onEventValue(instance, StringDecoder.decode(new byte[]{}, ""), new HashMap<>(), elapsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Collects the advertising id via AdvertisingIdClient asynchronously and logs timing statistics.
     */
    private void fetchIDFA() {
        long startTime = System.currentTimeMillis();
        new Thread() {
            @Override
            public final void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    String adId = adInfo.getId();
                    SettingsHelper.saveString(App.this, StringDecoder.decode(new byte[]{}, ""), adId);

                    if (!TextUtils.isEmpty(adId)) {
                        int elapsed = (int) (System.currentTimeMillis() - startTime);
                        StringDecoder.decode(new byte[]{}, "");
                        MobclickAgent.onEventValue(instance, StringDecoder.decode(new byte[]{}, ""), new HashMap<>(), elapsed);
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdjustSdk.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdjustSdk.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
