package com.talreren.license;

/**
 * Native side of the licence module.
 */
class NativeManager {
    static {
        System.loadLibrary("TalrerenLicenseJni");
    }

    static native String nativeGetVersion();
}
