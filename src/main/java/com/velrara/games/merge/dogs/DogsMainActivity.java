/*
 * Cocos2d-x activity that builds the screen in layers and forwards lifecycle events to the ad
 * controller. onCreate stacks a full-screen placeholder, the banner container and, after
 * AdController.init, the controller's mask into one RelativeLayout, so later children draw over
 * earlier ones. onDestroy unregisters the network receiver and clears the static instance only
 * when they still belong to this activity.
 */
package com.velrara.games.merge.dogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import ads.AdController;

import app.bridge.AppContext;

import com.appsflyer.PublishSdk;
import com.velrara.games.merge.dogs.protocol.AndroidCallCocosImpl;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Main game activity. Holds the game view, the bottom banner container and the start mask, and
 * hands its lifecycle on to the ad controller and the game.
 */
public class DogsMainActivity extends Cocos2dxActivity {

    /** The running main activity, null when there is none */
    public static DogsMainActivity instance;

    /** Root layout over the game view (the loading view goes here) */
    private RelativeLayout frameLayout;

    /** Parent of the bottom banner */
    private RelativeLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppContext.init(this);

        frameLayout = new RelativeLayout(this);
        frameLayout.addView(new View(this), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        bannerContainer = new RelativeLayout(this);
        frameLayout.addView(bannerContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);

        AdController.getInstance().init(this, new AndroidCallCocosImpl());
        // Added last, so the mask covers both the placeholder and the banner container.
        frameLayout.addView(AdController.getInstance().maskView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Set only at the end of onCreate, after the layout and the ad controller are in place.
        GameState.cocosReady = true;
    }

    public RelativeLayout getFrameLayout() {
        return frameLayout;
    }

    public RelativeLayout getBannerContainer() {
        return bannerContainer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameState.resumed = true;
        PublishSdk.onResume(this);
        AdController.adListener.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also pauses Umeng page tracking and the game.
        AdController.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish-on-back does not happen here; any exit is
        // left to AdController.onBackPressed.
        AdController.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is ShareHelper's share request.
        if (requestCode == 10) {
            AdController.adListener.afterShare();
        }
    }

    @Override
    protected void onDestroy() {
        AdController controller = AdController.getInstance();
        // Both checks stop an older activity that is destroyed late from unregistering a newer
        // activity's receiver. Nulling the field prevents a second unregisterReceiver, which would
        // throw IllegalArgumentException.
        if (AdController.mainActivity == this && controller.networkReceiver != null) {
            unregisterReceiver(controller.networkReceiver);
            controller.networkReceiver = null;
        }
        // Cleared only while it still points here, because a recreated activity may already have
        // replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
