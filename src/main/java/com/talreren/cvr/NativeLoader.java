package com.talreren.cvr;

/**
 * Loads the capture vision router's native library. The static initializer runs once, on the
 * first call of init().
 */
public final class NativeLoader {
    static {
        com.talreren.core.NativeLoader.init();
        System.loadLibrary("TalrerenCaptureVisionRouterJni");
    }

    private NativeLoader() {
    }

    public static void init() {
    }
}
