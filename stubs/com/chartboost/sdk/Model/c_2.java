// Stand-in for Chartboost's (obfuscated) impression model: display type and the container view.
package com.chartboost.sdk.Model;

import com.chartboost.sdk.impl.r1;

public class c_2 {

    public int a;
    public r1 z;
}
