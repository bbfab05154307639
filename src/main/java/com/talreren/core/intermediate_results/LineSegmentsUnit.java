/*
 * Wraps a native collection of line segments as a Java unit: each public method casts the
 * inherited proxy to the nested CppProxy and forwards to a native call keyed by the stored native
 * pointer. The proxy is fetched once, inside the base constructor, from the shared
 * pointer-to-proxy map, so units wrapping the same pointer share one proxy and one retain. Add and
 * set first flatten the optional transform matrix to nine floats, using the identity when it is
 * null. Indexes go to native code as given, with no range check on the Java side.
 */
package com.talreren.core.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.LineSegment;

/**
 * The LineSegmentsUnit class represents a model that holds a set of line segments.
 */
public class LineSegmentsUnit extends IntermediateResultUnit {
    private LineSegment[] lineSegments;

    /**
     * Private, so a unit exists only when built around an existing native pointer; the base
     * constructor binds the proxy.
     */
    private LineSegmentsUnit(long nativeInstance) {
        super(nativeInstance);
    }

    public LineSegment[] getLineSegments()
    {
        return ((CppProxy) cppInstance).getLineSegments();
    }

    public LineSegment getLineSegment(int index) { return ((CppProxy) cppInstance).getLineSegment(index); }

    public int getCount()
    {
        return ((CppProxy) cppInstance).getCount();
    }

    public void removeAllLineSegments() { ((CppProxy) cppInstance).removeAllLineSegments(); }

    public int removeLineSegment(int index) { return ((CppProxy) cppInstance).removeLineSegment(index); }

    public int addLineSegment(LineSegment line, Matrix matrixToOriginalImage) { return ((CppProxy) cppInstance).addLineSegment(line, matrixToOriginalImage); }

    public int setLineSegment(int index, LineSegment line, Matrix matrixToOriginalImage) { return ((CppProxy) cppInstance).setLineSegment(index, line, matrixToOriginalImage); }

    /**
     * Runs from the base constructor before this class's fields are assigned, so it must use only
     * its argument.
     */
    @Override
    protected CppProxy getCppProxy(long nativeInstance) { return CppProxy.getInstance(nativeInstance); }

    private static class CppProxy extends IntermediateResultUnit.CppProxy {
        /**
         * Reached reflectively through getDeclaredConstructor(long.class) in the base lookup;
         * changing its signature makes that lookup fail, the exception is only printed, and the
         * unit gets a null proxy.
         */
        protected CppProxy(long nativeInstance) {
            super(nativeInstance);
        }

        /**
         * Returns the live proxy already mapped to this pointer, or builds and maps a new one.
         */
        private static CppProxy getInstance(long nativeInstance) {
            return (CppProxy) getInstance(nativeInstance, CppProxy.class);
        }

        private LineSegment[] getLineSegments() {
            return nativeGetLineSegments(mInstance);
        }

        private int getCount() {
            return nativeGetCount(mInstance);
        }

        private LineSegment getLineSegment(int index) {
            return nativeGetLineSegment(mInstance, index);
        }

        private void removeAllLineSegments() { nativeRemoveAllLineSegments(mInstance); }

        private int removeLineSegment(int index) { return nativeRemoveLineSegment(mInstance, index); }

        /**
         * Android's Matrix.getValues fills nine floats in row-major order, so a translation by
         * (10, 20) is sent as 1, 0, 10, 0, 1, 20, 0, 0, 1.
         */
        private int addLineSegment(LineSegment line, Matrix matrixToOriginalImage) {
            float[] matrixValues = new float[9];
            // A null matrix becomes a new Matrix, which is the identity, so the segment's
            // coordinates go through unchanged.
            if (matrixToOriginalImage == null) {
                matrixToOriginalImage = new Matrix();
            }
            matrixToOriginalImage.getValues(matrixValues);
            return nativeAddLineSegment(mInstance, line, matrixValues);
        }

        /**
         * Flattens the matrix exactly as addLineSegment does, then replaces the segment at the
         * given index.
         */
        private int setLineSegment(int index, LineSegment line, Matrix matrixToOriginalImage) {
            float[] matrixValues = new float[9];
            if (matrixToOriginalImage == null) {
                matrixToOriginalImage = new Matrix();
            }
            matrixToOriginalImage.getValues(matrixValues);
            return nativeSetLineSegment(mInstance, index, line, matrixValues);
        }

        private native LineSegment[] nativeGetLineSegments(long nativeInstance);

        private native int nativeGetCount(long nativeInstance);

        private native LineSegment nativeGetLineSegment(long nativeInstance, int index);

        private native void nativeRemoveAllLineSegments(long nativeInstance);

        private native int nativeRemoveLineSegment(long nativeInstance, int index);

        private native int nativeAddLineSegment(long nativeInstance, LineSegment lineSegment, float[] matrixValues);

        private native int nativeSetLineSegment(long nativeInstance, int index, LineSegment lineSegment, float[] matrixValues);
    }
}
