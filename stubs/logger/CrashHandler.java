// Stand-in for the IronSource SDK's crash handler for its callback thread: logs the throwable, nothing more.
package logger;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "IronSource.CrashHandler";

    public CrashHandler() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + (thread != null ? thread.getName() : "?"), throwable);
    }
}
