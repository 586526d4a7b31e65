/*
 * Sends each ad event to Events.logAd with the network name looked up from the firm id, the
 * placement id and the revenue. Impressions are also logged as AdImpression to the analytics
 * manager.
 */
package com.anythink;

import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.events.Events;

import adconfig.NetworkNames;
import common.AnalyticsManager;
import api.AdEventInfo;

public final class AdEventReporter {
    public static void logAdEvent(String eventName, String adType, AdEventInfo adEventInfo) {
        int networkFirmId = adEventInfo.getNetworkFirmId();

        String adPlatformName = NetworkNames.getNetworkName(networkFirmId);

        // Every event name reaches this call. adEventInfo and its revenue must be non-null,
        // because doubleValue is called on the revenue.
        Events.logAd(adPlatformName, adType, adEventInfo.getNetworkPlacementId(), "", eventName, adEventInfo.getAdRevenue().doubleValue());

        // Analytics is skipped if no instance exists.
        if (AnalyticsManager.getInstance() != null) {
            if (TextUtils.equals(eventName, "impression")) {
                // For example, "video" is reported as "rewarded_video", while "banner" passes
                // through unchanged.
                String reportedAdType = TextUtils.equals("video", adType)
                        ? "rewarded_video" : adType;
                Bundle bundle = new Bundle();
                bundle.putString("ad_type", reportedAdType);
                AnalyticsManager.getInstance().logEvent("AdImpression", bundle);
            }
        }
    }
}
