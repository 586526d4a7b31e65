// Stand-in for Google Mobile Ads' (legacy) reward item: only passed to onRewarded, never read.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
