// Stand-in for the TopOn/AnyThink SDK's stats keys (values are the stand-in's own).
package common;

public final class StatsConstants {
    private StatsConstants() {
    }

    public static final class AdConstants {
        public static final String LOAD_KEY = "banner_load";
        public static final String LOAD_ACTION = "load";
        public static final String LOAD_STATUS = "request";
        public static final String SHOW_KEY = "banner_show";
        public static final String SHOW_ACTION = "show";

        private AdConstants() {
        }
    }
}
