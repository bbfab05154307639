/*
 * Declares native entry points that hand resource strings and model buffers, each with an explicit
 * length, to native code.
 */
package com.talreren.cvr.utils;

import com.talreren.cvr.NativeLoader;

/**
 * Hands character models, their filters and code parser resources to the native library.
 */
final class NativeModelUtil {
    static {
        // Loads the router's native libraries before any native method here can run.
        NativeLoader.init();
    }

    private NativeModelUtil() {
    }

    static native String nativeGetMapNameBySpecification(String specification, int length);

    static native void nativeAppendResourceBuffer(String resFileName, String specification, int specificationLength, String map, int mapLength);

    static native void nativeAppendCaffeModelBuffer(String modelName, byte[] prototxt, int prototxtLength, byte[] txt, int txtLength, byte[] caffemodel, int caffemodelLength);

    static native void nativeAppendModelFilterFileBuffer(String modelName, String filter, int length);
}
