package com.talreren.core.basic_structures;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.talreren.core.util.ImageUtil;

import java.nio.ByteBuffer;

/**
 * The ImageData class is used to wrap an image raw data.
 */
public class ImageData {
    /**
     * Image raw data
     */
    public byte[] bytes;
    public int width;
    public int height;
    /**
     * The stride is the number of consecutive bytes that store the data of an image row.
     * The stride value is guaranteed to be equal or greater than the number of bytes per row.
     */
    public int stride;
    /**
     * @see EnumImagePixelFormat
     */
    public int format;
    /**
     * The orientation of the source image.
     */
    public int orientation;
    /**
     * @see ImageTag
     */
    public ImageTag imageTag;

    public ImageData() {
    }

    ImageData(byte[] bytes, int width, int height, int stride, int format, int orientation, ImageTag imageTag) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.format = format;
        this.orientation = orientation;
        this.imageTag = imageTag;
    }

    /**
     * Calls this interface to convert a Bitmap object to an ImageData object.
     *
     * @return ImageData after conversion, or null if the bitmap is null.
     */
    public static ImageData fromBitmap(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        // Other configs are converted first, so the buffer always holds 4 bytes a pixel.
        if (bm.getConfig() != Bitmap.Config.ARGB_8888) {
            bm = bm.copy(Bitmap.Config.ARGB_8888, false);
        }
        // The buffer is sized to exactly getByteCount(). For example, a 100x50 ARGB_8888 bitmap
        // gives 20000 bytes.
        int bytes = bm.getByteCount();
        ByteBuffer buf = ByteBuffer.allocate(bytes);
        bm.copyPixelsToBuffer(buf);

        ImageData imageData = new ImageData();
        imageData.bytes = buf.array();
        imageData.width = bm.getWidth();
        imageData.height = bm.getHeight();
        // Stride is the bitmap's own row length, padding included, so a width of 100 gives at
        // least 400.
        imageData.stride = bm.getRowBytes();
        imageData.format = 10;

        // Orientation is left at 0 and imageTag at null, so toBitmap on this result does no
        // rotation.
        return imageData;
    }

    /**
     * Calls this interface to convert the ImageData object to a Bitmap object.
     *
     * @return Bitmap after conversion.
     * @throws CoreException if the image format is not supported.
     */
    public Bitmap toBitmap() throws CoreException {
        Bitmap bitmap;
        switch (this.format) {
            // For these formats, a non-zero orientation sends the data through
            // ImageUtil.ImgToBitmap instead of the native conversion.
            case 2:
            case 3:
            case 14:
                if (this.orientation != 0) {
                    bitmap = ImageUtil.ImgToBitmap(this);
                } else {
                    bitmap = this.nativeToBitmap();
                }
                break;
            // These four format values always throw EC_BPP_NOT_SUPPORTED, before any conversion is
            // tried.
            case 4:
            case 5:
            case 8:
            case 11:
                throw new CoreException(EnumErrorCode.EC_BPP_NOT_SUPPORTED, "This Format is not support yet");
            default:
                bitmap = this.nativeToBitmap();
                break;
        }
        // A non-zero orientation rotates the result by that many degrees without filtering. For
        // example, 90 on a 640x480 bitmap yields 480x640.
        if (this.orientation == 0) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(this.orientation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
    }

    @Override
    public String toString() {
        return "ImageData{" +
                "bytesLen=" + (bytes != null ? bytes.length : 0) +
                ", width=" + width +
                ", height=" + height +
                ", stride=" + stride +
                ", format=" + format +
                ", orientation=" + orientation +
                ", imageTag=" + imageTag +
                '}';
    }

    private native Bitmap nativeToBitmap();
}
