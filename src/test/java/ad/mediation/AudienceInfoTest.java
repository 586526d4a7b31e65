/*
 * Checks that a freshly built AudienceInfo emits no pair keyed by any of the listed unset fields.
 */
package ad.mediation;

import static org.junit.Assert.assertFalse;

import android.util.Pair;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudienceInfoTest {

    @Test
    public void pairsLeaveOutWhatIsNotSet() {
        // A new audience has no paying flag, user code, segment or extras.
        List<String> unset = Arrays.asList("pay", "ucd", "segName");
        // Passes trivially if toPairs is empty; it fails only when a listed key appears.
        for (Pair<String, String> pair : new AudienceInfo().toPairs()) {
            assertFalse(unset.contains(pair.first));
        }
    }
}
