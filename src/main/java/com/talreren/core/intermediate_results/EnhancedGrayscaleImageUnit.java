package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

/**
 * The EnhancedGrayscaleImageUnit class represents an enhanced grayscale image unit.
 * It contains an ImageData instance.
 */
public class EnhancedGrayscaleImageUnit extends IntermediateResultUnit {
    /**
     * Wraps an existing native pointer; the base constructor resolves the shared proxy through
     * getCppProxy.
     */
    private EnhancedGrayscaleImageUnit(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Get the image data in the model.
     * @return The image data stored in the model.
     */
    public ImageData getImageData()
    {
        return ((CppProxy) cppInstance).getImageData();
    }

    /**
     * Set the image data in the model using the given image data container.
     * @param imageData The ImageData instance (image data container).
     */
    public int setImageData(ImageData imageData)
    {
        return ((CppProxy) cppInstance).setImageData(imageData);
    }

    /**
     * Runs from the base constructor before this class's fields are set, so it uses only the
     * static proxy lookup.
     */
    @Override
    protected CppProxy getCppProxy(long nativeInstance) { return CppProxy.getInstance(nativeInstance); }

    /**
     * The base map keys proxies by native pointer alone, so the cast in getInstance needs each
     * pointer always wrapped by this class.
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
