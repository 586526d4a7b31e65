/*
 * Common base for banner units bound to AdViewHolder. Its attachHolder only defers to AdUnit;
 * subclasses override it to place their own banner view.
 */
package ad;

import android.content.Context;

import ads2.AdUnit;

public abstract class BaseBannerAd extends AdUnit<AdViewHolder> {

    public BaseBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void attachHolder(AdViewHolder viewHolder) {
        super.attachHolder(viewHolder);
    }

}
