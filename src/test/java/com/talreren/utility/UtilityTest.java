/*
 * Tests DirectoryFetcher and MultiFrameResultCrossFilter. DirectoryFetcher walks a folder and
 * hands out each file matching a pattern list as ImageData. The fetcher tests write real PNG files
 * into a JUnit temporary folder and drain the fetcher with hasNextImageToFetch and getImage. They
 * read the page and PDF settings back through ShadowDirectoryFetcher. The cross-filter test checks
 * that verification, deduplication and forget time are each kept per result type.
 */
package com.talreren.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.PDFReadingParameter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import nativestub.ShadowDirectoryFetcher;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every image is 3 pixels high and as wide as given, so the width tells which file an
     * ImageData came from. mkdirs creates the sub folder for the nested file.
     */
    private static void writePng(File file, int width) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Asks hasNextImageToFetch before each getImage, the same loop RouterStandIn.runCapture uses.
     * A fetcher with nothing left gives an empty list.
     */
    private static List<ImageData> fetchAll(DirectoryFetcher fetcher) {
        List<ImageData> images = new ArrayList<>();
        while (fetcher.hasNextImageToFetch()) {
            images.add(fetcher.getImage());
        }
        return images;
    }

    @Test
    public void directoryFetcherHandsOutEachMatchingFile() throws Exception {
        File root = folder.getRoot();
        // Widths 4, 5 and 6 mark a.png, b.PNG and sub/c.png. notes.txt is an empty file that
        // neither pattern matches.
        writePng(new File(root, "a.png"), 4);
        writePng(new File(root, "b.PNG"), 5);
        writePng(new File(root, "sub/c.png"), 6);
        new File(root, "notes.txt").createNewFile();

        DirectoryFetcher fetcher = new DirectoryFetcher();
        // Not recursive, so only a.png and b.PNG qualify. That the upper-case extension matches
        // *.png means the match ignores case, and a comes before b.
        fetcher.setDirectory(root.getPath(), "*.png", false);
        List<ImageData> images = fetchAll(fetcher);
        assertEquals(2, images.size());
        assertEquals(4, images.get(0).width);
        assertEquals(3, images.get(0).height);
        assertEquals(new File(root, "a.png").getPath(), ((FileImageTag) images.get(0).imageTag).getFilePath());
        assertEquals(5, images.get(1).width);

        // Calling setDirectory again starts a new listing even though the fetcher was drained.
        // With recursion, sub/c.png comes third, and the *.jpg part of the semicolon list matches
        // nothing here.
        fetcher.setDirectory(root.getPath(), "*.png;*.jpg", true);
        images = fetchAll(fetcher);
        assertEquals(3, images.size());
        assertEquals(new File(root, "sub/c.png").getPath(), ((FileImageTag) images.get(2).imageTag).getFilePath());
        // Once the last image is handed out, the fetcher keeps reporting nothing to fetch.
        assertFalse(fetcher.hasNextImageToFetch());

        PDFReadingParameter parameter = new PDFReadingParameter();
        fetcher.setPages(new int[]{0, 2});
        fetcher.setPDFReadingParameter(parameter);
        // The shadow records what setPages and setPDFReadingParameter were given. assertSame
        // requires the very parameter object, not an equal copy.
        ShadowDirectoryFetcher shadow = Shadow.extract(fetcher);
        assertArrayEquals(new int[]{0, 2}, shadow.pages);
        assertSame(parameter, shadow.pdfReadingParameter);
    }

    @Test
    public void missingDirectoryThrowsUtilityException() {
        try {
            // setDirectory itself must throw for a folder that doesn't exist; fail() is reached
            // only if it returns.
            new DirectoryFetcher().setDirectory(new File(folder.getRoot(), "missing").getPath(), "*.png", false);
            fail();
        } catch (UtilityException e) {
            assertEquals(EnumErrorCode.EC_READ_DIRECTORY_FAILED, e.getErrorCode());
        }
    }

    @Test
    public void crossFilterKeepsSettingsPerType() {
        MultiFrameResultCrossFilter filter = new MultiFrameResultCrossFilter();
        // Types 2 and 8 get different settings, so each assertion below shows that a setting made
        // for one type does not apply to the other.
        filter.enableResultCrossVerification(2, true);
        filter.enableResultDeduplication(8, true);
        filter.setDuplicateForgetTime(8, 5000);
        assertTrue(filter.isResultCrossVerificationEnabled(2));
        assertFalse(filter.isResultCrossVerificationEnabled(8));
        assertTrue(filter.isResultDeduplicationEnabled(8));
        assertFalse(filter.isResultDeduplicationEnabled(2));
        assertEquals(5000, filter.getDuplicateForgetTime(8));
        // Disabling deduplication for type 8 must switch it off again, not leave the first setting
        // in place.
        filter.enableResultDeduplication(8, false);
        assertFalse(filter.isResultDeduplicationEnabled(8));
    }
}
