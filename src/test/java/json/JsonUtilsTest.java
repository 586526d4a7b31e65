/*
 * Checks JsonUtils.merge: the expected result shows that only the first two objects are merged and
 * the second's value wins on a shared key. The inputs must stay unchanged, and a null first object
 * gives the second's content.
 */
package json;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void mergesTheFirstTwoObjectsSecondWins() throws Exception {
        JSONObject first = new JSONObject("{\"a\":1,\"b\":1}");
        JSONObject second = new JSONObject("{\"b\":2,\"c\":[2]}");

        // The third object's key d is absent from the expected result, so extra arguments are not
        // merged.
        JSONObject merged = JsonUtils.merge(first, second, new JSONObject("{\"d\":3}"));
        assertEquals("{\"a\":1,\"b\":2,\"c\":[2]}", merged.toString());
        assertEquals("{\"a\":1,\"b\":1}", first.toString()); // inputs untouched
        assertEquals(second.toString(), JsonUtils.merge(null, second).toString());
    }
}
