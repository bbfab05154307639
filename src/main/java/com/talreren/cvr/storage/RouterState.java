package com.talreren.cvr.storage;

/**
 * Holds the flags that decide whether routing should happen.
 */
public final class RouterState {
    public boolean stopped = false;
    public boolean paused = false;
    public boolean inSingleCapture = false;

    public final boolean isActive() {
        // True when inSingleCapture is set, or when neither stopped nor paused is set.
        return inSingleCapture || (!stopped && !paused);
    }
}
