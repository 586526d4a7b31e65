/*
 * A FrameLayout that loads banner ads for one placement through an AdLoader, shows the cached
 * banner as a centered child, and keeps reloading it on the main thread. setPlacementId has to
 * come before loadAd; otherwise load reports error 3001 through the callback. Load results reach
 * loadCallback, which swaps in the banner held by AdManager, records an impression on a background
 * thread and notifies the BannerAdListener. Attach state, visibility and window focus decide
 * whether a cached ad is put on screen and whether mRefreshRunnable is scheduled or cancelled.
 * Both display paths lock on the adLoader object.
 */
package app.banner;

import cache.CacheEntry;

import cache.CacheStore;

import manager.AdManager;
import manager.TrackingEncoder;

import common.MainExecutor;

import common.StatsConstants.AdConstants;

import model.AdResponse;
import model.TrackingInfo;

import eventlog.EventLogger;

import util.Logger;
import util.ReportSender;
import util.TrackingHelper;

import executor.BackgroundExecutor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import loader.AdEventForwarder;
import loader.AdLoadCallback;
import loader.AdLoader;

import bannerad.BannerAd;

import api.AdError;
import api.AdEventInfo;
import api.AdStats;
import api.ErrorFactory;

public class BannerView extends FrameLayout {
    private final String TAG = BannerView.class.getSimpleName();
    /**
     * Banner now on screen; it is destroyed when a different banner replaces it, and by clean().
     */
    BannerAd currentBanner;
    /**
     * Set by the attach and detach callbacks; with visibility it decides isReadyToShow.
     */
    boolean attached = false;
    /**
     * Last value given to onVisibilityUpdate, from either the view or the window, whichever
     * changed last, so it can differ from getVisibility().
     */
    int visibility = View.VISIBLE;
    /**
     * False when the last loaded ad could not be displayed, which lets onVisibilityUpdate display
     * the cached ad once the view becomes visible.
     */
    boolean adShown = false;
    private AdLoader adLoader;
    private String placementId;

    /**
     * Reload in refresh mode, posted with a delay by scheduleRefresh, which removes any pending
     * copy before posting again.
     */
    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            BannerView.this.load(true);
        }
    };

    private BannerAdListener mListener;


    /**
     * Receives results from AdLoader and, through each AdEventForwarder, from the banner on
     * screen; listener calls are posted to the main thread.
     */
    private AdLoadCallback loadCallback = new AdLoadCallback() {

        @Override
        public void onSuccess(final boolean refreshing) {
            // View changes must happen on the main thread, so the whole display step is posted
            // there.
            MainExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Same lock as onVisibilityUpdate, so the two paths cannot both swap
                    // currentBanner and adShown at once.
                    synchronized (adLoader) {
                        // The ad is read back from AdManager's cache rather than passed in; a
                        // missing or non-banner ad leads to error 4001 below.
                        AdResponse adResponse = AdManager.getInstance().getAdResponse(getContext(), placementId);
                        BannerAd ad = null;
                        if (adResponse != null && adResponse.getAd() instanceof BannerAd) {
                            ad = ((BannerAd) adResponse.getAd());
                        }
                        adShown = false;
                        if (ad != null) {
                            // If the view is detached or hidden, the ad stays cached with adShown
                            // false, and onVisibilityUpdate shows it later.
                            if (isReadyToShow() && BannerView.this.getVisibility() == View.VISIBLE) {
                                //append to view hierarchy
                                adShown = true;
                                // The banner shown so far is destroyed once another one takes its place.
                                if (currentBanner != null && currentBanner != ad) {
                                    currentBanner.destory();
                                }
                                currentBanner = ad;
                                adResponse.setShowCount(adResponse.getShowCount() + 1);
                                View child = ad.getBannerView();
                                // A negative index means the banner view is not yet a child, so it
                                // is added alone; otherwise it is kept and only the views before
                                // it are removed.
                                int offset = indexOfChild(child);
                                //第一次展示, 需要单独展示
                                if (offset < 0) {
                                    BannerView.this.removeAllViews();
                                    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                                    lp.gravity = Gravity.CENTER;

                                    // Android refuses to add a view that still has a parent, so it
                                    // is detached from any other container first.
                                    if (child.getParent() != null && child.getParent() != BannerView.this) {
                                        ((ViewGroup) child.getParent()).removeView(child);
                                    }
                                    child.setLayoutParams(lp);
                                    BannerView.this.addView(child, lp);
                                } else {
                                    //删除所有之前展示的内容
                                    for (int i = offset - 1; i >= 0; --i) {
                                        // Removing from offset-1 down to 0 keeps the lower indices
                                        // valid; for offset 2, index 1 goes and then index 0, and
                                        // views after the banner stay.
                                        BannerView.this.removeViewAt(i);
                                    }
                                }

                                //展示广告, 立马打点
                                trackImpression(getContext().getApplicationContext(), adResponse);

                                // Gives the banner's own events the load callback and the refresh
                                // flag of the load that produced it.
                                currentBanner.setAdEventListener(new AdEventForwarder(loadCallback, currentBanner, refreshing));
                                if (mListener != null) {
                                    // A refresh reports only onAdRefreshed; a first load reports
                                    // onAdClosed and then onAdShown.
                                    if (refreshing) {
                                        mListener.onAdRefreshed(AdEventInfo.fromAd(currentBanner));
                                    } else {
                                        mListener.onAdClosed();
                                        mListener.onAdShown(AdEventInfo.fromAd(currentBanner));
                                    }
                                }
                                adLoader.markShown(adResponse);
                                //在展示广告的时候, 开始加载下一个banner
                                if (adLoader != null) {
                                    // The next reload is scheduled while this ad is on screen.
                                    Logger.isDebug();
                                    scheduleRefresh(mRefreshRunnable);
                                }
                            } else {
                                adShown = false;
                                // A first load that cannot be displayed is reported as closed; a
                                // refresh in the same state reports nothing.
                                if (mListener != null && !refreshing) {
                                    mListener.onAdClosed();
                                }
                            }
                        } else {
                            // No usable banner in the cache is handled as a load error with code
                            // 4001.
                            onError(refreshing, ErrorFactory.create("4001", "", ""));
                        }
                    }
                }
            });
        }

        @Override
        public void onError(final boolean refreshing, final AdError error) {
            // The loader is told about the failure on the caller's thread, before the listener
            // call is posted.
            if (adLoader != null) {
                adLoader.onLoadFailed();
            }
            MainExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        // A failed refresh is reported as a show failure, and a failed first load
                        // as a load failure.
                        if (refreshing) {
                            mListener.onAdFailedToShow(error);
                        } else {
                            mListener.onAdFailedToLoad(error);
                        }
                    }
                    // After a failure the refresh cycle continues, but only while the view is
                    // shown and the loader has not stopped refreshing.
                    if (adLoader != null && isReadyToShow() && getVisibility() == View.VISIBLE) {
                        //失败了, 进行刷新逻辑.
                        Logger.isDebug();
                        if (adLoader == null || adLoader.isRefreshStopped()) {
                            return;
                        }
                        scheduleRefresh(mRefreshRunnable);
                    }
                }
            });
        }

        @Override
        public void onLoaded(final BannerAd bannerAd) {
            MainExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdLoaded(AdEventInfo.fromAd(bannerAd));
                    }
                }
            });
        }

        // The listener is notified on the main thread, but load(true) runs at once on the calling
        // thread, so every click starts a refresh.
        @Override
        public void onClicked(final BannerAd bannerAd) {
            MainExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdClicked(AdEventInfo.fromAd(bannerAd));
                    }
                }
            });
            // 点击之后, 直接进行刷新
            load(true);
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    /**
     * Must be called before loadAd; it replaces the loader that all later loads and locks use.
     */
    public final void setPlacementId(String placementId) {
        this.adLoader = AdLoader.getInstance(getContext(), placementId);
        this.placementId = placementId;
    }

    /**
     * Records a load stat, then starts a load that is not a refresh.
     */
    public final void loadAd() {
        AdStats.record(placementId, AdConstants.LOAD_KEY, AdConstants.LOAD_ACTION, AdConstants.LOAD_STATUS, "");
        load(false);
    }



    /**
     * Mode of the most recent load; onVisibilityUpdate reads it to choose between onAdRefreshed
     * and onAdShown.
     */
    boolean refreshing = false;
    private void load(boolean isRefresh) {
        refreshing = isRefresh;
        if (adLoader != null) {
            Logger.isDebug();
            // A manual or click load cancels any scheduled reload, so the two do not both run.
            MainExecutor.getInstance().remove(mRefreshRunnable);
        }
        if (adLoader != null) {
            adLoader.load(getContext(), this, refreshing, this.loadCallback);
        } else {
            // Without a placement there is no loader, and the failure takes the normal error path
            // with code 3001.
            loadCallback.onError(refreshing, ErrorFactory.create("3001", "", ""));
        }
    }




    public final void setBannerAdListener(BannerAdListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Off the window, no reload stays pending.
        MainExecutor.getInstance().remove(mRefreshRunnable);
    }

    /**
     * View and window visibility changes both feed onVisibilityUpdate, so the stored visibility
     * reflects whichever changed last.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        //这里触发加载策略
        onVisibilityUpdate(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        //这里触发加载策略
        onVisibilityUpdate(visibility);
    }

    /**
     * When the stored visibility, attach state and own visibility all allow it, this schedules a
     * refresh and may show an ad that loaded while hidden; otherwise it cancels the pending
     * refresh.
     */
    private void onVisibilityUpdate(int visibility) {
        this.visibility = visibility;

        if (adLoader == null) {
            return;
        }

        synchronized (adLoader) {
            if (visibility == View.VISIBLE && attached && getVisibility() == View.VISIBLE) {

                AdResponse adResponse = AdManager.getInstance().getAdResponse(getContext(), placementId);
                BannerAd ad = null;
                if (adResponse != null && adResponse.getAd() instanceof BannerAd) {
                    ad = ((BannerAd) adResponse.getAd());
                }


                // A refresh needs something to refresh, either a cached ad or one already on
                // screen, and a loader that has not stopped refreshing.
                boolean shouldRefresh = ((ad != null || currentBanner != null) &&
                        adLoader != null && !adLoader.isRefreshStopped());
                if (shouldRefresh) {
                    //刷新策略.
                    Logger.isDebug();
                    scheduleRefresh(mRefreshRunnable);
                }


                //之前没有展示成功且当前可展示, 展示缓存的广告
                if (!adShown && isReadyToShow() && ad != null && getVisibility() == View.VISIBLE) {
                    // Shown only when the last load was not displayed, so repeated visibility
                    // changes do not show the same ad twice.
                    adResponse.setShowCount(adResponse.getShowCount() + 1);
                    View child = ad.getBannerView();
                    // The banner view is detached from any other parent before currentBanner is
                    // replaced and the children are rebuilt.
                    if (child.getParent() != null && child.getParent() != BannerView.this) {
                        ((ViewGroup) child.getParent()).removeView(child);
                    }

                    if (currentBanner != null && currentBanner != ad) {
                        currentBanner.destory();
                    }
                    currentBanner = ad;
                    int offset = indexOfChild(child);
                    //第一次展示, 需要单独展示
                    if (offset < 0) {
                        // Same layout as the load path: the banner becomes the only child,
                        // centered and wrapping its content.
                        BannerView.this.removeAllViews();
                        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                        lp.gravity = Gravity.CENTER;
                        child.setLayoutParams(lp);
                        BannerView.this.addView(child, lp);
                    } else {
                        //删除所有之前展示的内容
                        for (int i = offset - 1; i >= 0; --i) {
                            // Views before an existing banner child are removed from the highest
                            // index down.
                            BannerView.this.removeViewAt(i);
                        }
                    }

                    //展示广告, 立马打点
                    trackImpression(getContext().getApplicationContext(), adResponse);

                    // The forwarder carries the mode of the most recent load.
                    ad.setAdEventListener(new AdEventForwarder(loadCallback, ad, refreshing));

                    if (mListener != null) {
                        // After a refresh load the late display is reported as refreshed,
                        // otherwise as shown.
                        if (ad != null && refreshing) {
                            mListener.onAdRefreshed(AdEventInfo.fromAd(currentBanner));
                        } else {
                            mListener.onAdShown(AdEventInfo.fromAd(currentBanner));
                        }
                    }
                    adLoader.markShown(adResponse);
                    // Marks the cached ad as on screen so later visibility changes only reschedule
                    // refreshes.
                    adShown = true;
                }
            } else {
                Logger.isDebug();
                MainExecutor.getInstance().remove(mRefreshRunnable);
            }
        }
    }


    /**
     * Gaining focus while attached and visible restarts the refresh timer; losing focus or being
     * hidden cancels it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //这里触发加载策略
        if (visibility == View.VISIBLE && attached && getVisibility() == View.VISIBLE && hasFocus) {
            // A missing loader or a stopped refresh means no timer is started.
            if (adLoader == null || adLoader.isRefreshStopped()) {
                //不需要刷新策略
                return;
            }
            Logger.isDebug();
            scheduleRefresh(mRefreshRunnable);
        } else if (adLoader != null) {
            Logger.isDebug();
            MainExecutor.getInstance().remove(mRefreshRunnable);
        }
    }


    /**
     * Uses the stored visibility, not getVisibility(), so callers check getVisibility() as well.
     */
    private boolean isReadyToShow() {
        return attached && visibility == View.VISIBLE;
    }

    /**
     * Cancels the pending reload and posts it again only when the placement's cache entry has
     * auto-refresh set to 1. A missing entry or auto-refresh off therefore leaves no reload
     * pending.
     */
    private void scheduleRefresh(Runnable runnable) {
        //刷新逻辑
        MainExecutor.getInstance().remove(runnable);
        CacheEntry entry = CacheStore.getInstance(this.getContext().getApplicationContext()).getEntry(placementId);
        //开启自动刷新时才按间隔刷新
        if (entry != null && entry.getAutoRefresh() == 1) {
            // The delay is the entry's refresh interval.
            MainExecutor.getInstance().postDelayed(runnable, entry.getRefreshInterval());
        }
    }

    /**
     * Stamps a show id on the tracking info, then reports the impression off the main thread. If
     * the ad has no tracking info, nothing is reported and AdManager.onAdShown is not called.
     */
    private void trackImpression(Context context, final AdResponse adResponse) {
        final TrackingInfo trackingInfo = adResponse.getAd().getTrackingInfo();
        // One timestamp serves both the show id and the timed event record, so the two match.
        final long timestamp = System.currentTimeMillis();
        if (trackingInfo != null) {
            trackingInfo.setShowId(TrackingHelper.createShowId(trackingInfo.getRequestId(), trackingInfo.getPlacementId(), timestamp));
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (trackingInfo != null) {
                    TrackingHelper.track(trackingInfo, AdConstants.SHOW_KEY, AdConstants.SHOW_ACTION,"");
                    // The extra data is encoded before the report is sent, since ReportSender
                    // reads the encoded field.
                    String encodedValue = trackingInfo.getExtra();
                    encodedValue = TrackingEncoder.getInstance().encode(encodedValue);
                    trackingInfo.encodedExtra = encodedValue;
                    ReportSender.send(context, trackingInfo);
                    EventLogger.getInstance(context).recordAt(13, trackingInfo, timestamp);
                    EventLogger.getInstance(context).record(4, trackingInfo);
                    AdManager.getInstance().onAdShown(context.getApplicationContext(), adResponse.getAd(), adResponse.getCacheKey());
                }
            }
        });
    }

    /**
     * Only destroys the current banner; the child view, the currentBanner reference and any
     * pending refresh are left as they are.
     */
    @Deprecated
    public final void clean() {
        //进行广告位的销毁
        if (currentBanner != null) {
            currentBanner.destory();
        }
    }

}
