package com.talreren.core.basic_structures;

import android.content.Context;

import com.talreren.core.BuildConfig;
import com.talreren.core.NativeLoader;
import com.talreren.core.log.DmLog;

/**
 * The basic information of the core module.
 */
public class CoreModule {
    /**
     * Calls this interface to get the version of core module.
     *
     * @return The core's version.
     */
    public static String getVersion() {
        // Built as "3.2.10(Algorithm:" + native version + ")".
        return BuildConfig.DYNAMSOT_PRODUCT_VERSION + "(Algorithm:" + nativeGetVersion() + ")";
    }

    /**
     * Calls this interface to enable logging.
     *
     * @param context   The global information about an application environment.
     * @param verbosity Information level.
     */
    public static void enableLogging(Context context, int verbosity) {
        DmLog.init(context, verbosity, true);
    }

    /**
     * Calls this interface to disable logging.
     */
    public static void disableLogging() {
        DmLog.deinitialize();
    }

    static {
        NativeLoader.init();
    }

    public static native String nativeGetVersion();
}
