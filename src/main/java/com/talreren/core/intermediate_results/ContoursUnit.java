package com.talreren.core.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Vector4;

/** The ContoursUnit class represents a model of an unstructured intermediate result unit that holds a set of contours and their hierarchical structure. */
public class ContoursUnit extends IntermediateResultUnit {
    private ContoursUnit(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Invoked during the base constructor, so it relies solely on the static proxy cache.
     */
    @Override
    protected CppProxy getCppProxy(long instance) {
        return CppProxy.getInstance(instance);
    }

    /**
     * Get all contours in the model.
     * @return The contours information.
     */
    public Contour[] getContours()
    {
        return ((CppProxy) cppInstance).getContours();
    }

    /**
     * Package-private count of the contours held natively.
     */
    int getCount()
    {
        return ((CppProxy) cppInstance).getCount();
    }

    /**
     * Get the hierarchical relationships of all the contours in the model.
     * @return The relationships of the contours.
     */
    public Vector4[] getHierarchies()
    {
        return ((CppProxy) cppInstance).getHierarchies();
    }

    /**
     * Set the contours information and their hierarchical relationship in the model.
     * @param contours The contours information to be set.
     * @param hierarchies The relationships of the contours.
     * @param matrixToOriginalImage The transformation matrix from the model to the original image.
     */
    public int setContours(Contour[] contours, Vector4[] hierarchies, Matrix matrixToOriginalImage)
    {
        return ((CppProxy) cppInstance).setContours(contours, hierarchies, matrixToOriginalImage);
    }

    private static class CppProxy extends IntermediateResultUnit.CppProxy{

        private static CppProxy getInstance(long nativeInstance) {
            return (CppProxy) getInstance(nativeInstance, CppProxy.class);
        }

        protected CppProxy(long nativeInstance) {
            super(nativeInstance);
        }

        private Contour[] getContours()
        {
            return nativeGetContours(mInstance);
        }

        private int getCount()
        {
            return nativeGetCount(mInstance);
        }

        private Vector4[] getHierarchies()
        {
            return nativeGetHierarchies(mInstance);
        }

        /**
         * A null matrix is treated as the identity, meaning the contours are taken to be in
         * original-image coordinates already.
         */
        private int setContours(Contour[] contours, Vector4[] hierarchies, Matrix matrixToOriginalImage)
        {
            // Matrix.getValues writes nine values in row-major order. The identity gives [1,0,0,
            // 0,1,0, 0,0,1].
            float[] matrixValues = new float[9];
            if (matrixToOriginalImage == null) {
                matrixToOriginalImage = new Matrix();
            }
            matrixToOriginalImage.getValues(matrixValues);
            // No length check between contours and hierarchies happens on this side; both arrays
            // are passed as given.
            return nativeSetContours(mInstance, contours, hierarchies, matrixValues);
        }

        private native Contour[] nativeGetContours(long nativeInstance);
        private native int nativeGetCount(long nativeInstance);
        private native Vector4[] nativeGetHierarchies(long nativeInstance);
        private native int nativeSetContours(long nativeInstance, Contour[] contours, Vector4[] hierarchies, float[] matrixValues);
    }
}
