/*
 * Holds a user's audience attributes and flattens them into string key/value pairs with short keys
 * such as age, gen, lvl and ucd.
 */
package ad.mediation;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudienceInfo {
    private long userCode;
    private String gender;
    private int age, mLevel;
    private double inAppPurchaseTotal;
    private String segmentName;

    /**
     * Null means paying status is unknown, and toPairs then omits the pay key.
     */
    private AtomicBoolean paying;
    private Vector<Pair<String, String>> extraParams = new Vector<>();

    public final int getAge() {
        return age;
    }
    public final String getGender() {
        return gender;
    }
    public final int getLevel() {
        return mLevel;
    }
    public final AtomicBoolean getPaying() {
        return paying;
    }
    public final double getInAppPurchaseTotal() {
        return inAppPurchaseTotal;
    }
    public final long getUserCode() {
        return userCode;
    }

    // Only values that are set (not -1, 0 or empty) are included
    final Vector<Pair<String, String>> toPairs() {
        // A new Vector is built on each call, so changes to the result leave extraParams as it is.
        Vector<Pair<String, String>> params = new Vector<>();
        if (age != -1) params.add(new Pair<>("age", "" + age));
        if (!TextUtils.isEmpty(gender)) params.add(new Pair<>("gen", gender));
        if (mLevel != -1) params.add(new Pair<>("lvl", "" + mLevel));
        // AtomicBoolean's toString gives its current value, so this adds "true" or "false".
        if (paying != null) params.add(new Pair<>("pay", "" + paying));
        if (inAppPurchaseTotal != -1.0) params.add(new Pair<>("iapt", "" + inAppPurchaseTotal));
        if (userCode != 0L) params.add(new Pair<>("ucd", "" + userCode));
        if (!TextUtils.isEmpty(segmentName)) params.add(new Pair<>("segName", segmentName));
        // Extra pairs go last and are not deduplicated, so a key can appear twice.
        params.addAll(extraParams);

        return params;
    }
}
