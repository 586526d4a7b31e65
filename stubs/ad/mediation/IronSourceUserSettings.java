// Stand-in for the IronSource SDK's user settings: the user id and the ad-unit names init takes.
package ad.mediation;

public class IronSourceUserSettings {

    public enum IronSourceAdUnit {
        OFFERWALL
    }

    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
