// Stand-in helper for the TopOn/AnyThink loads (the interstitial and rewarded video wrappers, the
// banner loader): one load at a time, answered on the main looper; it fails without a placement id
// or while AdStats.failLoads is set.
package mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import api.AdError;
import api.ErrorFactory;

public final class StandInLoad {

    /** Hears how a load ended. */
    public interface Result {
        void loaded();

        void failed(AdError error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loading;

    /** A call while a load is in flight is dropped; the pending result answers it. */
    public void load(final String placementId, final Result result) {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(placementId)) {
                    result.failed(ErrorFactory.create(ErrorFactory.CODE_NO_PLACEMENT, "placement id is empty", ""));
                } else if (AdStats.failLoads) {
                    result.failed(ErrorFactory.create(ErrorFactory.CODE_NO_FILL, "no fill", ""));
                } else {
                    result.loaded();
                }
            }
        });
    }

    /** The next load starts even while one is in flight. */
    public void allowLoad() {
        loading = false;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
