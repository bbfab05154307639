package com.talreren.core.log;

/**
 * Entry point of logging: entries go through one Printer to every added LogAdapter.
 */
public final class Logger {
    private static final Printer printer = new LoggerPrinter();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        printer.addAdapter(adapter);
    }

    public static void clearLogAdapters() {
        printer.clearLogAdapters();
    }

    /**
     * Gives a tag to the next entry only, as in Logger.t(tag).i(msg).
     */
    public static Printer t(String tag) {
        return printer.t(tag);
    }
}
