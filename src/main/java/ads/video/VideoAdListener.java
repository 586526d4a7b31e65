/*
 * Callback contract that VideoAd uses to report each stage of a rewarded video, from the start of
 * loading through the reward to closing.
 */
package ads.video;

/**
 * Callbacks of a rewarded video ad, as VideoAd sends them.
 */
public interface VideoAdListener {

    void onLoadStart(VideoAd ad);

    void onLoaded(VideoAd ad);

    void onLoadFailed(VideoAd ad, int code, String message);

    void onOpened(VideoAd ad);

    void onRewarded(VideoAd ad);

    void onClicked(VideoAd ad);

    void onClosed(VideoAd ad);
}
