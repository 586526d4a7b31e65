/*
 * Exposes one AudienceSettings reference through a read-only getter.
 */
package ad.mediation;

import audience.AudienceSettings;

public final class AudienceHolder {
    private AudienceSettings audience;

    public final AudienceSettings getAudience() {
        return audience;
    }
}
