// Stand-in for the AppLovin SDK's configuration: only handed to onSdkInitialized, never read.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
