/*
 * Runs posted Runnables one at a time, in posting order, on one background looper thread that is
 * shared through a lazily created singleton. The constructor starts the inner HandlerThread and
 * only then builds its Handler, because HandlerThread.getLooper waits until the started thread has
 * prepared its looper.
 */
package ads.events;

import android.os.Handler;
import android.os.HandlerThread;

import logger.CrashHandler;

public final class CallbackThread extends Thread {
    private static CallbackThread instance;

    private LooperThread handlerThread = new LooperThread(getClass().getSimpleName());

    private CallbackThread() {
        handlerThread.start();
        handlerThread.initHandler();
    }

    public static synchronized CallbackThread getInstance() {
        if (instance == null) {
            instance = new CallbackThread();
        }
        return instance;
    }

    public synchronized final void post(Runnable runnable) {
        if (handlerThread == null) {
            return;
        }

        Handler handler = handlerThread.getHandler();
        if (handler != null) {
            handler.post(runnable);
        }
    }

    private final class LooperThread extends HandlerThread {
        private Handler mHandler;

        LooperThread(String name) {
            super(name);
            // A Runnable that throws on this thread ends in this CrashHandler instead of the
            // default handler.
            setUncaughtExceptionHandler(new CrashHandler());
        }

        final void initHandler() {
            mHandler = new Handler(getLooper());
        }

        final Handler getHandler() {
            return mHandler;
        }
    }
}
