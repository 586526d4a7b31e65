/*
 * Mutable holder for a provider's name and version. Tags, headers and extras start null, and
 * debuggable starts false.
 */
package ad.mediation;

import android.util.Pair;

import java.util.ArrayList;

public final class ProviderInfo {
    public String name;
    public String version;
    public String[] tags;
    public ArrayList<Pair<String, String>> headers;
    public String[] extras = null;
    public boolean debuggable = false;

    public ProviderInfo(String name, String version) {
        this.name = name;
        this.version = version;
        this.tags = null;
        this.headers = null;
    }
}
