/*
 * Formats each entry as one comma-separated line with a millisecond timestamp and a level name,
 * then hands it to a DiskLogStrategy that appends to one file under the app's files directory;
 * every entry is accepted.
 */
package com.talreren.core.log;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every entry as one line, "time,level,tag,message", to logs/talreren.log under the app's
 * files directory.
 */
public class DiskLogAdapter implements LogAdapter {
    /**
     * Indexed by priority: 2 to 7 are android.util.Log's VERBOSE to ASSERT.
     */
    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};
    private final LogStrategy logStrategy;

    public DiskLogAdapter(Context context) {
        logStrategy = new DiskLogStrategy(new java.io.File(context.getFilesDir(), "logs/talreren.log"));
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // A priority outside 0 to 7, such as 9, is written as its number.
        String level = priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : String.valueOf(priority);
        // Newlines become spaces so one entry stays one line in the file.
        logStrategy.log(priority, tag, time + "," + level + "," + tag + "," + message.replace('\n', ' '));
    }
}
