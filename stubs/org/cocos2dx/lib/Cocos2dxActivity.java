// Stand-in for the Cocos2d-x engine's activity: gives subclasses runOnGLThread, run on one engine worker thread.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {

    /**
     * Tasks run on one static daemon thread, not on the GL render thread that Cocos2d-x queues
     * them to.
     */
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void runOnGLThread(Runnable task) {
        glThread.execute(task);
    }
}
