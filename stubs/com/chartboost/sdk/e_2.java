// Stand-in for a Chartboost (obfuscated) impression callback: told when a transition is cancelled; does nothing.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.c_2;

public class e_2 {

    public void d(c_2 impression) {
    }
}
