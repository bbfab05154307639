package com.talreren.cvr;

/**
 * Thrown by the capture vision router; errorCode is one of EnumErrorCode.
 */
public class CaptureVisionRouterException extends Exception {
    public int errorCode;

    public CaptureVisionRouterException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
