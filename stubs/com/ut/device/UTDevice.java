// Stand-in for Alibaba's UTDevice: a random id made once per process and kept.
package com.ut.device;

import android.content.Context;

import java.util.UUID;

public class UTDevice {

    private static String utdid;

    private UTDevice() {
    }

    public static synchronized String getUtdid(Context context) {
        if (utdid == null) {
            // This stub makes a new id in each process, where the real UTDID is kept on the device
            // across runs.
            utdid = UUID.randomUUID().toString();
        }
        return utdid;
    }
}
