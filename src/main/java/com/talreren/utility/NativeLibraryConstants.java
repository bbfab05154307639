package com.talreren.utility;

/**
 * Loads the utility native library when first read.
 */
final class NativeLibraryConstants {
    static final int LIBRARY_ID;

    static {
        com.talreren.cvr.NativeLoader.init();
        System.loadLibrary("TalrerenUtilityJni");
        LIBRARY_ID = 1;
    }

    private NativeLibraryConstants() {
    }
}
