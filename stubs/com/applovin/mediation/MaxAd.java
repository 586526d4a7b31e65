// Stand-in for the AppLovin MAX SDK's loaded-ad info: unit id and the network that filled it.
package com.applovin.mediation;

public interface MaxAd {

    String getAdUnitId();

    String getNetworkName();
}
