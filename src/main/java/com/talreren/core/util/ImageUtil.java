/*
 * Converts raw ImageData buffers into Android Bitmaps. ImgToBitmap dispatches on the numeric
 * format code. Bit-packed and one-byte-per-pixel gray data are expanded to opaque ARGB bytes.
 * NV21/NV12 data is passed through JPEG compression and decoding. Three- and four-byte pixels are
 * repacked or copied into ARGB_8888, and eight-byte pixels go into RGBA_F16. The YUV path rewrites
 * img.bytes, width, height and stride in place, so the caller's ImageData changes.
 */
package com.talreren.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;

import com.talreren.core.basic_structures.CoreException;
import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.ImageData;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

public class ImageUtil {
    /**
     * Returns null for a null img and for unlisted codes, and codes 4, 5, 8 and 11 throw
     * EC_BPP_NOT_SUPPORTED. Paired codes set a flag: 0/1 and 13/15 swap which value is black, 6/12
     * swap the first and third channel, 7/10 choose setPixels or a raw copy, and 14 marks NV12.
     */
    public static Bitmap ImgToBitmap(ImageData img) throws CoreException {
        if (img == null) return null;
        Bitmap ret = null;
        switch (img.format) {
            case 0:
                ret = binaryImgDataToBitmap(img, false);
                break;
            case 1:
                ret = binaryImgDataToBitmap(img, true);
                break;
            case 2:
            case 3:
            case 14:
                ret = yuvToBitmap(img, img.format == 14);
                break;
            case 4:
            case 5:
            case 8:
            case 11:
                throw new CoreException(EnumErrorCode.EC_BPP_NOT_SUPPORTED, "This Format is not support yet");
            case 6:
                ret = rgb24ToBitmap(img,true);
                break;
            case 7:
                ret = argb32ToBitmap(img,true);
                break;
            case 9:
                ret = argb64ToBitmap(img);
                break;
            case 10:
                ret = argb32ToBitmap(img,false);
                break;
            case 12:
                ret = rgb24ToBitmap(img,false);
                break;
            case 13:
                ret = binary8ImgDataToBitmap(img, false);
                break;
            case 15:
                ret = binary8ImgDataToBitmap(img, true);
                break;
            default:
                break;
        }
        return ret;
    }

    private static Bitmap binaryImgDataToBitmap(ImageData img, boolean blackAsForeground) {
        if (img == null || img.bytes == null)
            return null;
        Bitmap dstBitmap = Bitmap.createBitmap(
                img.width,
                img.height,
                Bitmap.Config.ARGB_8888
        );
        // The row stride in bytes is derived as bytes.length / height, e.g. 100 bytes over 10 rows
        // gives 10, so height must be nonzero and the buffer must hold whole rows.
        dstBitmap.copyPixelsFromBuffer(
                ByteBuffer.wrap(
                        binaryToArgb(img.bytes, img.width, img.height,
                                img.bytes.length / img.height, blackAsForeground)
                )
        );
        return dstBitmap;
    }

    private static byte[] binaryToArgb(byte[] src, int width,
                                       int height, int stride, boolean blackAsForeground) {
        byte[] dst = new byte[width * height * 4];
        byte maxByte = (byte) 0xff;
        byte minByte = (byte) 0x00;
        byte[] valueBlackWhite = new byte[2];
        // With blackAsForeground, a 0 bit becomes white (0xff) and a 1 bit black; otherwise the
        // reverse.
        if (!blackAsForeground) {
            valueBlackWhite[0] = minByte;
            valueBlackWhite[1] = maxByte;
        } else {
            valueBlackWhite[0] = maxByte;
            valueBlackWhite[1] = minByte;
        }
        byte value;
        int dstIdx = 0;
        for (int i = 0; i < src.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Bits are read most significant first, so bit 7 of each byte is the leftmost of
                // its eight pixels.
                if ((src[i] & (1 << (7 - j))) == 0) {
                    value = valueBlackWhite[0];
                } else {
                    value = valueBlackWhite[1];
                }
                // Drops row padding: (i<<5)+(j<<2) is the bit position times 4 and stride<<5 is
                // the row length in bits times 4, so the remainder is the column times 4, compared
                // with width*4. Example, width 10 and stride 2: i=1, j=3 gives 44 % 64 = 44, which
                // is not below 40, so column 11 is skipped.
                if (((i << 5) + (j << 2)) % (stride << 5) < (width << 2)) {
                    dst[dstIdx++] = value;
                    dst[dstIdx++] = value;
                    dst[dstIdx++] = value;
                    // The bitmap reads bytes in R, G, B, A memory order, so three equal bytes then
                    // 0xff give an opaque gray.
                    dst[dstIdx++] = maxByte;
                }
            }
        }
        return dst;
    }

    private static Bitmap binary8ImgDataToBitmap(ImageData img, boolean blackAsForeground) {
        if (img == null || img.bytes == null)
            return null;
        Bitmap dstBitmap = Bitmap.createBitmap(
                img.width,
                img.height,
                Bitmap.Config.ARGB_8888
        );
        dstBitmap.copyPixelsFromBuffer(
                ByteBuffer.wrap(
                        binary8ToArgb(img.bytes, img.width, img.height,img.stride
                                , blackAsForeground)
                )
        );
        return dstBitmap;
    }

    private static byte[] binary8ToArgb(byte[] src, int width,
                                       int height, int stride, boolean blackAsForeground) {
        byte[] dst = new byte[width * height * 4];
        byte maxByte = (byte) 0xff;
        byte value;
        int dstIdx = 0;
        for (int y = 0; y < height; ++y) {
            // Rows start at y*stride, so bytes past width at the end of each row are skipped.
            int startIdx = y * stride;
            for (int x = 0; x < width; ++x) {
                if (blackAsForeground) {
                    // Bitwise inversion maps v to 255 - v, e.g. 0x00 becomes 0xff.
                    value = (byte) (~src[startIdx + x]);
                } else {
                    value = src[startIdx + x];
                }
                dst[dstIdx++] = value;
                dst[dstIdx++] = value;
                dst[dstIdx++] = value;
                dst[dstIdx++] = maxByte;
            }
        }
        return dst;
    }

    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height, int stride) {
        // Both planes use the same row stride. The frame is compressed to JPEG at quality 100 and
        // decoded back, so pixels pass through lossy JPEG coding.
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, new int[]{stride, stride});
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        byte[] jdata = baos.toByteArray();
        return BitmapFactory.decodeByteArray(jdata, 0, jdata.length);
    }

    /**
     * Converts NV21 or NV12 image data to a bitmap.
     */
    private static Bitmap yuvToBitmap(ImageData img, boolean isNV12) {
        // if the height or stride is odd, then the yuv420sp will crop 1 stride and 1 height
        if (img.stride % 2 == 1 || img.height % 2 == 1) {
            // Rounds stride and height down to even, e.g. stride 641 and height 481 give a 640 by
            // 480 region.
            Rect cropRegion = new Rect(0, 0, img.stride - img.stride % 2, img.height - img.height % 2);
            // A buffer shorter than stride*height*3/2 - 1 is treated as luma only and cropped that
            // way; otherwise luma and chroma are both cropped.
            if (img.bytes.length < img.stride * img.height * 3 / 2 - 1) {
                img.bytes = cropYData(img.bytes, img.stride , img.height, cropRegion);
            } else {
                img.bytes = cropYUVData(img.bytes,img.stride, img.height, cropRegion);
            }
            // The metadata is rewritten to match the cropped buffer, and width is also rounded
            // down to even.
            img.height = img.height - img.height % 2;
            img.stride = img.stride - img.stride % 2;
            img.width = img.width - img.width % 2;
            if (img.bytes == null) {
                return null;
            }
        }

        // if data array size is smaller than target size, pad it with neutral chroma
        if (img.bytes.length < img.stride * img.height * 3 / 2 - 1) {
            // Missing bytes are filled with 127. Example: a 640x480 luma-only buffer of 307200
            // bytes grows to 460799, so 153599 bytes are filler.
            byte[] newData = new byte[img.stride * img.height * 3 / 2 - 1];
            System.arraycopy(img.bytes, 0, newData, 0, img.bytes.length);
            Arrays.fill(newData, img.bytes.length, newData.length, (byte) 127);
            img.bytes = newData;
        }

        Bitmap resultBitmap;
        if (isNV12) {
            // Removing the first chroma byte shifts NV12's interleaved bytes by one. Each V byte
            // then sits where NV21 expects V, and U comes from the neighbouring pair.
            resultBitmap = nv21ToBitmap(removeElement(img.bytes, img.height * img.stride), img.width, img.height, img.stride);
        } else {
            resultBitmap = nv21ToBitmap(img.bytes, img.width, img.height, img.stride);
        }
        return resultBitmap;
    }

    /**
     * Returns a copy one byte shorter without the byte at elementIndex, e.g. index 2 of {a,b,c,d}
     * gives {a,b,d}. The index must lie inside the array.
     */
    private static byte[] removeElement(byte[] originalArray, int elementIndex) {
        byte[] newArray = new byte[originalArray.length - 1];
        System.arraycopy(originalArray, 0, newArray, 0, elementIndex);
        System.arraycopy(originalArray, elementIndex + 1, newArray, elementIndex, newArray.length - elementIndex);
        return newArray;
    }

    /**
     * Copies the luma rows of cropRect from a buffer with srcWidth-byte rows, then half as many
     * chroma rows after them. Returns null when the region is empty.
     */
    private static byte[] cropYUVData(byte[] yuvData, int srcWidth, int srcHeight, Rect cropRect) {
        byte[] croppedData = null;
        int yDataLength = cropRect.width() * cropRect.height();
        // Chroma is half the luma size because each interleaved byte pair covers a 2x2 block of
        // pixels.
        int uvDataLength = yDataLength / 2;
        if (yDataLength + uvDataLength != 0) {
            croppedData = new byte[yDataLength + uvDataLength];
            int srcUVStart = srcWidth * srcHeight;
            int dstUVStart = cropRect.width() * cropRect.height();

            for (int i = cropRect.top; i < cropRect.bottom; i++) {
                System.arraycopy(yuvData, i * srcWidth + cropRect.left,
                        croppedData, (i - cropRect.top) * cropRect.width(), cropRect.width());
            }

            for (int i = cropRect.top / 2; i < cropRect.bottom / 2 && uvDataLength > 0; i++) {
                if (i < cropRect.bottom / 2 - 1) {
                    // Chroma row i starts at srcUVStart + i*srcWidth. The left edge is rounded
                    // down to even so that a U,V pair is never split.
                    System.arraycopy(yuvData, i * srcWidth + srcUVStart + cropRect.left - (cropRect.left % 2),
                            croppedData, (i - cropRect.top / 2) * cropRect.width() + dstUVStart, cropRect.width());
                } else {
                    // last line is half as wide when the crop height is odd
                    int lastLineWidth = cropRect.width();
                    if (cropRect.height() % 2 == 1) {
                        lastLineWidth = lastLineWidth / 2;
                    }
                    System.arraycopy(yuvData, i * srcWidth + srcUVStart + cropRect.left - (cropRect.left % 2),
                            croppedData, (i - cropRect.top / 2) * cropRect.width() + dstUVStart, lastLineWidth);
                }
            }
        }
        return croppedData;
    }

    /**
     * Copies only the luma rows of cropRect. The result has no chroma bytes, and yuvToBitmap pads
     * those afterwards.
     */
    private static byte[] cropYData(byte[] yData, int srcWidth, int srcHeight, Rect cropRect) {
        byte[] croppedData;
        int yDataLength = cropRect.width() * cropRect.height();
        croppedData = new byte[yDataLength];

        for (int i = cropRect.top; i < cropRect.bottom; i++) {
            System.arraycopy(yData, i * srcWidth + cropRect.left,
                    croppedData, (i - cropRect.top) * cropRect.width(), cropRect.width());
        }
        return croppedData;
    }

    private static Bitmap rgb24ToBitmap(ImageData img, boolean rgb) {
        if (img == null || img.bytes == null)
            return null;
        // Width is stride/3, which assumes three bytes per pixel and no row padding, e.g. stride
        // 1920 gives 640 pixels.
        Bitmap dstBitmap = Bitmap.createBitmap(
                img.stride / 3,
                img.height,
                Bitmap.Config.ARGB_8888
        );
        dstBitmap.copyPixelsFromBuffer(
                ByteBuffer.wrap(
                        rgbToArgb(img.bytes, rgb)
                )
        );
        return dstBitmap;
    }

    private static byte[] rgbToArgb(byte[] src, boolean isRGB) {
        // Each 3-byte pixel becomes 4 bytes, e.g. 9 source bytes give 12, so the source length
        // should be a multiple of 3.
        byte[] dst = new byte[src.length * 4 / 3];
        byte maxByte = (byte) 0xff;
        // The bitmap reads bytes as R, G, B, A. With isRGB true, the source's third byte is
        // written first and its first byte third; otherwise the bytes keep their order.
        int channel1 = isRGB ? 2 : 0;
        int channel2 = 1;
        int channel3 = isRGB ? 0 : 2;
        for (int i = 0; i < src.length; i = i + 3) {
            int dstIdx = i * 4 / 3;
            dst[dstIdx] = src[i + channel1];
            dst[dstIdx + 1] = src[i + channel2];
            dst[dstIdx + 2] = src[i + channel3];
            dst[dstIdx + 3] = maxByte;
        }
        return dst;
    }

    private static Bitmap argb32ToBitmap(ImageData img, boolean isARGB) {
        if (img == null || img.bytes == null)
            return null;
        Bitmap dstBitmap = Bitmap.createBitmap(
                img.stride / 4,
                img.height,
                Bitmap.Config.ARGB_8888
        );
        // Bytes are read as little-endian ints, so bytes b0,b1,b2,b3 form the int 0xb3b2b1b0.
        ByteBuffer byteBuffer = ByteBuffer.wrap(img.bytes);
        int[] intArray = new int[img.bytes.length / 4];
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(intArray);
        if (isARGB) {
            // setPixels takes each int as a packed ARGB color, so b3 becomes alpha; each row holds
            // stride/4 ints.
            dstBitmap.setPixels(intArray, 0, img.stride / 4, 0, 0, img.stride / 4, img.height);
        } else {
            // The raw copy stores the ints in native byte order, which on a little-endian device
            // restores the original bytes unchanged.
            dstBitmap.copyPixelsFromBuffer(IntBuffer.wrap(intArray));
        }
        return dstBitmap;
    }

    private static Bitmap argb64ToBitmap(ImageData img) {
        if (img == null || img.bytes == null)
            return null;
        Bitmap dstBitmap = null;
        // RGBA_F16 exists only from API 26, so older devices get null. Each pixel takes 8 bytes,
        // hence stride/8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dstBitmap = Bitmap.createBitmap(
                    img.stride / 8,
                    img.height,
                    Bitmap.Config.RGBA_F16
            );
            dstBitmap.copyPixelsFromBuffer(
                    ByteBuffer.wrap(
                            img.bytes
                    )
            );
        }
        return dstBitmap;
    }


}
