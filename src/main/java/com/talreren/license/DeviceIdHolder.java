package com.talreren.license;

/**
 * Holds the device id that LicenseUtil loads or creates.
 */
class DeviceIdHolder {
    String deviceId;
}
