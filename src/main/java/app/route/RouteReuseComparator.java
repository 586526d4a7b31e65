/*
 * Compares a planned route with an existing connection's route. It returns -1 when the existing
 * route cannot serve the plan and 0 when they match. Positive codes mean setup is still needed: 1
 * or 2 with no usable existing route, and 3, 4 or 5 when a tunnel, more hops or layering must be
 * added.
 */
package app.route;

import org.apache.http.util.Args;

public final class RouteReuseComparator implements RouteComparator {
    @Override
    public final int compareRoutes(Route planned, Route existing) {
        Args.notNull(planned, "Planned route");
        // A null or zero-hop existing route yields 1 when the plan has at most one hop and 2
        // otherwise.
        if (existing != null && existing.getHopCount() > 0) {
            int plannedHops;
            int existingHops;
            if (planned.getHopCount() > 1) {
                // A multi-hop plan needs a multi-hop existing route to the same target.
                if (existing.getHopCount() > 1 && planned.getTargetHost().equals(existing.getTargetHost())) {
                    plannedHops = planned.getHopCount();
                    existingHops = existing.getHopCount();
                    if (plannedHops < existingHops) {
                        return -1;
                    } else {
                        // Every hop of the existing route except its last must match the plan. For
                        // 3 existing and 4 planned hops, hops 0 and 1 are compared and then 4 is
                        // returned.
                        for(int i = 0; i < existingHops - 1; ++i) {
                            if (!planned.getHopHost(i).equals(existing.getHopHost(i))) {
                                return -1;
                            }
                        }

                        if (plannedHops > existingHops) {
                            return 4;
                        } else if ((!existing.isTunnelled() || planned.isTunnelled()) && (!existing.isLayered() || planned.isLayered())) {
                            // The existing route must not be tunnelled or layered where the plan
                            // is not; otherwise it yields -1.
                            if (planned.isTunnelled() && !existing.isTunnelled()) {
                                return 3;
                            } else if (planned.isLayered() && !existing.isLayered()) {
                                return 5;
                            } else {
                                return planned.isSecure() == existing.isSecure() ? 0 : -1;
                            }
                        } else {
                            return -1;
                        }
                    }
                } else {
                    return -1;
                }
            } else if (existing.getHopCount() <= 1 && planned.getTargetHost().equals(existing.getTargetHost()) && planned.isSecure() == existing.isSecure() && (planned.getLocalAddress() == null || planned.getLocalAddress().equals(existing.getLocalAddress()))) {
                // A plan with at most one hop reuses a single-hop route with the same target and
                // security, and the same local address unless the plan leaves it null.
                return 0;
            } else {
                return -1;
            }
        } else {
            return planned.getHopCount() > 1 ? 2 : 1;
        }
    }
}
