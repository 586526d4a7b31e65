/*
 * Polls bound holders on a Handler tied to the thread that first calls getInstance, until each
 * unit's ad is visible. add queues a holder and starts polling when the set was empty. Each pass
 * marks a finished, not yet closed unit as closed once its view is shown, and drops that holder.
 * Passes repeat every 50 ms while any holder remains. Marking a unit closed triggers
 * AdManager.notifyDismissed through the holder and feeds the reload rule in isExpired.
 */
package ads2;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 是否看见checker
 */

final class ViewVisibilityChecker {
    /**
     * A set, so binding the same holder twice keeps a single entry.
     */
    private final HashSet<AdHolder> pending;
    private final Handler mHandler;
    private static ViewVisibilityChecker instance;

    private ViewVisibilityChecker() {
        pending = new HashSet<AdHolder>();
        mHandler = new PollHandler(this);
    }

    static ViewVisibilityChecker getInstance() {
        if (instance == null) {
            instance = new ViewVisibilityChecker();
        }
        return instance;
    }

    final void add(AdHolder adHolder) {
        int pendingCount = pending.size();
        pending.add(adHolder);
        // Only the change from empty to non-empty posts a message, so a single polling chain runs
        // at a time.
        if (pendingCount == 0) {
            mHandler.sendEmptyMessage(0);
        }
    }

    private static final class PollHandler extends Handler {
        private WeakReference<ViewVisibilityChecker> checkerRef;

        PollHandler(ViewVisibilityChecker checker) {
            checkerRef = new WeakReference<ViewVisibilityChecker>(checker);
        }

        /**
         * Overrides dispatchMessage itself, so every message, whatever its what value, runs one
         * pass.
         */
        @Override
        public final void dispatchMessage(Message msg) {
            final ViewVisibilityChecker checker = checkerRef.get();
            Iterator<AdHolder> it = checker.pending.iterator();
            while (it.hasNext()) {
                AdHolder holder = it.next();
                AdUnit unit = holder.unit;
                boolean removed = false;

                // Holders whose unit is null, not finished or already closed stay queued and are
                // checked again on the next pass.
                if (unit != null) {
                    if (unit.isLoaded() && unit.isFinished() && !unit.isClosed()) {
                        if (holder.view.isShown()) {
                            unit.setClosed(true);
                            removed = true;
                        }
                    }
                }
                if(removed)
                    it.remove();
            }

            // Reschedules 50 ms later while holders remain; an empty set ends polling until the
            // next add.
            if (checker.pending.size() > 0) {
                sendEmptyMessageDelayed(0, 50);
            }
        }
    }
}
