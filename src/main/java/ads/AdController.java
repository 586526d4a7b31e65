/*
 * Holds the single ad and analytics controller that the main activity sets up through init. init
 * stores the activity and listener in static fields, inflates the loading and mask views, builds
 * the rewarded video wrapper and registers a broadcast receiver for network changes. The static
 * onPause and onBackPressed methods and the receiver forward to the stored listener, so they
 * depend on init having run first. showLoadingView and removeLoadingView put the loading overlay
 * on the activity's layout and take it off again, and isNewUser caches a first-launch flag kept in
 * settings.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ads.callback.AdListener2;
import ads.util.SettingsHelper;
import ads.util.Logger;
import ads.util.MarketUtils;

import app.ads2.ActivityAdInitializer;
import app.ads2.AdStrings;

import strings.StringDecoder;

import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.GameState;
import com.velrara.games.merge.dogs.R;
import com.umeng.analytics.MobclickAgent;

public final class AdController {
    /**
     * Created eagerly, and the private constructor keeps it the only instance, so every caller of
     * getInstance shares the same views and fields.
     */
    private static AdController INSTANCE = new AdController();
    public static AdListener2 adListener = null;
    private Boolean newUser = null;
    public BottomBannerAd bottomBanner = null;
    public EventRouter eventRouter;
    private RelativeLayout mFrameLayout = null;
    public View loadingView;
    public NetworkReceiver networkReceiver;
    public RewardedVideoAd2 rewardedVideoAd;
    /**
     * Set when the instance is built and set again in init, so after init it holds the time init
     * ran.
     */
    public long startTime = System.currentTimeMillis();
    public View maskView;
    public static DogsMainActivity mainActivity;

    private AdController() {
    }

    public static AdController getInstance() {
        return INSTANCE;
    }

    public final class NetworkReceiver extends BroadcastReceiver {
        NetworkReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Copies the current availability into GameState.networkAvailable and then hands it to
            // the static listener, which is null until init has stored one.
            boolean isNetworkAvailable = MarketUtils.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "") + isNetworkAvailable);
            new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(isNetworkAvailable);
            Logger.debug();
            GameState.networkAvailable = isNetworkAvailable;
            AdController.adListener.networkStatusChanged(isNetworkAvailable);
        }
    }

    public final void init(DogsMainActivity dogsMainActivity, AdListener2 adListener2) {
        mainActivity = dogsMainActivity;
        // Keeps the display awake for as long as this activity's window is shown.
        dogsMainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adListener = adListener2;
        this.mFrameLayout = mainActivity.getFrameLayout();
        this.startTime = System.currentTimeMillis();
        this.loadingView = LayoutInflater.from(mainActivity).inflate(R.layout.dogs_main_loading_view, null);
        this.maskView = LayoutInflater.from(mainActivity).inflate(R.layout.dogs_main_mask, null);
        // Runs before the rewarded video is built, because that constructor is given
        // ActivityAdInitializer.eventKey.
        ActivityAdInitializer.init(mainActivity);
        this.rewardedVideoAd = new RewardedVideoAd2(mainActivity, ActivityAdInitializer.eventKey);
        this.networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        mainActivity.registerReceiver(this.networkReceiver, intentFilter);
        MobclickAgent.onEvent(mainActivity, AdStrings.mainStartEventId);
        // isNewUser writes false on the first read that finds true, so this event goes out only on
        // a launch where the stored flag was still true or absent.
        if (isNewUser()) {
            MobclickAgent.onEvent(mainActivity, AdStrings.newUserEventId);
        }
    }

    /**
     * Marks the game as paused before notifying analytics and the listener; both mainActivity and
     * adListener must already have been set by init.
     */
    public static void onPause() {
        GameState.resumed = false;
        MobclickAgent.onPause(mainActivity);
        adListener.onPause();
    }

    public static void onBackPressed() {
        adListener.onBackPressed();
    }

    public final void showLoadingView() {
        // Detaching first lets this be called repeatedly, since adding a view that already has a
        // parent would throw.
        removeLoadingView();
        if (this.loadingView != null) {
            // The overlay fills the layout and is centred in it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.mFrameLayout.addView(this.loadingView, layoutParams);
        }
    }

    public final void removeLoadingView() {
        // Does nothing when the view was never inflated or is not attached.
        if (this.loadingView != null && this.loadingView.getParent() != null) {
            ((ViewGroup) this.loadingView.getParent()).removeView(this.loadingView);
        }
    }

    // Reads the stored flag once (default true); once read as true it is stored as false.
    public final boolean isNewUser() {
        // A null Boolean means the flag has not been read yet, and later calls return the cached
        // value without touching settings. For example, on a first run the load returns the
        // default true and false is written, so every call in this process returns true and the
        // next process reads false.
        if (this.newUser == null) {
            this.newUser = SettingsHelper.loadBoolean(mainActivity, StringDecoder.decode(new byte[]{}, ""), Boolean.TRUE);
            if (this.newUser.booleanValue()) {
                SettingsHelper.saveBoolean(mainActivity, StringDecoder.decode(new byte[]{}, ""), false);
            }
            Logger.logError(StringDecoder.decode(new byte[]{}, ""), String.valueOf(this.newUser));
        }
        return this.newUser.booleanValue();
    }
}
