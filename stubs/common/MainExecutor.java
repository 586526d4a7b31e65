// Stand-in for the TopOn/AnyThink SDK's main-thread executor: a Handler on the main looper.
package common;

import android.os.Handler;
import android.os.Looper;

public class MainExecutor {
    private static final MainExecutor INSTANCE = new MainExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainExecutor() {
    }

    public static MainExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
