// Stand-in for Chartboost's (obfuscated) impression container: a RelativeLayout whose first child is the content view.
package com.chartboost.sdk.impl;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class r1 extends RelativeLayout {

    public r1(Context context) {
        super(context);
    }

    public View c() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
