// Stand-in for the IronSource SDK's placement info handed to rewarded-video callbacks.
package reward;

public class AdListener2 {

    private final String placementName;

    public AdListener2(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement:" + placementName;
    }
}
