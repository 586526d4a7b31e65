/*
 * Abstract factory for ad units and view holders: subclasses map a network id and placement to an
 * AdUnit and bind a view to an AdHolder, with nativeFlag choosing the native variant of either.
 */
package ads2;

import android.content.Context;
import android.view.View;

/**
 * Builds the ad units of each network and the holders that bind them to views; set through
 * AdManager.setFactory.
 */
public abstract class AdFactory {

    /**
     * @return the unit for this network id, or null when the network (or native for it) is not
     * supported
     */
    public abstract AdUnit createUnit(Context context, int networkId, String placementId, boolean nativeFlag);

    public abstract AdHolder createHolder(AdManager adManager, View view, boolean nativeFlag);
}
