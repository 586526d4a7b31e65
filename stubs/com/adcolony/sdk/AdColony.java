// Stand-in for the AdColony SDK: only its version is asked for.
package com.adcolony.sdk;

public class AdColony {

    private AdColony() {
    }

    /**
     * A fixed string in this stub, unlike AdColony, whose getSDKVersion returns the SDK's version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
