/*
 * Tests continuous capture. An ImageSourceAdapter set with setInput feeds startCapturing, which
 * reports whether it started through a CompletionListener. The capture then delivers each fetched
 * image to the receivers on another thread. State listeners and an image-id receiver are
 * registered once per instance, in an initializer, and every test reads what they collected. The
 * cases cover a buffer that runs out, a directory fetcher, pause, resume and stop on a source that
 * never ends, failed starts, and a stop issued while the start is still waiting.
 */
package com.talreren.cvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talreren.core.basic_structures.CompletionListener;
import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.utility.DirectoryFetcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import nativestub.RouterStandIn;

@RunWith(RobolectricTestRunner.class)
public class CaptureVisionRouterContinuousTest extends RouterTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * These lists are written from the capture thread and read from the test thread, so they are
     * copy-on-write.
     */
    private final List<Integer> captureStates = new CopyOnWriteArrayList<>();
    private final List<Integer> sourceStates = new CopyOnWriteArrayList<>();
    private final List<Integer> imageIds = new CopyOnWriteArrayList<>();
    private final CaptureStateListener captureStateListener = captureStates::add;
    private final ImageSourceStateListener sourceStateListener = sourceStates::add;

    {
        // Registered as the instance is built, before any test method runs. An image delivered
        // without a tag is recorded as -1.
        router.addCaptureStateListener(captureStateListener);
        router.addImageSourceStateListener(sourceStateListener);
        router.addResultReceiver(new CapturedResultReceiver() {
            @Override
            public void onOriginalImageResultReceived(com.talreren.core.basic_structures.OriginalImageResultItem result) {
                ImageTag tag = result.getImageData().imageTag;
                imageIds.add(tag == null ? -1 : tag.getImageId());
            }
        });
    }

    /** A buffer that has images to fetch while not empty. */
    static class BufferSource extends ImageSourceAdapter {
        @Override
        public boolean hasNextImageToFetch() {
            return !isBufferEmpty();
        }
    }

    /** A camera-like source that always has a next image to wait for. */
    static class CameraSource extends ImageSourceAdapter {
        @Override
        public boolean hasNextImageToFetch() {
            return true;
        }
    }

    /**
     * Tags the bitmap with id so the delivery order shows in imageIds.
     */
    static ImageData frame(int id) {
        ImageData image = ImageData.fromBitmap(documentBitmap(id));
        image.imageTag = new ImageTag();
        image.imageTag.setImageId(id);
        return image;
    }

    /**
     * Turns the start result into a future that completes with EC_OK on success or the error code
     * on failure. get waits at most 30 seconds and throws if neither arrives.
     */
    static class Outcome implements CompletionListener {
        final CompletableFuture<Integer> code = new CompletableFuture<>();

        @Override
        public void onSuccess() {
            code.complete(EnumErrorCode.EC_OK);
        }

        @Override
        public void onFailure(int errorCode, String errorString) {
            code.complete(errorCode);
        }

        int get() throws Exception {
            return code.get(30, TimeUnit.SECONDS);
        }
    }

    /**
     * Polls every 10 ms for up to 500 rounds, about 5 seconds, then asserts, so a condition that
     * never holds fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void capturesEveryImageOfTheSourceUntilItRunsOut() throws Exception {
        initLicense(context, 0, true);
        BufferSource source = new BufferSource();
        for (int id = 1; id <= 3; id++) {
            source.addImageToBuffer(frame(id));
        }
        router.setInput(source);
        assertTrue(router.getInput() == source);
        Outcome outcome = new Outcome();
        router.startCapturing(TEMPLATE, outcome);
        // EC_OK here only means capture started. The stop state is awaited separately because
        // delivery goes on after the start succeeds.
        assertEquals(EnumErrorCode.EC_OK, outcome.get());
        waitFor(() -> captureStates.contains(RouterStandIn.CAPTURE_STOPPED));
        assertEquals(List.of(1, 2, 3), imageIds);
        assertEquals(List.of(RouterStandIn.CAPTURE_STARTED, RouterStandIn.CAPTURE_STOPPED), captureStates);
        // The buffer source reports that it has run out once, after its three images, and the
        // router then stops by itself.
        assertEquals(List.of(RouterStandIn.IMAGE_SOURCE_EXHAUSTED), sourceStates);

        java.io.File dir = folder.getRoot();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new java.io.File(dir, name))) {
                documentBitmap(name.charAt(0)).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        DirectoryFetcher fetcher = new DirectoryFetcher();
        fetcher.setDirectory(dir.getPath(), "*.png", false);
        router.setInput(fetcher);
        // Removing the listeners before the second run leaves the first run's two capture states
        // and one source state as the only ones recorded, which the last asserts check.
        router.removeCaptureStateListener(captureStateListener);
        router.removeImageSourceStateListener(sourceStateListener);
        imageIds.clear();
        // A null completion listener is accepted here.
        router.startCapturing(TEMPLATE, null);
        waitFor(() -> imageIds.size() == 2);
        router.stopCapturing();
        // The fetcher tags the two files with ids 0 and 1, in that order.
        assertEquals(List.of(0, 1), imageIds);
        assertEquals(2, captureStates.size());
        assertEquals(1, sourceStates.size());
    }

    @Test
    public void pauseHoldsDeliveryAndStopEndsIt() throws Exception {
        initLicense(context, 0, true);
        CameraSource camera = new CameraSource();
        router.setInput(camera);
        Outcome outcome = new Outcome();
        router.startCapturing(TEMPLATE, outcome);
        assertEquals(EnumErrorCode.EC_OK, outcome.get());
        // Capture is paused before any frame exists, so frame 7 must stay undelivered through the
        // 300 ms wait.
        router.pauseCapturing();
        camera.addImageToBuffer(frame(7));
        Thread.sleep(300);
        assertTrue(imageIds.isEmpty());
        router.resumeCapturing();
        // A frame fetched while resuming may still meet the closed gate; the next ones pass.
        camera.addImageToBuffer(frame(8));
        waitFor(() -> imageIds.contains(8));
        router.stopCapturing();
        // The count is taken right after stop. Frame 9, added later, must not change it.
        int delivered = imageIds.size();
        camera.addImageToBuffer(frame(9));
        Thread.sleep(200);
        assertEquals(delivered, imageIds.size());
        assertFalse(imageIds.contains(9));
        assertEquals(List.of(RouterStandIn.CAPTURE_STARTED, RouterStandIn.CAPTURE_PAUSED,
                RouterStandIn.CAPTURE_RESUMED, RouterStandIn.CAPTURE_STOPPED), captureStates);
    }

    @Test
    public void unknownTemplateOrMissingSourceFailsTheStart() throws Exception {
        initLicense(context, 0, true);
        Outcome noSource = new Outcome();
        router.startCapturing(TEMPLATE, noSource);
        // With no input set, the start fails with EC_NO_IMAGE_SOURCE even for a valid template.
        assertEquals(EnumErrorCode.EC_NO_IMAGE_SOURCE, noSource.get());
        router.setInput(new BufferSource());
        Outcome unknown = new Outcome();
        router.startCapturing("Unknown", unknown);
        assertEquals(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, unknown.get());
        // Neither failed start sends a capture state.
        assertTrue(captureStates.isEmpty());
    }

    @Test
    public void stopWhileWaitingForTheLicenceNeverStarts() throws Exception {
        // As the test name says, these arguments leave the start waiting on the licence.
        // stopCapturing comes 200 ms in, during that wait.
        initLicense(context, 1500, false);
        BufferSource source = new BufferSource();
        source.addImageToBuffer(frame(1));
        router.setInput(source);
        Outcome outcome = new Outcome();
        router.startCapturing(TEMPLATE, outcome);
        Thread.sleep(200);
        router.stopCapturing();
        // The 2500 ms wait is longer than the 1500 passed above. A start that still went ahead
        // would have completed the outcome or delivered frame 1 by now.
        Thread.sleep(2500);
        assertFalse(outcome.code.isDone());
        assertTrue(captureStates.isEmpty());
        assertTrue(imageIds.isEmpty());
    }
}
