// Stand-in for Firebase's (obfuscated) app initialisation entry: a no-op that hands back the one instance.
package com.google.firebase;

import android.content.Context;

public class b_2 {

    private static b_2 instance;

    private b_2() {
    }

    public static synchronized b_2 aP(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }
}
