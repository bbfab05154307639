/*
 * Round-trips template settings through the router. initSettings replaces the templates from JSON,
 * getSimplifiedSettings and updateSettings read and change one template, outputSettings and
 * outputSettingsToFile write it back as JSON, and resetSettings restores the defaults. A second
 * test checks that each failing call throws CaptureVisionRouterException with the matching error
 * code.
 */
package com.talreren.cvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Point;

import com.talreren.core.basic_structures.EnumErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CaptureVisionRouterSettingsTest extends RouterTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One template named Custom with item type 1, a 50 by 50 square ROI and a 500 ms timeout.
     */
    private static final String CUSTOM = "{\"Templates\":[{\"Name\":\"Custom\",\"CapturedResultItemTypes\":1,"
            + "\"ROI\":[[0,0],[50,0],[50,50],[0,50]],\"Timeout\":500}]}";

    /**
     * Lets assertError take lambdas that throw the checked router exception.
     */
    private interface Call {
        void run() throws CaptureVisionRouterException;
    }

    /**
     * Fails if the call returns normally; otherwise compares the error code carried by the
     * exception.
     */
    private static void assertError(int errorCode, Call call) {
        try {
            call.run();
            fail();
        } catch (CaptureVisionRouterException e) {
            assertEquals(errorCode, e.errorCode);
        }
    }

    @Test
    public void settingsRoundTrip() throws Exception {
        assertEquals(9, router.getSimplifiedSettings(TEMPLATE).capturedResultItemTypes);

        router.initSettings(CUSTOM);
        assertEquals(500, router.getSimplifiedSettings("Custom").timeout);
        // initSettings replaces the loaded templates, so the default TEMPLATE is gone afterwards.
        assertError(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, () -> router.getSimplifiedSettings(TEMPLATE));

        SimplifiedCaptureVisionSettings settings = router.getSimplifiedSettings("Custom");
        settings.timeout = 800;
        // Moves the third ROI corner so the file round trip is checked on a point as well as on
        // the timeout.
        settings.roi.points[2] = new Point(70, 80);
        router.updateSettings("Custom", settings);
        assertTrue(router.outputSettings("Custom").contains("800"));

        File file = new File(folder.getRoot(), "custom.json");
        router.outputSettingsToFile("Custom", file.getPath());
        // Reset drops Custom and brings TEMPLATE back with its default values.
        router.resetSettings();
        assertError(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, () -> router.outputSettings("Custom"));
        assertEquals(4, router.getSimplifiedSettings(TEMPLATE).documentSettings.maxThreadsInOneTask);

        router.initSettingsFromFile(file.getPath());
        SimplifiedCaptureVisionSettings reloaded = router.getSimplifiedSettings("Custom");
        assertEquals(800, reloaded.timeout);
        assertEquals(new Point(70, 80), reloaded.roi.points[2]);
    }

    @Test
    public void settingsErrorsCarryTheirCodes() throws Exception {
        // A missing relative name and a missing absolute path both give EC_FILE_NOT_FOUND.
        assertError(EnumErrorCode.EC_FILE_NOT_FOUND, () -> router.initSettingsFromFile("missing-templates.json"));
        assertError(EnumErrorCode.EC_FILE_NOT_FOUND, () -> router.initSettingsFromFile(folder.getRoot() + "/missing.json"));
        assertError(EnumErrorCode.EC_JSON_PARSE_FAILED, () -> router.initSettings("{not json"));
        // A template without a Name key gives EC_JSON_NAME_KEY_MISSING.
        assertError(EnumErrorCode.EC_JSON_NAME_KEY_MISSING, () -> router.initSettings("{\"Templates\":[{\"Timeout\":1}]}"));
        assertError(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, () -> router.outputSettings("Unknown"));
        assertError(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, () -> router.updateSettings("Unknown", new SimplifiedCaptureVisionSettings()));
        // A failed init keeps the templates that were there.
        assertEquals(9, router.getSimplifiedSettings(TEMPLATE).capturedResultItemTypes);
    }
}
