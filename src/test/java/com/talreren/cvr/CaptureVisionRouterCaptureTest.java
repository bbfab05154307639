/*
 * Tests single-image capture by the router and checks what reaches the registered receivers.
 * Images go in as ImageData, Bitmap, encoded bytes or a file path. Each capture is handed to every
 * receiver that overrides the matching callback, and removing a receiver or naming an unknown
 * template stops delivery. Other tests check that a template's models and code specifications are
 * loaded for its capture, and that a MultiFrameResultCrossFilter added with addResultFilter holds
 * back repeated original images until it is removed. router, context, TEMPLATE and documentBitmap
 * are inherited from RouterTestBase.
 */
package com.talreren.cvr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.cvr.storage.FileHelper;
import com.talreren.ddn.DetectedQuadsResult;
import com.talreren.utility.MultiFrameResultCrossFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nativestub.ShadowNativeModelUtil;

@RunWith(RobolectricTestRunner.class)
public class CaptureVisionRouterCaptureTest extends RouterTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records each captured result and the original image of each capture, in the order they
     * arrive.
     */
    static class Images implements CapturedResultReceiver {
        final List<CapturedResult> results = new ArrayList<>();
        final List<ImageData> images = new ArrayList<>();

        @Override
        public void onCapturedResultReceived(CapturedResult result) {
            results.add(result);
        }

        @Override
        public void onOriginalImageResultReceived(OriginalImageResultItem result) {
            images.add(result.getImageData());
        }
    }

    /**
     * Overrides only the quad callback, so it sees detected quads and nothing else.
     */
    static class Quads implements CapturedResultReceiver {
        final List<DetectedQuadsResult> quads = new ArrayList<>();

        @Override
        public void onDetectedQuadsReceived(DetectedQuadsResult result) {
            quads.add(result);
        }
    }

    /**
     * Encodes a bitmap as PNG bytes, used for the byte and file forms of capture.
     */
    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void eachCaptureReachesTheReceiversThatObserveIt() throws Exception {
        Images images = new Images();
        Quads quads = new Quads();
        router.addResultReceiver(images);
        router.addResultReceiver(quads);

        ImageData input = ImageData.fromBitmap(documentBitmap(0));
        CapturedResult result = router.capture(input, TEMPLATE);
        assertNotNull(result);
        assertSame(result, images.results.get(0));
        // The original image handed back is the same ImageData object that was passed in.
        assertSame(input, images.images.get(0));
        assertEquals(1, quads.quads.size());

        byte[] fileBytes = png(documentBitmap(10));
        assertNotNull(router.capture(documentBitmap(20), TEMPLATE));
        assertNotNull(router.capture(fileBytes, TEMPLATE));
        File file = folder.newFile("page.png");
        FileHelper.writeBytes(fileBytes, file);
        assertNotNull(router.capture(file.getPath(), TEMPLATE));
        assertEquals(4, images.images.size());
        // A Bitmap input is expected to arrive with the same bytes that ImageData.fromBitmap gives
        // for that bitmap.
        assertArrayEquals(ImageData.fromBitmap(documentBitmap(20)).bytes, images.images.get(1).bytes);
        // A file-path input arrives tagged with a FileImageTag that holds the path.
        assertEquals(file.getPath(), ((FileImageTag) images.images.get(3).imageTag).getFilePath());
        assertEquals(4, quads.quads.size());

        router.removeResultReceiver(images);
        // An unknown template returns null and sends nothing to the quad receiver, so its count
        // goes from 4 to 5 only after the next capture.
        assertNull(router.capture(input, "Unknown"));
        router.capture(input, TEMPLATE);
        assertEquals(4, images.results.size());
        assertEquals(5, quads.quads.size());
    }

    @Test
    public void captureLoadsTheTemplatesResourcesFirst() throws Exception {
        // The asset bytes are written into the cache under the model name the template asks for,
        // so the capture has to load RouterModel from that file.
        byte[] bundle = com.talreren.cvr.storage.AssetFiles.readBytes(context, "CharacterModel/Letters.data");
        FileHelper.writeBytes(bundle, new File(context.getCacheDir(), "QWNtZQ==/CharacterModel/RouterModel.data"));
        // Emptied so the assertions below see only what this capture loaded.
        ShadowNativeModelUtil.models.clear();
        router.initSettings("{\"Templates\":[{\"Name\":\"Text\",\"CapturedResultItemTypes\":4,"
                + "\"ModelNames\":[\"RouterModel\"],\"CodeSpecifications\":[\"ROUTER_SPEC\"]}]}");
        router.capture(documentBitmap(0), "Text");
        // The expected key is Letters, the asset the bytes were read from, not the file name
        // RouterModel.
        assertTrue(ShadowNativeModelUtil.models.containsKey("Letters"));
        assertTrue(ShadowNativeModelUtil.resources.containsKey("ROUTER_SPEC.dcpres"));
    }

    @Test
    public void deduplicationHoldsBackRepeatsUntilTheFilterIsRemoved() {
        Images images = new Images();
        router.addResultReceiver(images);
        MultiFrameResultCrossFilter filter = new MultiFrameResultCrossFilter();
        // Turns on deduplication for item type 1 with a forget time of 60000 ms, far longer than
        // the test runs, so a repeat is never forgotten here.
        filter.enableResultDeduplication(1, true);
        filter.setDuplicateForgetTime(1, 60000);
        router.addResultFilter(filter);

        router.capture(documentBitmap(0), TEMPLATE);
        router.capture(documentBitmap(0), TEMPLATE);
        router.capture(documentBitmap(50), TEMPLATE);
        // The second capture of bitmap 0 is a repeat, so its original image is held back and only
        // 2 images arrive. All 3 captured results still arrive.
        assertEquals(2, images.images.size());
        assertEquals(3, images.results.size());

        router.removeResultFilter(filter);
        router.capture(documentBitmap(0), TEMPLATE);
        assertEquals(3, images.images.size());
    }
}
