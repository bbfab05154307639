/*
 * Checks how ModelUtil hands character models and code specifications on, observed through the
 * static maps of ShadowNativeModelUtil. setUp empties those maps before each test so that one
 * test's loads can't satisfy another's assertions. The tests cover several cases: a model read
 * from the assets, a second load of the same name, a model found only in the app's cache folder,
 * truncated cached bundles that must be skipped without any thread dying, and a code specification
 * whose text is stored under its name plus .dcpres.
 */
package com.talreren.cvr.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talreren.cvr.storage.FileHelper;
import com.talreren.cvr.storage.AssetFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nativestub.ShadowNativeModelUtil;

@RunWith(RobolectricTestRunner.class)
public class ModelUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowNativeModelUtil.models.clear();
        ShadowNativeModelUtil.modelFilters.clear();
        ShadowNativeModelUtil.resources.clear();
    }

    @Test
    public void assetModelIsParsedAndAppendedOnce() {
        ModelUtil.loadDlrModel(context, "Letters");
        // Entry 1 of the array stored under the model name must hold exactly the asset's lines A,
        // B and C, and the filter text is kept separately under the same name.
        assertArrayEquals("A\nB\nC\n".getBytes(), ShadowNativeModelUtil.models.get("Letters")[1]);
        assertEquals("[A-C]\n", ShadowNativeModelUtil.modelFilters.get("Letters"));

        // Only models is cleared before loading again, so an empty map after the second call shows
        // that a name already loaded is not sent a second time.
        ShadowNativeModelUtil.models.clear();
        ModelUtil.loadDlrModel(context, "Letters");
        assertTrue(ShadowNativeModelUtil.models.isEmpty());
    }

    @Test
    public void missingAssetModelFallsBackToTheCache() {
        byte[] bundle = AssetFiles.readBytes(context, "CharacterModel/Letters.data");
        // The cached bundle is the Letters asset saved under the name Cached. The model therefore
        // shows up under Letters, the name carried by the bundle's content, while the filter is
        // stored under the requested name Cached.
        FileHelper.writeBytes(bundle, new File(context.getCacheDir(), "QWNtZQ==/CharacterModel/Cached.data"));
        FileHelper.writeBytes("[A-C]\n[0-9]\n".getBytes(), new File(context.getCacheDir(), "QWNtZQ==/CharacterModel/CachedFilter.txt"));
        ModelUtil.loadDlrModel(context, "Cached");
        assertTrue(ShadowNativeModelUtil.models.containsKey("Letters"));
        assertEquals("[A-C]\n[0-9]\n", ShadowNativeModelUtil.modelFilters.get("Cached"));
    }

    @Test
    public void cutShortCachedModelIsSkippedWithoutCrashing() throws Exception {
        byte[] bundle = AssetFiles.readBytes(context, "CharacterModel/Letters.data");
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler collects exceptions that kill any thread during the loads, which a
        // try/catch around the call would not see. The finally block puts the previous handler
        // back so later tests run with it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // Length 0 writes an empty file, and half the bundle's length writes one cut off in
            // the middle. Both must be skipped.
            for (int length : new int[]{0, bundle.length / 2}) {
                String name = "Cut" + length;
                FileHelper.writeBytes(Arrays.copyOf(bundle, length), new File(context.getCacheDir(), "QWNtZQ==/CharacterModel/" + name + ".data"));
                ModelUtil.loadDlrModel(context, name);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // List.of() equals any empty list, so this passes only when no thread died while loading.
        assertEquals(List.of(), uncaught);
        assertTrue(ShadowNativeModelUtil.models.isEmpty());
    }

    @Test
    public void codeSpecificationIsAppendedWithItsMap() {
        // The specification text is stored under the name with .dcpres appended. A name with no
        // asset stores nothing and, since the test goes on to its assertion, throws nothing.
        ModelUtil.loadDcpSpecFromAsset(context, "TEST_SPEC");
        assertEquals("FIELD1,0,4\n", ShadowNativeModelUtil.resources.get("TEST_SPEC.dcpres")[1]);
        ModelUtil.loadDcpSpecFromAsset(context, "MISSING_SPEC");
        assertFalse(ShadowNativeModelUtil.resources.containsKey("MISSING_SPEC.dcpres"));
    }
}
