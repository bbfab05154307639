/*
 * Checks under Robolectric that each module's getVersion returns its build version followed by the
 * algorithm version that the native side reports through NativeStandIn.VERSION.
 */
package com.talreren;

import static org.junit.Assert.assertEquals;

import com.talreren.core.basic_structures.CoreModule;
import com.talreren.cvr.CaptureVisionRouterModule;
import com.talreren.ddn.DocumentNormalizerModule;
import com.talreren.dip.ImageProcessingModule;
import com.talreren.license.LicenseModule;
import com.talreren.utility.UtilityModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nativestub.NativeStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModuleVersionTest {
    @Test
    public void everyModuleReportsBuildAndNativeVersion() {
        // The suffix every module shares; only the leading build version differs between the
        // modules, so one wrong native version fails every assertion.
        String algorithm = "(Algorithm:" + NativeStandIn.VERSION + ")";
        assertEquals("3.2.10" + algorithm, CoreModule.getVersion());
        assertEquals("2.2.10" + algorithm, CaptureVisionRouterModule.getVersion());
        assertEquals("2.2.10" + algorithm, DocumentNormalizerModule.getVersion());
        assertEquals("2.2.10" + algorithm, ImageProcessingModule.getVersion());
        assertEquals("3.2.10" + algorithm, LicenseModule.getVersion());
        assertEquals("1.2.10" + algorithm, UtilityModule.getVersion());
    }
}
