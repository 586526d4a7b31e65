// Stand-in for a Tapjoy placement: a request succeeds once connected with a non-empty name; show reports shown then dismissed.
package com.tapjoy;

import android.text.TextUtils;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        Tapjoy.postToMain(new Runnable() {
            @Override
            public void run() {
                if (Tapjoy.failLoads || !Tapjoy.isConnected() || TextUtils.isEmpty(name)) {
                    contentReady = false;
                    if (listener != null) {
                        listener.onRequestFailure(TJPlacement.this, new TJError());
                    }
                    return;
                }
                contentReady = true;
                if (listener != null) {
                    listener.onRequestSuccess(TJPlacement.this);
                    listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        // Shown and dismissed come back to back in this stub with no content displayed, unlike
        // Tapjoy, which reports dismiss when the user closes it.
        Tapjoy.postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onContentShow(TJPlacement.this);
                    listener.onContentDismiss(TJPlacement.this);
                }
            }
        });
    }
}
