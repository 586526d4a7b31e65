/*
 * Per-event flags recording whether each listener event has already been forwarded once.
 */
package ads.video;

/**
 * 标志是否已经回调了某个方法了
 */
public final class CallbackFlags {
    public boolean sentClicked;
    public boolean sentLoaded;
    public boolean sentLoadFailed;
    public boolean sentClosed;
    public boolean sentLoadStart;
    public boolean sentOpened;
    public boolean sentRewarded;
}
