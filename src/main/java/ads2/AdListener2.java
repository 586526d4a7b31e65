/*
 * Load and display callbacks that an AdUnit sends to its current listener.
 */
package ads2;

public interface AdListener2 {
    void onAdStarted(AdUnit unit);
    void onAdFinished(AdUnit unit);
    void onAdFailed(AdUnit unit);

    void onAdShown(AdUnit unit);
    void onAdClosed(AdUnit unit);
}
