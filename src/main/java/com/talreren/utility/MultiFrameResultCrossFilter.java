/*
 * Captured-result filter backed by a native object, configured per result item type for cross
 * verification, deduplication and a duplicate forget time. The constructor creates the native
 * object, passing this instance, and stores its handle. Each public method checks that the handle
 * is non-zero before calling native code. The native object is released only in finalize, which
 * runs if and when the garbage collector finalizes the filter.
 */
package com.talreren.utility;

import com.talreren.cvr.CapturedResultFilter;

public class MultiFrameResultCrossFilter implements CapturedResultFilter {
    static{
        int libraryId = NativeLibraryConstants.LIBRARY_ID;
    }

    public MultiFrameResultCrossFilter() {
        mFilterInstance = nativeCreateFilterInstance(this);
    }

    /**
     * If the handle is 0, the setters silently do nothing and the getters return 0 or false, which
     * callers cannot tell apart from real settings.
     */
    public void enableResultCrossVerification(int capturedResultItemType, boolean enabled) {
        if (mFilterInstance != 0) {
            nativeEnableResultCrossVerification(mFilterInstance, capturedResultItemType, enabled);
        }
    }
    public void enableResultDeduplication(int capturedResultItemType, boolean enabled) {
        if (mFilterInstance != 0) {
            nativeEnableResultDeduplication(mFilterInstance, capturedResultItemType, enabled);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs after super.finalize and passes the handle unchanged, even when it is 0.
        nativeDestroyFilterInstance(mFilterInstance);
    }

    public int getDuplicateForgetTime(int capturedResultItemType) {
        if (mFilterInstance != 0) {
            return nativeGetDuplicateForgetTime(mFilterInstance, capturedResultItemType);
        }
        return 0;
    }

    public boolean isResultCrossVerificationEnabled(int capturedResultItemType) {
        if (mFilterInstance != 0) {
            return nativeIsResultCrossVerificationEnabled(mFilterInstance, capturedResultItemType);
        }
        return false;
    }
    public boolean isResultDeduplicationEnabled(int capturedResultItemType) {
        if (mFilterInstance != 0) {
            return nativeIsResultDeduplicationEnabled(mFilterInstance, capturedResultItemType);
        }
        return false;
    }

    public void setDuplicateForgetTime(int capturedResultItemType, int duplicateForgetTime) {
        if (mFilterInstance != 0) {
            nativeSetDuplicateForgetTime(mFilterInstance, capturedResultItemType, duplicateForgetTime);
        }
    }

    /**
     * Field initializers run before the constructor body, so this 0 is set first and does not
     * overwrite the handle the constructor assigns, even though it is declared below the methods.
     */
    private long mFilterInstance = 0;

    private native long nativeCreateFilterInstance(MultiFrameResultCrossFilter self);

    private native void nativeDestroyFilterInstance(long instance);

    private native void nativeEnableResultCrossVerification(long instance, int type, boolean enabled);

    private native void nativeEnableResultDeduplication(long instance, int type, boolean enabled);

    private native int nativeGetDuplicateForgetTime(long instance, int type);

    private native boolean nativeIsResultCrossVerificationEnabled(long instance, int type);

    private native boolean nativeIsResultDeduplicationEnabled(long instance, int type);

    private native void nativeSetDuplicateForgetTime(long instance, int type, int time);
}
