package com.talreren.license;

/**
 * The text and status code of a response of the licence server; the status is -1 when no
 * response came.
 */
class LicenseHttpResult {
    final String content;
    final int status;

    LicenseHttpResult(String content, int status) {
        this.content = content;
        this.status = status;
    }
}
