/*
 * Wraps a native captured result item whose payload is an image. The image is not stored in Java:
 * getImageData casts the inherited proxy to the nested proxy type and fetches the image from
 * native code through the proxy's handle each time it is called.
 */
package com.talreren.core.basic_structures;

/**
 * A captured result item that holds the original image.
 */
public class OriginalImageResultItem extends CapturedResultItem {
    private OriginalImageResultItem(long inst) {
        super(inst);
    }

    /**
     * Hands back this class's own proxy type for the handle. getImageData's cast depends on the
     * inherited proxy being of this type, so the two must stay in step.
     */
    @Override
    protected CapturedResultItem.CppProxy getCppProxy(long inst) {
        return CppProxy.getInstance(inst);
    }

    /**
     * Returns the image data.
     *
     * @return The image data.
     */
    public ImageData getImageData(){
        return ((CppProxy)cppInstance).getImageData();
    }

    private static class CppProxy extends CapturedResultItem.CppProxy {
        private static OriginalImageResultItem.CppProxy getInstance(long inst) {
            return (OriginalImageResultItem.CppProxy) getInstance(inst, OriginalImageResultItem.CppProxy.class);
        }

        protected CppProxy(long inst) {
            super(inst);
        }

        private ImageData getImageData(){
            return nativeGetImageData(mInstance);
        }

        private native ImageData nativeGetImageData(long inst);
    }
}
