// Stand-in for the IronSource SDK's logger manager: writes each message to android.util.Log.
package logger;

import android.util.Log;

public class LoggerManager {

    private static final String TAG_PREFIX = "IronSource.";
    private static final LoggerManager INSTANCE = new LoggerManager();

    public static LoggerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Level 0 verbose, 1 info, 2 warning, 3 and above error.
     */
    public void log(LogEvent.LogCategory category, String message, int level) {
        String tag = TAG_PREFIX + (category != null ? category.name() : "NONE");
        String text = String.valueOf(message);
        switch (level) {
            case 0:
                Log.v(tag, text);
                break;
            case 1:
                Log.i(tag, text);
                break;
            case 2:
                Log.w(tag, text);
                break;
            default:
                Log.e(tag, text);
                break;
        }
    }
}
