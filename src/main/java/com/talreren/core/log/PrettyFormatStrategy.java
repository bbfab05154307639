/*
 * Renders each entry as a framed block of separate logcat lines: a top border, the thread name, up
 * to methodCount caller frames, the message split at newlines, then a bottom border. Every line
 * carries the builder's tag, extended by the entry's one-shot tag, and goes through a
 * LogcatLogStrategy fixed in the constructor.
 */
package com.talreren.core.log;

/**
 * Writes each entry as a box: the thread, the calling methods, then the message lines.
 */
public final class PrettyFormatStrategy implements FormatStrategy {
    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    private static final String HORIZONTAL_LINE = "│ ";

    private final int methodCount;
    private final String tag;
    private final LogStrategy logStrategy;

    private PrettyFormatStrategy(Builder builder) {
        methodCount = builder.methodCount;
        tag = builder.tag;
        logStrategy = new LogcatLogStrategy();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        // With tag "PRETTY_LOGGER" and one-shot tag "Net" the lines use "PRETTY_LOGGER-Net".
        String fullTag = onceOnlyTag == null || onceOnlyTag.isEmpty() ? tag : tag + "-" + onceOnlyTag;
        logStrategy.log(priority, fullTag, TOP_BORDER);
        logStrategy.log(priority, fullTag, HORIZONTAL_LINE + "Thread: " + Thread.currentThread().getName());
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int first = callerIndex(trace);
        // Skipped when methodCount is zero or less, or when every frame belongs to logging or
        // platform classes.
        if (methodCount > 0 && first < trace.length) {
            logStrategy.log(priority, fullTag, MIDDLE_BORDER);
            // Runs from the outermost chosen frame down to the direct caller: with methodCount 2
            // and first 5 it prints trace[6] then trace[5], clamped to the trace length.
            for (int i = Math.min(trace.length, first + methodCount) - 1; i >= first; i--) {
                StackTraceElement element = trace[i];
                logStrategy.log(priority, fullTag, HORIZONTAL_LINE + element.getClassName() + "." + element.getMethodName()
                        + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
            }
        }
        logStrategy.log(priority, fullTag, MIDDLE_BORDER);
        // split drops trailing empty strings, so a message ending in newlines gets no blank rows.
        for (String line : message.split("\n")) {
            logStrategy.log(priority, fullTag, HORIZONTAL_LINE + line);
        }
        logStrategy.log(priority, fullTag, BOTTOM_BORDER);
    }

    /**
     * The first frame outside the logging classes of this package and DmLog.
     */
    private static int callerIndex(StackTraceElement[] trace) {
        // Starts at 1, passing frame 0; the package prefix ends in a dot, so classes of this
        // package and its subpackages are skipped along with java. and dalvik. frames.
        for (int i = 1; i < trace.length; i++) {
            String className = trace[i].getClassName();
            if (!className.startsWith(PrettyFormatStrategy.class.getPackage().getName() + ".")
                    && !className.startsWith("java.") && !className.startsWith("dalvik.")) {
                return i;
            }
        }
        // trace.length means no caller was found, which the caller section treats as nothing to
        // print.
        return trace.length;
    }

    public static final class Builder {
        private int methodCount = 2;
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
