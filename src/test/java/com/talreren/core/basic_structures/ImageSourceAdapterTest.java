/*
 * Tests the buffering of ImageSourceAdapter through a small subclass. Images go in with
 * addImageToBuffer and come out with getImage, in insertion order unless setNextImageToReturn
 * picks one to come out first. The tests also cover the overflow modes: mode 1 drops the oldest
 * image, and with no mode set a full buffer makes the adding thread wait. A last test checks that
 * the colour channel setting is kept and that an image with no bytes is sent to the error listener
 * and not buffered.
 */
package com.talreren.core.basic_structures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSourceAdapterTest {
    /**
     * Says there is a next image only while the buffer holds one, so a source that getImage has
     * drained looks finished.
     */
    static class BufferSource extends ImageSourceAdapter {
        @Override
        public boolean hasNextImageToFetch() {
            return !isBufferEmpty();
        }
    }

    /**
     * Builds a one-byte image whose tag carries id, so the order of fetched images can be read
     * back as ids.
     */
    private static ImageData tagged(int id) {
        ImageData image = new ImageData();
        image.bytes = new byte[]{(byte) id};
        image.imageTag = new ImageTag();
        image.imageTag.setImageId(id);
        return image;
    }

    /**
     * Uses the fetched image without a null check, so call it only when an image is expected.
     */
    private static int nextId(ImageSourceAdapter source) {
        return source.getImage().imageTag.getImageId();
    }

    @Test
    public void imagesComeBackInOrderAndChosenImageFirst() {
        BufferSource source = new BufferSource();
        for (int id = 1; id <= 3; id++) {
            source.addImageToBuffer(tagged(id));
        }
        assertEquals(3, source.getImageCount());
        assertTrue(source.hasImage(2));
        assertFalse(source.hasImage(9));
        assertFalse(source.setNextImageToReturn(9));

        // With the one-argument form the chosen image stays in the buffer. After 3 is returned the
        // count is still 3, and 3 comes out again at the end. Passing false for 2 lets 2 leave the
        // buffer, so the order is 3, 2, 1, 3.
        assertTrue(source.setNextImageToReturn(3));
        assertEquals(3, nextId(source));
        assertEquals(3, source.getImageCount());
        assertTrue(source.setNextImageToReturn(2, false));
        assertEquals(2, nextId(source));
        assertEquals(1, nextId(source));
        assertEquals(3, nextId(source));
        assertTrue(source.isBufferEmpty());
        assertFalse(source.hasNextImageToFetch());
        assertNull(source.getImage());

        source.addImageToBuffer(tagged(4));
        source.clearBuffer();
        assertEquals(0, source.getImageCount());
    }

    @Test
    public void updateModeDropsTheOldestWhenFull() {
        BufferSource source = new BufferSource();
        source.setMaximumImageCount(2);
        source.setBufferOverflowProtectionMode(1);
        assertEquals(2, source.getMaximumImageCount());
        assertEquals(1, source.getBufferOverflowProtectionMode());
        // With room for two, adding 1, 2 and 3 drops 1, so 2 is fetched first.
        for (int id = 1; id <= 3; id++) {
            source.addImageToBuffer(tagged(id));
        }
        assertEquals(2, source.getImageCount());
        assertEquals(2, nextId(source));
        source.addImageToBuffer(tagged(4));
        // With 3 and 4 buffered, lowering the maximum to one leaves 4 as the next image.
        source.setMaximumImageCount(1);
        assertEquals(4, nextId(source));
    }

    @Test
    public void blockModeWaitsForRoom() throws Exception {
        BufferSource source = new BufferSource();
        // No overflow mode is set here, so the second add must wait in its own thread until
        // getImage frees the only slot. The 300 ms join shows it is still blocked, and the 5000 ms
        // join shows it has finished.
        source.setMaximumImageCount(1);
        source.addImageToBuffer(tagged(1));
        Thread adder = new Thread(() -> source.addImageToBuffer(tagged(2)));
        adder.start();
        adder.join(300);
        assertTrue(adder.isAlive());
        assertEquals(1, nextId(source));
        adder.join(5000);
        assertFalse(adder.isAlive());
        assertEquals(2, nextId(source));
    }

    @Test
    public void colourUsageIsKeptAndErrorsReachTheListener() {
        BufferSource source = new BufferSource();
        source.setColourChannelUsageType(2);
        assertEquals(2, source.getColourChannelUsageType());
        List<Integer> errors = new ArrayList<>();
        source.setErrorListener((code, message) -> errors.add(code));
        // An ImageData with no bytes is reported to the listener as EC_NULL_POINTER and does not
        // enter the buffer.
        source.addImageToBuffer(new ImageData());
        assertEquals(List.of(EnumErrorCode.EC_NULL_POINTER), errors);
        assertEquals(0, source.getImageCount());
    }
}
