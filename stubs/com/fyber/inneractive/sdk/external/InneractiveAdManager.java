// Stand-in for the Fyber (Inneractive) SDK: only its version is asked for.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

    private InneractiveAdManager() {
    }

    /**
     * Gives a fixed text in this stub, where Fyber returns its SDK version.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
