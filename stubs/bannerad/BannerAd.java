// Stand-in for the TopOn/AnyThink banner ad: a plain coloured TextView; a click on it goes to the
// AdEventForwarder set on it.
package bannerad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import loader.AdEventForwarder;
import model.TrackingInfo;

public class BannerAd {
    private final TrackingInfo trackingInfo;
    private final TextView view;
    private AdEventForwarder eventListener;
    private boolean destroyed;

    public BannerAd(Context context, TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
        this.view = new TextView(context);
        view.setText("TopOn banner " + trackingInfo.getPlacementId());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventForwarder listener = eventListener;
                if (!destroyed && listener != null) {
                    listener.onClicked();
                }
            }
        });
    }

    public View getBannerView() {
        return view;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setAdEventListener(AdEventForwarder listener) {
        this.eventListener = listener;
    }

    /** (sic) Drops the listener; the view stays where it is attached. */
    public void destory() {
        destroyed = true;
        eventListener = null;
    }
}
