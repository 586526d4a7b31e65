/*
 * A variant of the AdMob rewarded video that reuses all of its loading and showing logic. It
 * changes only the platform label, the reported name, and the unit-id table, which here is
 * admobAltUnitIds.
 */
package rewardedvideo;

import android.app.Activity;

import strings.StringDecoder;

import adconfig.AdConfigHolder;

public final class RewardedVideoSecondary extends AdMobRewardedVideo {

    public RewardedVideoSecondary(Activity activity, String unitId) {
        super(activity, unitId);
        // Runs after the parent constructor, so this platform value replaces the one set there.
        setPlatform(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final String getUnitId() {
        return AdConfigHolder.activitySettings.admobAltUnitIds.get(adUnitId);
    }
}
