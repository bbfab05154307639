/*
 * Carries one of the EnumErrorCode values alongside the usual message and cause, read back through
 * getErrorCode.
 */
package com.talreren.core.basic_structures;

import android.util.Log;

public class CoreException extends Exception {
    private static final String TAG = "CoreException";
    /**
     * Constructors given no code keep EC_UNKNOWN.
     */
    int errorCode = EnumErrorCode.EC_UNKNOWN;

    CoreException() {
    }

    public CoreException(int errorCode, String message) {
        super(message);
        // Only this public constructor logs; each call writes the code and message to the Android
        // log at error level.
        Log.e(TAG, "CoreException() called with: errorCode = [" + errorCode + "], message = [" + message + "]");
        this.errorCode = errorCode;
    }

    CoreException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    CoreException(String message) {
        super(message);
    }


    CoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
