/*
 * Contract for an ad that can be loaded, checked for readiness and given a listener.
 */
package ad.mediation;

import android.content.Context;

import listeners.AdListener2;

public interface AdAdapter {
    boolean isReady();
    void loadAd(Context context, boolean force);
    void setAdListener(AdListener2 listener);
}
