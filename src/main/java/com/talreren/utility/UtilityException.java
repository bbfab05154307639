package com.talreren.utility;

import com.talreren.core.basic_structures.CoreException;

/**
 * Thrown by the utility module; the error code is one of EnumErrorCode.
 */
public class UtilityException extends CoreException {
    public UtilityException(int errorCode, String message) {
        super(errorCode, message);
    }
}
