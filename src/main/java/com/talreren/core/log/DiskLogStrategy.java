package com.talreren.core.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each entry as one line to a file; a failed write is dropped.
 */
final class DiskLogStrategy implements LogStrategy {
    private final File file;

    DiskLogStrategy(File file) {
        this.file = file;
    }

    @Override
    public synchronized void log(int priority, String tag, String message) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(message);
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }
}
