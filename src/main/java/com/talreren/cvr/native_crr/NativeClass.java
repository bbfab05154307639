package com.talreren.cvr.native_crr;

/**
 * Native side of CapturedResultDispatcher.
 */
final class NativeClass {
    private NativeClass() {
    }

    static native long nativeCreateInstance(CapturedResultDispatcher dispatcher);

    /**
     * Returns the name of the callback observed under the given type bit, followed by the type
     * descriptors of its arguments.
     */
    static native String[] nativeGetMethodNameAndArgsName(int type);

    static native void nativeSetObservedTypes(long instance, int observedTypes);

    static native long nativeDestroyInstance(long instance);
}
