/*
 * Callback contract for an ad module: video ad load failure, open, close and reward events keyed
 * by source and placement, plus network, lifecycle, back-press, share and interstitial-close
 * notifications.
 */
package ads.callback;

public interface AdListener2 {
  void onVideoAdLoadFail(String from, String placement);

  void onVideoAdOpen(String from, String placement);

  void onVideoAdClose(String from, String placement, boolean rewarded);

  void onVideoAdRewarded(String from, String placement);

  void networkStatusChanged(boolean isConnected);

  void onPause();

  void onResume();

  void onBackPressed();

  void onReceiveAdwords();

  void afterShare();

  void onInterstitialAdClose();
}
