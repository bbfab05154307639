package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

/**
 * The GrayscaleImageUnit class represents a grayscale image unit, which contains an
 * ImageData instance.
 */
public class GrayscaleImageUnit extends IntermediateResultUnit {
    /**
     * Wraps an existing native pointer; the base constructor looks up the shared proxy through
     * getCppProxy.
     */
    private GrayscaleImageUnit(long nativeInstance) {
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
     * Called during base construction before subclass fields exist, so it may use only the static
     * lookup.
     */
    @Override
    protected CppProxy getCppProxy(long nativeInstance) { return CppProxy.getInstance(nativeInstance); }

    /**
     * Proxies are cached by native pointer only, so the cast in getInstance requires every pointer
     * to be wrapped by this class alone.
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
