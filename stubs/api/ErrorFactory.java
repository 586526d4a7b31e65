// Stand-in for the TopOn/AnyThink SDK's error factory: builds an api.AdError.
package api;

public final class ErrorFactory {
    /** Stand-in codes: load without a placement id, load refused by AdStats.failLoads, show without a ready ad. */
    public static final String CODE_NO_PLACEMENT = "3002";
    public static final String CODE_NO_FILL = "4002";
    public static final String CODE_NOT_READY = "4003";

    private ErrorFactory() {
    }

    /** The platform message, when given, is appended to the description. */
    public static AdError create(String code, String desc, String platformMessage) {
        String message = desc == null ? "" : desc;
        if (platformMessage != null && platformMessage.length() > 0) {
            message = message.length() > 0 ? message + " (" + platformMessage + ")" : platformMessage;
        }
        return new AdError(code, message);
    }
}
