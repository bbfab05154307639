/*
 * Wraps a native list of predetected regions as a Java unit, where each public method forwards
 * through the nested CppProxy to a native call on the stored pointer. The proxy is obtained in the
 * base constructor from the shared map, so units built around one pointer reuse one proxy, and the
 * native object is retained once for as long as that proxy lives. Reads return
 * PredetectedRegionElement objects produced by native code. Add and set turn the optional
 * transform matrix into nine row-major floats, substituting the identity for null, before passing
 * the element across. Index-based calls pass the index through unchecked.
 */
package com.talreren.core.intermediate_results;

import android.graphics.Matrix;

/**
 * The PredetectedRegionsUnit class represents a model that defines a set of predetected regions for
 * the current recognition task.
 */
public class PredetectedRegionsUnit extends IntermediateResultUnit {
    /**
     * Private; units are created only around an already existing native pointer.
     */
    private PredetectedRegionsUnit(long nativeInstance) {
        super(nativeInstance);
    }

    public PredetectedRegionElement[] getPredetectedRegions()
    {
        return ((CppProxy) cppInstance).getPredetectedRegions();
    }

    public int getCount() {
        return ((CppProxy) cppInstance).getCount();
    }

    public PredetectedRegionElement getPredetectedRegion(int index) {
        return ((CppProxy) cppInstance).getPredetectedRegion(index);
    }

    public void removeAllPredetectedRegions() {
        ((CppProxy) cppInstance).removeAllPredetectedRegions();
    }

    /** Remove the predetected regions of specified index. */
    public int removePredetectedRegion(int index) {
        return ((CppProxy) cppInstance).removePredetectedRegion(index);
    }

    /**
     * Returns the native int result unchanged; a null matrix means the region is taken as already
     * in original-image coordinates.
     */
    public int addPredetectedRegion(PredetectedRegionElement predetectedRegionElement, Matrix matrixToOriginalImage) {
        return ((CppProxy) cppInstance).addPredetectedRegion(predetectedRegionElement, matrixToOriginalImage);
    }

    /** Update the predetected regions of specified index. */
    public int setPredetectedRegion(int index, PredetectedRegionElement predetectedRegionElement, Matrix matrixToOriginalImage) {
        return ((CppProxy) cppInstance).setPredetectedRegion(index, predetectedRegionElement, matrixToOriginalImage);
    }

    /**
     * Called during base construction, before subclass fields are set, so it depends only on the
     * pointer passed in.
     */
    @Override
    protected CppProxy getCppProxy(long instance) { return CppProxy.getInstance(instance); }

    private static class CppProxy extends IntermediateResultUnit.CppProxy{

        private static CppProxy getInstance(long nativeInstance) {
            return (CppProxy) getInstance(nativeInstance, CppProxy.class);
        }

        /**
         * Must keep this single long parameter, because the base lookup finds it by reflection and
         * retains the native object through super.
         */
        protected CppProxy(long nativeInstance) {
            super(nativeInstance);
        }

        private PredetectedRegionElement[] getPredetectedRegions()
        {
            return nativeGetPredetectedRegions(mInstance);
        }

        private int getCount()
        {
            return nativeGetCount(mInstance);
        }

        private PredetectedRegionElement getPredetectedRegion(int index)
        {
            return nativeGetPredetectedRegion(mInstance, index);
        }

        private void removeAllPredetectedRegions() { nativeRemoveAllPredetectedRegions(mInstance); }

        private int removePredetectedRegion(int index) { return nativeRemovePredetectedRegion(mInstance, index); }

        /**
         * The nine floats follow Matrix.getValues order; a scale by 2 in both axes is sent as 2,
         * 0, 0, 0, 2, 0, 0, 0, 1.
         */
        private int addPredetectedRegion(PredetectedRegionElement predetectedRegionElement, Matrix matrixToOriginalImage) {
            float[] matrixValues = new float[9];
            // new Matrix() is the identity, giving 1, 0, 0, 0, 1, 0, 0, 0, 1.
            if (matrixToOriginalImage == null) {
                matrixToOriginalImage = new Matrix();
            }
            matrixToOriginalImage.getValues(matrixValues);
            return nativeAddPredetectedRegion(mInstance, predetectedRegionElement, matrixValues);
        }

        /**
         * Same matrix flattening as addPredetectedRegion, applied to the region at the given
         * index.
         */
        private int setPredetectedRegion(int index, PredetectedRegionElement predetectedRegionElement, Matrix matrixToOriginalImage) {
            float[] matrixValues = new float[9];
            if (matrixToOriginalImage == null) {
                matrixToOriginalImage = new Matrix();
            }
            matrixToOriginalImage.getValues(matrixValues);
            return nativeSetPredetectedRegion(mInstance, index, predetectedRegionElement, matrixValues);
        }

        /**
         * The native side builds the returned array; each element wraps its own native pointer.
         */
        private native PredetectedRegionElement[] nativeGetPredetectedRegions(long nativeInstance);

        private native int nativeGetCount(long nativeInstance);

        private native PredetectedRegionElement nativeGetPredetectedRegion(long nativeInstance, int index);

        private native void nativeRemoveAllPredetectedRegions(long nativeInstance);

        private native int nativeRemovePredetectedRegion(long nativeInstance, int index);

        private native int nativeAddPredetectedRegion(long nativeInstance, PredetectedRegionElement predetectedRegionElement, float[] matrixValues);

        private native int nativeSetPredetectedRegion(long nativeInstance, int index, PredetectedRegionElement predetectedRegionElement, float[] matrixValues);
    }
}
