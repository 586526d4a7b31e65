// Stand-in for Google Mobile Ads' (legacy) ad request: carries nothing, only built and handed to a load.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
