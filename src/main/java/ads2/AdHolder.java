/*
 * Connects a list item view to an ad unit. The unit calls these AdListener2 methods, and the
 * holder passes each one on to its AdManager's notify methods, attaching itself to the unit when a
 * load finishes or fails. onBound runs after every start. recycle drops the manager, so later
 * callbacks stop reaching listeners.
 */
package ads2;

import android.view.View;

/**
 * 主要是用于列表Item上广告代理
 */
public abstract class AdHolder extends AdRequest2 implements AdListener2 {
    public View view;
    public AdUnit unit;
    private boolean adNative;
    private AdManager adManager;

    public AdHolder(AdManager adManager, View view, boolean adNative) {
        this.adManager = adManager;
        this.view = view;
        this.adNative = adNative;
        // initView runs inside this constructor, after view is assigned, so subclass field
        // initialisers have not run yet.
        initView();
    }

    public abstract void initView();

    @Override
    public final void onAdStarted(AdUnit unit) {
        if (adManager != null) {
            adManager.notifyRequested(unit);
        }
        onBound();
    }

    @Override
    public final void onAdFinished(AdUnit unit) {
        // Attaches and reports only when the view is shown or its visibility is not VISIBLE; a
        // VISIBLE view that is off screen is skipped.
        if (view.isShown() || view.getVisibility() != View.VISIBLE) {
            unit.attachHolder(this);
            if (adManager != null) {
                adManager.notifyOpened(unit);
            }
        }
    }

    @Override
    public final void onAdFailed(AdUnit unit) {
        unit.attachHolder(this);
        if (adManager != null) {
            adManager.notifyLoaded(unit);
        }
    }

    @Override
    public final void onAdShown(AdUnit unit) {
        if (adManager != null) {
            adManager.notifyReady(unit);
        }
    }

    @Override
    public final void onAdClosed(AdUnit unit) {
        if (adManager != null) {
            AdManager.notifyDismissed(unit);
        }
    }

    public void onBound() {
    }

    public final View findViewById(int id) {
        return view.findViewById(id);
    }

    public void recycle() {
        adManager = null;
    }
}
