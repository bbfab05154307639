/*
 * Passes each line unchanged to android.util.Log.println with its priority and tag.
 */
package com.talreren.core.log;

import android.util.Log;

/**
 * Writes each line through android.util.Log.
 */
final class LogcatLogStrategy implements LogStrategy {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
