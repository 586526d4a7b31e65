// Stand-in for the IronSource SDK's mediation manager: the mediation segment, none unless one was set.
package ad.mediation;

public class MediationManager {

    private static final MediationManager INSTANCE = new MediationManager();

    private volatile String mediationSegment;

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    public String getMediationSegment() {
        return mediationSegment;
    }
}
