// Stand-in for a Chartboost (obfuscated) model type: only a parameter type, carries nothing.
package com.chartboost.sdk.Model;

public class a_2 {
}
