/*
 * Builds the version string from the build constant plus the native algorithm version, loading the
 * native library first.
 */
package com.talreren.cvr;

import androidx.annotation.Keep;

public class CaptureVisionRouterModule {

    private native static String nativeGetVersion();

    // Load native lib.
    static {
        NativeLoader.init();
    }

    @Keep
    public static String getVersion() {
        return BuildConfig.DYNAMSOT_PRODUCT_VERSION + "(Algorithm:" + nativeGetVersion() + ")";
    }
}
