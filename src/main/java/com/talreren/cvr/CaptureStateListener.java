package com.talreren.cvr;

/**
 * Hears when capturing starts, stops, pauses or resumes.
 */
public interface CaptureStateListener {
    void onCaptureStateChanged(int state);
}
