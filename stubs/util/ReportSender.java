// Stand-in for the TopOn/AnyThink SDK's impression report upload: nothing is sent, every report
// is kept in memory.
package util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.TrackingInfo;

public final class ReportSender {
    /** Every report handed in, in call order. */
    public static final List<TrackingInfo> sent = Collections.synchronizedList(new ArrayList<TrackingInfo>());

    private ReportSender() {
    }

    public static void send(Context context, TrackingInfo trackingInfo) {
        sent.add(trackingInfo);
    }
}
