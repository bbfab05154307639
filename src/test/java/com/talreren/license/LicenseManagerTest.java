/*
 * Drives LicenseManager.initLicense against LicenseServerStandIn and checks which error code each
 * failure path reports. The paths are a refusal by the server, a server already stopped before the
 * request, and a device without an Android ID. setUp gives each test the same fixed Android ID and
 * tearDown removes the server property, so no test depends on another's leftovers.
 */
package com.talreren.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.talreren.core.basic_structures.CoreException;
import com.talreren.core.basic_structures.EnumErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import nativestub.LicenseServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
    }

    @After
    public void tearDown() {
        System.clearProperty("talreren.license.server");
    }

    /**
     * Blocks up to 30 seconds for the callback and returns its error. If an assertion inside the
     * callback fails, outcome is never completed, so unless that error reaches the test thread,
     * the test fails with a TimeoutException from get.
     */
    private CoreException initAgainst(String url) throws Exception {
        System.setProperty("talreren.license.server", url);
        CompletableFuture<CoreException> outcome = new CompletableFuture<>();
        LicenseManager.initLicense("a-license", context, (isSuccess, error) -> {
            assertFalse(isSuccess);
            assertTrue(LicenseManager.isInitLicenseFinished());
            outcome.complete(error);
        });
        return outcome.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void refusedLicenseIsReportedAndInitFinishes() throws Exception {
        // The server answers every request with HTTP 403 and errorCode -10003, which must come
        // back from initLicense as EC_LICENSE_INVALID.
        try (LicenseServerStandIn server = new LicenseServerStandIn()) {
            assertEquals(EnumErrorCode.EC_LICENSE_INVALID, initAgainst(server.url()).getErrorCode());
        }
        assertTrue(LicenseManager.isInitLicenseFinished());
        // Even after a refusal a device id has been stored: 36 characters of hex digits and
        // dashes, the length of a UUID in its usual text form.
        assertTrue(LicenseUtil.loadDeviceIds(context).deviceId.matches("[0-9a-f-]{36}"));
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        // Closing the server before use leaves its loopback port with nothing listening, so the
        // request can't connect and EC_FAILED_TO_REACH_DLS is expected.
        String url;
        try (LicenseServerStandIn server = new LicenseServerStandIn()) {
            url = server.url();
        }
        assertEquals(EnumErrorCode.EC_FAILED_TO_REACH_DLS, initAgainst(url).getErrorCode());
    }

    @Test
    public void deviceWithoutUsableIdEndsInitWithFailure() throws Exception {
        // Removes the ID that setUp stored. A server is running, yet the expected code is
        // EC_LICENSE_INIT_FAILED rather than the server's refusal.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        try (LicenseServerStandIn server = new LicenseServerStandIn()) {
            assertEquals(EnumErrorCode.EC_LICENSE_INIT_FAILED, initAgainst(server.url()).getErrorCode());
        }
    }
}
