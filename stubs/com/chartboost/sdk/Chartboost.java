// Stand-in for the Chartboost SDK entry point: only its version is asked for.
package com.chartboost.sdk;

public class Chartboost {

    private Chartboost() {
    }

    /**
     * Gives a fixed text in this stub, where Chartboost returns its SDK version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
