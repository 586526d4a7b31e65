// Stand-in for the Unity Ads SDK: only its version is asked for.
package com.unity3d.ads;

public class UnityAds {

    private UnityAds() {
    }

    /**
     * Gives a fixed text in this stub, where Unity Ads returns its SDK version.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
