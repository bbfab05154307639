/*
 * Converts ImageData to and from Bitmap under Robolectric and checks the resulting pixels for each
 * handled format, the error for unhandled formats, and rotation by orientation.
 */
package com.talreren.core.basic_structures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDataTest {
    /**
     * Casting keeps the low 8 bits, so values such as 200 or 0xFF can be written as plain ints.
     */
    private static ImageData image(int format, int width, int height, int stride, int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new ImageData(data, width, height, stride, format, 0, null);
    }

    /**
     * Reads the converted bitmap row by row into one array, so index y * width + x holds pixel (x,
     * y).
     */
    private static int[] pixels(ImageData image) throws CoreException {
        Bitmap bitmap = image.toBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void bitmapRoundTripKeepsPixels() throws CoreException {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(10, 20, 30));
        bitmap.setPixel(1, 0, Color.rgb(200, 100, 50));
        ImageData image = ImageData.fromBitmap(bitmap);
        // Two pixels at 4 bytes each give 8 bytes, and one row fills the whole 8-byte stride.
        assertEquals(8, image.bytes.length);
        assertEquals(8, image.stride);
        assertArrayEquals(new int[]{Color.rgb(10, 20, 30), Color.rgb(200, 100, 50)}, pixels(image));
        // A bitmap with 2 bytes a pixel converts as well.
        Bitmap narrow = Bitmap.createBitmap(2, 1, Bitmap.Config.RGB_565);
        narrow.setPixel(0, 0, Color.RED);
        narrow.setPixel(1, 0, Color.BLUE);
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, pixels(ImageData.fromBitmap(narrow)));
    }

    @Test
    public void eachHandledFormatConvertsToItsPixels() throws CoreException {
        int white = Color.WHITE;
        int black = Color.BLACK;
        // 0b10100000 read from the high bit gives 1, 0, 1 for the three pixels: format 0 shows 1
        // as white, format 1 shows it as black.
        assertArrayEquals(new int[]{white, black, white}, pixels(image(0, 3, 1, 1, 0b10100000)));
        assertArrayEquals(new int[]{black, white, black}, pixels(image(1, 3, 1, 1, 0b10100000)));
        // One pixel in a 2-byte stride comes out gray 200, the value of the first byte; the second
        // byte, 7, does not show.
        assertArrayEquals(new int[]{Color.rgb(200, 200, 200)}, pixels(image(13, 1, 1, 2, 200, 7)));
        // The byte 200 comes out as gray 55, that is 255 - 200.
        assertArrayEquals(new int[]{Color.rgb(55, 55, 55)}, pixels(image(15, 1, 1, 1, 200)));
        // The four bytes are read as blue, green, red, alpha.
        assertArrayEquals(new int[]{Color.argb(0xFF, 0x30, 0x20, 0x10)}, pixels(image(7, 1, 1, 4, 0x10, 0x20, 0x30, 0xFF)));
        // 24-bit formats: 12 keeps the bitmap's own byte order, 6 reverses the three channels.
        Bitmap colour = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        colour.setPixel(0, 0, Color.rgb(1, 2, 3));
        byte[] memory = ImageData.fromBitmap(colour).bytes;
        assertArrayEquals(new int[]{Color.rgb(1, 2, 3)}, pixels(image(12, 1, 1, 3, memory[0], memory[1], memory[2])));
        assertArrayEquals(new int[]{Color.rgb(1, 2, 3)}, pixels(image(6, 1, 1, 3, memory[2], memory[1], memory[0])));
        // Chroma pairs (180, 128): NV21 (3) reads V first and turns red, NV12 (14) reads U first and turns blue.
        for (int format : new int[]{3, 14}) {
            // 256 luma bytes, all 128, are followed by 128 interleaved chroma bytes, where each
            // even index is set to 180 and each odd index stays 128.
            ImageData nv = new ImageData(new byte[16 * 16 * 3 / 2], 16, 16, 16, format, 0, null);
            java.util.Arrays.fill(nv.bytes, (byte) 128);
            for (int i = 256; i < nv.bytes.length; i += 2) {
                nv.bytes[i] = (byte) 180;
            }
            int[] yuv = pixels(nv);
            assertEquals(256, yuv.length);
            // Pixel 100 is row 6, column 4; every chroma pair is the same, so any pixel would do.
            int pixel = yuv[100];
            assertTrue(Integer.toHexString(pixel), format == 3
                    ? Color.red(pixel) > Color.blue(pixel) + 50 : Color.blue(pixel) > Color.red(pixel) + 50);
        }
    }

    @Test
    public void unsupportedFormatsThrowBppNotSupported() {
        // Each of these formats must throw CoreException with EC_BPP_NOT_SUPPORTED instead of
        // giving a bitmap.
        for (int format : new int[]{4, 5, 8, 11}) {
            try {
                image(format, 1, 1, 4, 0, 0, 0, 0).toBitmap();
                fail("format " + format);
            } catch (CoreException e) {
                assertEquals(EnumErrorCode.EC_BPP_NOT_SUPPORTED, e.getErrorCode());
            }
        }
    }

    @Test
    public void orientationRotatesTheBitmap() throws CoreException {
        // Pixel 0 is bytes 0, 0, 255, 255, red; pixel 1 is 255, 0, 0, 255, blue. After a 90 degree
        // turn the 2 by 1 image is 1 by 2 with red above blue.
        ImageData image = image(7, 2, 1, 8, 0, 0, 255, 255, 255, 0, 0, 255);
        image.orientation = 90;
        Bitmap rotated = image.toBitmap();
        assertEquals(1, rotated.getWidth());
        assertEquals(2, rotated.getHeight());
        assertEquals(Color.RED, rotated.getPixel(0, 0));
        assertEquals(Color.BLUE, rotated.getPixel(0, 1));
    }
}
