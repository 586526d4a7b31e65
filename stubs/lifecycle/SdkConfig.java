// Stand-in for the IronSource SDK's session-depth counters: one plain counter per index 0..3, all starting at 0.
package lifecycle;

public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * The counters themselves; nothing in the project advances them, so a test sets them here.
     */
    public final int[] sessionDepth = new int[4];

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The counter at index, or 0 for an index outside 0..3.
     */
    public int getValue(int index) {
        if (index < 0 || index >= sessionDepth.length) {
            return 0;
        }
        return sessionDepth[index];
    }
}
