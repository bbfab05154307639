package com.talreren.ddn;

/**
 * Native side of the document normalizer module.
 */
class NativeController {
    static {
        System.loadLibrary("TalrerenDocumentNormalizerJni");
    }

    static native String nativeGetVersion();
}
