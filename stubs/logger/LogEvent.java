// Stand-in for the IronSource SDK's log event: holds the log categories, which log through LoggerManager.
package logger;

public class LogEvent {

    public enum LogCategory {
        NATIVE,
        EVENT,
        INTERNAL,
        CALLBACK,
        ADAPTER_API;

        public void verbose(String message) {
            LoggerManager.getInstance().log(this, message, 0);
        }

        public void info(String message) {
            LoggerManager.getInstance().log(this, message, 1);
        }

        public void error(String message) {
            LoggerManager.getInstance().log(this, message, 3);
        }
    }
}
