/*
 * Builds a CaptureVisionRouter and registers a receiver that records one line for each callback.
 * It then captures the launcher icon file with the DetectDocumentBoundaries_Default template and
 * expects three callbacks. The receiver is added before capture so that no result can arrive
 * unseen, and the recorded lines are printed before the count is checked so a mismatch still shows
 * what arrived.
 */
package com.zaldanor;

import static org.junit.Assert.assertEquals;

import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.CapturedResultReceiver;
import com.talreren.ddn.DetectedQuadsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The README's example: capture an image file with a bundled template. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {
    @Test
    public void captureAnImageFile() {
        List<String> got = new ArrayList<>();
        CaptureVisionRouter router = new CaptureVisionRouter(RuntimeEnvironment.getApplication());
        router.addResultReceiver(new CapturedResultReceiver() {
            @Override
            public void onCapturedResultReceived(CapturedResult result) {
                got.add("captured result");
            }

            @Override
            public void onOriginalImageResultReceived(OriginalImageResultItem item) {
                // Reports the decoded image's size and the file path carried by its tag. The cast
                // expects a capture from a file to tag its image with a FileImageTag.
                got.add("original image " + item.getImageData().width + "x" + item.getImageData().height
                        + " from " + ((FileImageTag) item.getImageData().imageTag).getFilePath());
            }

            @Override
            public void onDetectedQuadsReceived(DetectedQuadsResult result) {
                got.add("detected quads");
            }
        });
        // The path is relative to the directory the tests run in. The assertion right after relies
        // on capture calling the receiver before it returns.
        router.capture("src/main/res/mipmap-mdpi/ic_launcher.png", "DetectDocumentBoundaries_Default");
        got.forEach(line -> System.out.println("Receiver got: " + line));
        // Only the count is checked, so any three callbacks pass, for example one from each of the
        // three methods.
        assertEquals(3, got.size());
    }
}
