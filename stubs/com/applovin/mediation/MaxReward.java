// Stand-in for the AppLovin MAX SDK's reward: only passed to onUserRewarded, never read.
package com.applovin.mediation;

public interface MaxReward {
}
