// Stand-in for Play services' advertising id client: Play services are not here, so the id is null and tracking not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    /**
     * Gives a null id on any thread here, where Play services' client throws when called on the
     * main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(null, false);
    }

    public static class Info {

        private final String id;
        private final boolean limitAdTrackingEnabled;

        private Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
