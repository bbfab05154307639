package com.talreren.license;

import android.content.Context;

import com.talreren.core.basic_structures.CoreException;
import com.talreren.core.basic_structures.EnumErrorCode;

import org.json.JSONObject;

/**
 * Initialises the licence: sends it with this device's id to the licence server and reports the
 * server's answer. The server's address is the system property "talreren.license.server".
 */
public final class LicenseManager {
    private static final String DEFAULT_LICENSE_SERVER = "https://license.acme.example/dls/verify";
    private static volatile boolean initLicenseFinished = false;

    private LicenseManager() {
    }

    /**
     * Runs on a new thread. The listener, if any, is called on that thread after
     * isInitLicenseFinished() has become true.
     */
    public static void initLicense(String license, Context context, LicenseVerificationListener listener) {
        initLicenseFinished = false;
        new Thread(() -> {
            CoreException error = verify(license, context.getApplicationContext());
            initLicenseFinished = true;
            if (listener != null) {
                listener.licenseVerificationCallback(error == null, error);
            }
        }).start();
    }

    public static boolean isInitLicenseFinished() {
        return initLicenseFinished;
    }

    /**
     * Returns null when the server accepts the licence, else the error it gave.
     */
    private static CoreException verify(String license, Context context) {
        try {
            JSONObject request = new JSONObject()
                    .put("license", license)
                    .put("deviceId", LicenseUtil.loadDeviceIds(context).deviceId)
                    .put("version", BuildConfig.DYNAMSOT_PRODUCT_VERSION);
            String server = System.getProperty("talreren.license.server", DEFAULT_LICENSE_SERVER);
            LicenseHttpResult result = LicenseUtil.DLSUploadSend(server, request.toString());
            if (result.status == -1) {
                return new CoreException(EnumErrorCode.EC_FAILED_TO_REACH_DLS, "Failed to reach the license server.");
            }
            JSONObject answer = new JSONObject(result.content);
            int errorCode = answer.optInt("errorCode", EnumErrorCode.EC_LICENSE_INVALID);
            if (result.status == 200 && errorCode == EnumErrorCode.EC_OK) {
                return null;
            }
            return new CoreException(errorCode == EnumErrorCode.EC_OK ? EnumErrorCode.EC_LICENSE_INVALID : errorCode,
                    answer.optString("errorMessage", "The license is refused."));
        } catch (Exception e) {
            return new CoreException(EnumErrorCode.EC_LICENSE_INIT_FAILED, "License initialization failed: " + e.getMessage());
        }
    }
}
