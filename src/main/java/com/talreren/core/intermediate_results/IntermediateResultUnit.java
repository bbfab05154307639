package com.talreren.core.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.ImageTag;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * The IntermediateResultUnit class represents the base model of an intermediate result unit.
 */
public abstract class IntermediateResultUnit {
    /** Wrapper of the native instance backing this model. */
    protected CppProxy cppInstance;

    /**
     * The base returns null. Every subclass must override this, otherwise cppInstance stays null
     * and every accessor throws NullPointerException.
     */
    protected CppProxy getCppProxy(long nativeInstance) {
        return null;
    }

    /**
     * Calls the overridable getCppProxy while the subclass is still under construction, so
     * overrides must not touch instance fields.
     */
    protected IntermediateResultUnit(long nativeInstance) {
        cppInstance = getCppProxy(nativeInstance);
    }

    private long getInstance() {
        return cppInstance.mInstance;
    }

    /**
     * Get the unique ID of the model.
     * @return The unique ID of the model.
     */
    public String getHashId()
    {
        return cppInstance.getHashId();
    }

    /**
     * Get the hash ID of the original image to which the intermediate result includes in the model.
     * @return The hash ID of the current original image that this result is produced from.
     */
    public String getOriginalImageHashId()
    {
        return cppInstance.getOriginalImageHashId();
    }

    /**
     * Get a ImageTag instance indicating the original image which this model belongs to.
     * @return The ImageTag instance (image metadata).
     */
    public ImageTag getOriginalImageTag()
    {
        return cppInstance.getOriginalImageTag();
    }

    /**
     * Get the model type.
     * @return The model type ID.
     */
    public long getType()
    {
        return cppInstance.getType();
    }

    /**
     * Get the transform matrix of the model.
     * @param matrixType The type of the matrix to get.
     * @return The transform matrix.
     */
    public Matrix getTransformMatrix(int matrixType)
    {
        return cppInstance.getTransformMatrix(matrixType);
    }

    /**
     * Replace the current model with a new one.
     * @param oldUnit The intermediate result unit instance.
     */
    public int replace(IntermediateResultUnit oldUnit)
    {
        return cppInstance.replace(oldUnit);
    }

    /** Clones a new instance with the current model. */
    @Override
    public IntermediateResultUnit clone() {
        return nativeClone();
    }

    private native IntermediateResultUnit nativeClone();

    /** This class is the base implementation of the wrapper class of a C++ instance. */
    public static abstract class CppProxy
    {
        /**
         * Maps a native pointer to its proxy, so units wrapping the same pointer share one proxy
         * and one retain. Values are weak, so an unused proxy can be collected and its finalizer
         * then releases the pointer and drops the entry.
         */
        protected static final HashMap<Long, WeakReference<CppProxy>> cppProxyMap =
                new HashMap<>();

        /**
         * Each proxy retains its native object exactly once; finalize performs the matching
         * release.
         */
        protected CppProxy(long nativeInstance) {
            mInstance = nativeInstance;
            nativeRetain(mInstance);
        }

        /**
         * Returns the live cached proxy for this pointer, or builds one reflectively. Lookup and
         * insert share one lock, so two threads cannot create two proxies for the same pointer. If
         * construction fails, the error is only printed and null is returned. The cached null
         * reference makes the next call try again.
         */
        protected static CppProxy getInstance(long nativeInstance, Class<? extends CppProxy> clazz) {
            CppProxy cppProxy = null;
            synchronized (cppProxyMap) {
                WeakReference<? extends CppProxy> cppProxyWeakReference = cppProxyMap.get(nativeInstance);
                if (cppProxyWeakReference == null || (cppProxy = cppProxyWeakReference.get()) == null) {
                    try {
                        Constructor<? extends CppProxy> constructor = clazz.getDeclaredConstructor(long.class);
                        constructor.setAccessible(true);
                        cppProxy = constructor.newInstance(nativeInstance);
                    } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    cppProxyMap.put(nativeInstance, new WeakReference<>(cppProxy));
                }
                return cppProxy;
            }
        }

        private ImageTag getOriginalImageTag()
        {
            return nativeGetImageTag(mInstance);
        }

        private String getHashId()
        {
            return nativeGetHashId(mInstance);
        }

        private String getOriginalImageHashId()
        {
            return nativeGetOriginalImageHashId(mInstance);
        }

        /**
         * Matrix.setValues reads nine values, so the native array must hold at least nine.
         */
        private Matrix getTransformMatrix(int matrixType)
        {
            Matrix matrix = new Matrix();
            float[] nativeMatrix = nativeGetTransformMatrixValues(mInstance, matrixType);
            matrix.setValues(nativeMatrix);
            return matrix;
        }

        private long getType()
        {
            return nativeGetType(mInstance);
        }

        private long cloneInstance() {
            return nativeCloneInstance(mInstance);
        }

        private void releaseClone() {
            nativeRelease(mInstance);
        }

        private int replace(IntermediateResultUnit unit){
            return nativeReplace(mInstance, unit);
        }

        private native ImageTag nativeGetImageTag(long nativeInstance);
        private native String nativeGetHashId(long nativeInstance);
        private native String nativeGetOriginalImageHashId(long nativeInstance);
        private native float[] nativeGetTransformMatrixValues(long nativeInstance, int matrixType);
        private native long nativeGetType(long nativeInstance);
        private native void nativeRetain(long nativeInstance);
        private native void nativeRelease(long nativeInstance);
        private native int nativeReplace(long nativeInstance, IntermediateResultUnit unit);
        private native long nativeCloneInstance(long nativeInstance);

        public final long mInstance;

        /**
         * Releases the retain taken in the constructor once the proxy becomes unreachable.
         */
        @Override
        protected void finalize() throws Throwable
        {
            super.finalize();
            nativeRelease(mInstance);
            synchronized (cppProxyMap) {
                cppProxyMap.computeIfPresent(mInstance, (key, reference) -> reference.get() == null ? null : reference);
            }
        }
    }
}
