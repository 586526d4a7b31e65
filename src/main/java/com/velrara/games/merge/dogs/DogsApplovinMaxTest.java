/*
 * Test screen for the AppLovin MAX setup, with one button each for rewarded video, interstitial,
 * showing a banner and hiding it. onCreate registers the activity, initializes the SDK with a
 * decoded mediation provider, preloads the rewarded and interstitial ads, and opens the mediation
 * debugger. onClick then shows an ad only if it reports ready, creating the banner lazily on first
 * use.
 */
package com.velrara.games.merge.dogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.ads2.ActivityAdInitializer;

import ads.BottomBannerAd;

import app.bridge.AppContext;

import ads.interstitial2.InterstitialAds;

import strings.StringDecoder;

import ads.video.VideoAdLoader;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * Test activity for demonstrating AppLovin MAX integration (ads in the dogs game).
 * Provides buttons for showing video, interstitial, and banner ads.
 */
public class DogsApplovinMaxTest extends Activity implements View.OnClickListener {

    /** Video reward ad loader */
    private VideoAdLoader rewardedVideo = null;

    /** Bottom banner ad */
    public BottomBannerAd bannerAd = null;

    /** Button for showing video ads */
    private Button btnVideo;
    /** Button for showing interstitial ads */
    private Button btnInter;
    /** Button for showing banner ad */
    private Button btnShowBanner;
    /** Button for hiding banner ad */
    private Button btnHideBanner;
    /** Container layout for the banner ad */
    private RelativeLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before ActivityAdInitializer.init and the ad loaders, so they can reach this
        // activity through AppContext.
        AppContext.currentActivity = this;
        ActivityAdInitializer.init(this);

        setContentView(R.layout.dogs_activity_applovin_max_test);

        btnVideo = findViewById(R.id.btnVideo);
        btnInter = findViewById(R.id.btnInter);
        btnShowBanner = findViewById(R.id.btnShowBanner);
        btnHideBanner = findViewById(R.id.btnHideBanner);
        bannerContainer = findViewById(R.id.flBanner);
        btnVideo.setOnClickListener(this);
        btnInter.setOnClickListener(this);
        btnShowBanner.setOnClickListener(this);
        btnHideBanner.setOnClickListener(this);

        // The provider is set on the shared SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(this).setMediationProvider(StringDecoder.decode(new byte[]{}, ""));
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // The decoded results are discarded, so initialization completion has no effect on
                // this screen.
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        });

        // The rewarded loader depends on the event key, which ActivityAdInitializer.init has
        // already prepared above.
        rewardedVideo = new VideoAdLoader(ActivityAdInitializer.eventKey);
        rewardedVideo.load();

        InterstitialAds.load(StringDecoder.decode(new byte[]{}, ""));

        // Opens the debugger on every creation of this screen.
        AppLovinSdk.getInstance(this).showMediationDebugger();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVideo:
                // Showing only when canShow is true means a tap before loading finishes does
                // nothing.
                if (rewardedVideo.canShow()) {
                    rewardedVideo.show();
                }
                break;
            case R.id.btnInter:
                if (InterstitialAds.isReady(StringDecoder.decode(new byte[]{}, ""))) {
                    InterstitialAds.show(StringDecoder.decode(new byte[]{}, ""));
                }
                break;
            case R.id.btnShowBanner:
                // The banner is created once and reused; later taps only call onResume.
                if (bannerAd == null) {
                    bannerAd = new BottomBannerAd(this, bannerContainer);
                }
                bannerAd.onResume();
                break;
            case R.id.btnHideBanner:
                if (bannerAd != null) {
                    // onDestroy does not reset bannerAd to null, so the next show tap resumes the
                    // same instance rather than creating a new one.
                    bannerAd.onDestroy();
                }
                break;
        }
    }
}
