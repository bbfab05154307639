package com.talreren.cvr.storage;

/**
 * Holds the flags that decide whether routing should happen.
 */
public final class RouterState {
    public boolean routeLocal = false;
    public boolean routeRemote = false;
    public boolean routeAlways = false;

    public final boolean isActive() {
        // True when routeAlways is set, or when neither routeLocal nor routeRemote is set.
        return routeAlways || (!routeLocal && !routeRemote);
    }
}
