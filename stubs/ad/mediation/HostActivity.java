// Stand-in for the IronSource SDK's banner view (a ViewGroup despite its name): an empty FrameLayout that
// InterstitialManager.load fills by reporting to its listener; destroyed by InterstitialManager.destroy.
package ad.mediation;

import android.content.Context;
import android.widget.FrameLayout;

import listeners.NativeAdListener;

public class HostActivity extends FrameLayout {

    private volatile NativeAdListener adListener;
    private volatile boolean destroyed;

    HostActivity(Context context) {
        super(context);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    NativeAdListener getAdListener() {
        return adListener;
    }

    void markDestroyed() {
        destroyed = true;
        adListener = null;
    }
}
