package com.talreren.core;

/**
 * Loads the core native library. The static initializer runs once, on the first call of init().
 */
public final class NativeLoader {
    static {
        System.loadLibrary("TalrerenCoreJni");
    }

    private NativeLoader() {
    }

    public static void init() {
    }
}
