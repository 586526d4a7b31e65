/*
 * Keeps a single banner placement that loads an ad for the unit ID set beforehand and attaches it
 * to a container supplied by the host. init stores the Activity and container, starts a load, and
 * sizes the banner to the screen width at a 6.4:1 ratio. showBannerAd adds the view at the bottom
 * of the container, using layout params that match the container type. hideBannerAd recycles the
 * current banner and starts a fresh load so a later show has an ad. Load events go to an optional
 * AdListener with an empty entry string, and a failed load is remembered so the next show reloads
 * the banner instead of attaching it.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.ATBannerViewWrapper;

import app.banner.BannerAdListener;

import api.AdError;
import api.AdEventInfo;

public class AppsFlyerBanner {
    private static final String TAG = "AppsFlyerBanner";
    private static AppsFlyerBanner INSTANCE = new AppsFlyerBanner();

    private Activity activity = null;
    private ViewGroup viewGroup = null;

    private AdListener adListener = null;
    private String unitId = "";
    private ATBannerViewWrapper bannerAd;

    private int width;
    private int height;

    /**
     * Set by the failure callback and cleared at the start of each load; showBannerAd reads it.
     */
    private boolean isLoadFailed = false;

    private AppsFlyerBanner() {
        // private
    }

    public static AppsFlyerBanner getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.viewGroup = viewGroup;

        loadAd();

        width = activity.getResources().getDisplayMetrics().widthPixels;
        // 6.4 is the width-to-height ratio, e.g. a 1080-pixel-wide screen gives 1080 / 6.4 =
        // 168.75, truncated to 168 pixels high.
        height = (int) (width / 6.4f);
    }

    private void loadAd() {
        // With no unit ID nothing is created, so bannerAd keeps its previous value and a null
        // banner makes showBannerAd return early.
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return;
        }

        isLoadFailed = false;

        // A banner from an earlier init is released first.
        if (bannerAd != null) {
            bannerAd.recycle();
        }

        // 创建广告
        bannerAd = new ATBannerViewWrapper(activity);

        // 广告位
        bannerAd.setUnitId(unitId);

        // 广告监听
        bannerAd.setBannerAdListener(new BannerAdListener() {

            @Override
            public final void onAdLoaded(AdEventInfo adEventInfo) {
                if (adListener != null) adListener.onAdLoaded("");
            }

            @Override
            public final void onAdFailedToLoad(AdError error) {
                // The flag makes the next showBannerAd call recycle this banner and load again
                // instead of showing it.
                isLoadFailed = true;
                Log.e(TAG, "onBannerFailed " + error.getMessage());
                if (adListener != null) adListener.onAdLoadFailed("");
            }

            @Override
            public final void onAdClicked(AdEventInfo adEventInfo) {
                if (adListener != null) adListener.onAdClicked("");
            }

            @Override
            public final void onAdFailedToShow(AdError error) {
                // empty
            }

            @Override
            public final void onAdShown(AdEventInfo adEventInfo) {
                if (adListener != null) adListener.onAdShow("");
            }

            @Override
            public final void onAdClosed() {
                if (adListener != null) adListener.onAdClosed("");
            }

            @Override
            public final void onAdRefreshed(AdEventInfo adEventInfo) {
                // empty
            }
        });

        // 加载广告
        bannerAd.loadAd();
    }

    private boolean isAvailable() {
        return activity != null && viewGroup != null;
    }

    /**
     * 显示横幅(banner)广告，固定在容器底部
     */
    public void showBannerAd(int gravity) {

        // After a failed load, show starts a new load through hideBannerAd and attaches nothing; a
        // later call can show the new ad.
        if (isLoadFailed) {
            hideBannerAd();
            return;
        }

        if (bannerAd == null || !isAvailable()) return;

        // A view that already has a parent is in the container, so repeated show calls are
        // ignored.
        if (bannerAd.getView().getParent() != null) {
            // 广告已经被添加到容器中，不允许重复添加
            return;
        }

        // FrameLayout takes the gravity in its params, RelativeLayout needs the
        // ALIGN_PARENT_BOTTOM rule, and any other container gets only the size with no
        // positioning.
        if (viewGroup instanceof FrameLayout) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    width, height, Gravity.BOTTOM);

            viewGroup.addView(bannerAd.getView(), param);

            return;
        }

        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    width, height);

            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            viewGroup.addView(bannerAd.getView(), param);
            return;
        }

        viewGroup.addView(bannerAd.getView(), width, height);
    }

    /**
     * 隐藏横幅(banner)广告
     */
    public void hideBannerAd() {
        // 释放广告资源
        if (bannerAd != null) {
            bannerAd.recycle();

            bannerAd = null;
        }

        // Without an Activity and container from init, nothing is reloaded and bannerAd stays
        // null.
        if (activity == null || viewGroup == null) return;

        loadAd();
    }

    public AppsFlyerBanner setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerBanner setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}
