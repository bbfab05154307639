/*
 * Gates logging behind a static flag that init sets. When debugging is on, init registers terminal
 * and/or disk adapters with Logger according to a mode bitmask. The i, d, w and e wrappers forward
 * a tagged message only while the flag is true. deinitialize clears both the flag and the
 * adapters, so init must run again before anything is logged.
 */
package com.talreren.core.log;

import android.content.Context;

public final class DmLog {
    /**
     * Stays false until init is called with debugging enabled; every wrapper reads it before
     * calling Logger.
     */
    private static boolean isInitialized;

    public static final int TERMINAL_MODE = 1;
    public static final int FILE_MODE = 2;

    private DmLog() {
    }

    public static void init(Context context, int mode, boolean isDebugEnabled) {
        isInitialized = isDebugEnabled;
        if (isDebugEnabled) {
            FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(3)
                .tag("Talreren-Android")
                .build();
            // Mode is a bitmask: 1 gives terminal output, 2 gives disk output and 3 gives both.
            // Any other value adds no adapter, yet the flag stays true.
            switch (mode) {
                case TERMINAL_MODE:
                    Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
                    break;
                case FILE_MODE:
                    Logger.addLogAdapter(new DiskLogAdapter(context));
                    break;
                // Both modes together add both adapters.
                case TERMINAL_MODE | FILE_MODE:
                    Logger.addLogAdapter(new DiskLogAdapter(context));
                    Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
                    break;
                default:
                    break;
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isInitialized) {
            Logger.t(tag).i(msg);
        }
    }

    public static void d(String tag, Object msg) {
        if (isInitialized) {
            Logger.t(tag).d(msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isInitialized) {
            Logger.t(tag).w(msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isInitialized) {
            Logger.t(tag).e(msg);
        }
    }

    public static void deinitialize() {
        isInitialized = false;
        Logger.clearLogAdapters();
    }
}
