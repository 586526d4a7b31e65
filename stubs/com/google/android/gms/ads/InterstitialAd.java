// Stand-in for Google Mobile Ads' (legacy) interstitial: loads when it has a unit id; show reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

public class InterstitialAd {

    private AdListener adListener;
    private String adUnitId;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        if (loading) {
            return;
        }
        loading = true;
        final boolean success = !TextUtils.isEmpty(adUnitId) && !MobileAds.failLoads;
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = success;
                AdListener current = adListener;
                if (current == null) {
                    return;
                }
                if (success) {
                    current.onAdLoaded();
                } else {
                    current.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                AdListener current = adListener;
                if (current == null) {
                    return;
                }
                current.onAdOpened();
                current.onAdClosed();
            }
        });
    }
}
