// Stand-in for the Adjust SDK's attribution: only the network is read.
package com.adjust.sdk;

public class AdjustAttribution {

    public String network;
}
