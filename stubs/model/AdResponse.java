// Stand-in for the TopOn/AnyThink SDK's cached load result: the banner ad, its cache key and how
// often it was shown.
package model;

import bannerad.BannerAd;

public class AdResponse {
    private final BannerAd ad;
    private final String cacheKey;
    private int showCount;

    public AdResponse(BannerAd ad, String cacheKey) {
        this.ad = ad;
        this.cacheKey = cacheKey;
    }

    public BannerAd getAd() {
        return ad;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
