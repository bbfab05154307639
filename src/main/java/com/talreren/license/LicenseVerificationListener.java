package com.talreren.license;

import com.talreren.core.basic_structures.CoreException;

/**
 * Hears the outcome of LicenseManager.initLicense; error is null on success.
 */
public interface LicenseVerificationListener {
    void licenseVerificationCallback(boolean isSuccess, CoreException error);
}
