package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

/**
 * The BinaryImageUnit class represents a binary image unit, which contains an ImageData instance.
 */
public class BinaryImageUnit extends IntermediateResultUnit{
    /**
     * Wraps an existing native pointer; the base constructor resolves the shared proxy through
     * getCppProxy.
     */
    private BinaryImageUnit(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Runs from the base constructor before this class's fields are set, so it may use only the
     * static proxy lookup.
     */
    @Override
    protected CppProxy getCppProxy(long nativeInstance) { return CppProxy.getInstance(nativeInstance); }

    /**
     * Get the image data.
     * @return The ImageData instance (image data container).
     */
    public ImageData getImageData()
    {
        return ((CppProxy) cppInstance).getImageData();
    }

    /**
     * Set the image data using the given image data container.
     *
     * @param imageData The ImageData instance (image data container).
     */
    public int setImageData(ImageData imageData)
    {
        return ((CppProxy) cppInstance).setImageData(imageData);
    }

    /**
     * The base map keys proxies by native pointer alone, so the cast in getInstance holds only if
     * a pointer is always wrapped by this class.
     */
    private static class CppProxy extends IntermediateResultUnit.CppProxy{

        private static CppProxy getInstance(long nativeInstance) {
            return (CppProxy) getInstance(nativeInstance, CppProxy.class);
        }

        protected CppProxy(long nativeInstance)
        {
            super(nativeInstance);
        }

        private ImageData getImageData()
        {
            return nativeGetImageData(mInstance);
        }

        private int setImageData(ImageData imageData)
        {
            return nativeSetImageData(mInstance, imageData);
        }

        private native ImageData nativeGetImageData(long nativeInstance);

        private native int nativeSetImageData(long nativeInstance, ImageData image);
    }
}
