package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

/** The ColourImageUnit class represents a color image unit. */
public class ColourImageUnit extends IntermediateResultUnit{

    /**
     * Wraps an existing native pointer; no new native object is created here.
     */
    private ColourImageUnit(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Called from the base constructor, ahead of subclass field initialisers, so it uses only the
     * static lookup.
     */
    @Override
    protected CppProxy getCppProxy(long nativeInstance) { return CppProxy.getInstance(nativeInstance); }

    /**
     * Get the image data in the model.
     * @return The ImageData instance (image data container)
     */
    public ImageData getImageData()
    {
        return ((CppProxy) cppInstance).getImageData();
    }

    /**
     * Set the image data in the model using the given image data container.
     * @param imageData The ImageData instance (image data container)
     */
    public int setImageData(ImageData imageData)
    {
        return ((CppProxy) cppInstance).setImageData(imageData);
    }

    /**
     * Proxies are cached per native pointer in the base map. The cast in getInstance holds only if
     * each pointer is always wrapped by this class.
     */
    private static class CppProxy extends IntermediateResultUnit.CppProxy{

        private static CppProxy getInstance(long nativeInstance) {
            return (CppProxy) getInstance(nativeInstance, CppProxy.class);
        }

        protected CppProxy(long nativeInstance) {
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
