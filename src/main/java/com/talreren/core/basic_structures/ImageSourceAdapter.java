package com.talreren.core.basic_structures;

import com.talreren.core.NativeLoader;
import com.talreren.core.log.DmLog;

/**
 * Abstract base class that gives access to a native image buffer.<br>
 *
 * Images are added with {@link #addImageToBuffer(ImageData)} and fetched with {@link #getImage()}.
 * Subclasses decide through {@link #hasNextImageToFetch()} whether there is an image to fetch.
 * All buffer operations do nothing (or return a default value) once the native instance is gone.
 */
public abstract class ImageSourceAdapter {

    private static final String TAG = "ImageSourceAdapter";

    static {
        // Loads the native library when the class is first used, so the native methods declared
        // below are linked before any constructor or static call reaches them.
        NativeLoader.init();
    }

    /**
     * Handle of the native adapter. 0 means there is none, and every guarded method then returns
     * its default instead of calling native code.
     */
    protected long mISAInstance = 0;

    /**
     * Keeps a Java reference to the registered listener for the lifetime of this adapter. It is
     * cleared only by destroy().
     */
    private ImageSourceErrorListener mErrorListener;
    /**
     * Native handle returned by the last setImageSourceErrorListener call. It is passed back on
     * the next call so that call can replace the previous registration.
     */
    private long mErrorListenerInstance;

    public ImageSourceAdapter() {
        DmLog.i(TAG, "ImageSourceAdapter: Func start.");
        mISAInstance = createInstance();
        DmLog.i(TAG, "ImageSourceAdapter: Func end.");
    }

    /**
     * This is called from the base constructor, so an override runs before the subclass's own
     * field initializers and constructor body.
     */
    protected long createInstance() {
        return nativeCreateISAInstance();
    }

    /**
     * Adds an image to the buffer.
     *
     * @param image The image you want to add to the buffer.
     */
    public void addImageToBuffer(ImageData image) {
        if (mISAInstance != 0) {
            // Passes the copy flag as false.
            nativeAddImageToBuffer(mISAInstance, image, false);
        }
    }

    /**
     * Clears the image buffer.
     */
    public void clearBuffer() {
        if (mISAInstance != 0) {
            nativeClearBuffer(mISAInstance);
        }
    }

    /**
     * Returns whether there is a next image to fetch. Subclasses must implement it.
     */
    public abstract boolean hasNextImageToFetch();

    /**
     * Returns the next image from the buffer, or null if there is no native instance.
     */
    public ImageData getImage() {
        DmLog.i(TAG, "getImage: Func start.");
        if (mISAInstance == 0) {
            DmLog.i(TAG, "getImage: Func end. instance = 0. ");
            // With no native instance this returns null, so callers of getImage() must handle
            // null.
            return null;
        }
        ImageData data= nativeISAGetImage(mISAInstance);
        DmLog.i(TAG, "getImage: Func end. Returned: " + data);
        return data;
    }

    /**
     * Starts fetching images from the buffer.
     */
    public void startFetching() {
        DmLog.i(TAG, "startFetching: Func start.");
        if (mISAInstance != 0) {
            nativeStartFetching(mISAInstance);
        }
        DmLog.i(TAG, "startFetching: Func end.");
    }

    /**
     * Stops fetching images from the buffer.
     */
    public void stopFetching() {
        DmLog.i(TAG, "stopFetching: Func start.");
        if (mISAInstance != 0) {
            nativeStopFetching(mISAInstance);
        }
        DmLog.i(TAG, "stopFetching: Func end.");
    }

    /**
     * Sets the image that will be the next to be returned by the {@link #getImage()} method,
     * keeping it in the buffer.
     *
     * @param imageId The id of the to-be-returned image.
     */
    public boolean setNextImageToReturn(int imageId) {
        DmLog.i(TAG, "setNextImageToReturn: Func start. Called with: imageId = [" + imageId + "]");
        if (mISAInstance == 0) {
            DmLog.i(TAG, "setNextImageToReturn: Func end. instance = 0. ");
            return false;
        }
        // This overload always keeps the image in the buffer, the same as calling
        // setNextImageToReturn(imageId, true).
        boolean ret = nativeSetNextImageToReturn(mISAInstance, imageId, true);
        DmLog.i(TAG, "setNextImageToReturn: Func end. Returned: " + ret);
        return ret;
    }

    /**
     * Sets the image that will be the next to be returned by the {@link #getImage()} method.
     *
     * @param imageId The id of the to-be-returned image.
     * @param keepInBuffer Whether to keep the image in the buffer.
     */
    public boolean setNextImageToReturn(int imageId, boolean keepInBuffer) {
        if (mISAInstance != 0) {
            return nativeSetNextImageToReturn(mISAInstance, imageId, keepInBuffer);
        }
        return false;
    }

    /**
     * Checks whether there is an image with the specified id in the image buffer.
     *
     * @param imageId The id of the image you want to check.
     */
    public boolean hasImage(int imageId) {
        if (mISAInstance != 0) {
            return nativeHasImage(mISAInstance, imageId);
        }
        return false;
    }

    /**
     * Returns the maximum number of images that the image buffer can store.
     *
     * @return The maximum number of images that the image buffer can store.
     */
    public int getMaximumImageCount() {
        if (mISAInstance != 0) {
            return nativeGetMaximumImageCount(mISAInstance);
        }
        // 0 is returned when no native instance exists, not read from a buffer.
        return 0;
    }

    /**
     * Sets the maximum number of images that can be stored in the image buffer.
     *
     * @param count The maximum number of images that can be stored in the image buffer.
     */
    public void setMaximumImageCount(int count) {
        DmLog.i(TAG, "setMaximumImageCount: Func start. Called with: count = [" + count + "]");
        if (mISAInstance != 0) {
            nativeSetMaximumImageCount(mISAInstance, count);
        }
        DmLog.i(TAG, "setMaximumImageCount: Func end.");
    }

    /**
     * Returns the buffer overflow protection mode.
     *
     * @return The buffer overflow protection mode.
     *
     * @see #setBufferOverflowProtectionMode(int)
     */
    public int getBufferOverflowProtectionMode() {
        if (mISAInstance != 0) {
            return nativeGetBufferOverflowProtectionMode(mISAInstance);
        }
        // 0 is returned when no native instance exists.
        return 0;
    }

    /**
     * Sets the buffer overflow protection mode.
     *
     * @param mode The buffer overflow protection mode.
     */
    public void setBufferOverflowProtectionMode(int mode) {
        DmLog.i(TAG, "setBufferOverflowProtectionMode: Func start.");
        if (mISAInstance != 0) {
            nativeSetBufferOverflowProtectionMode(mISAInstance, mode);
        }
        DmLog.i(TAG, "setBufferOverflowProtectionMode: Func end.");
    }

    /**
     * Returns the colour channel usage type.
     *
     * @return The colour channel usage type.
     *
     * @see #setColourChannelUsageType(int)
     */
    public int getColourChannelUsageType() {
        DmLog.i(TAG, "getColourChannelUsageType: Func start.");
        if (mISAInstance == 0) {
            DmLog.i(TAG, "getColourChannelUsageType: Func end. instance = 0");
            return 0;
        }
        int ret = nativeGetColourChannelUsageType(mISAInstance);
        DmLog.i(TAG, "getColourChannelUsageType: Func end. Returned: " + ret);
        return ret;
    }

    /**
     * Sets the colour channel usage type.
     *
     * @param type The colour channel usage type.
     */
    public void setColourChannelUsageType(int type) {
        DmLog.i(TAG, "setColourChannelUsageType: Func start. Called with: type = [" + type + "]");
        if (mISAInstance != 0) {
            nativeSetColourChannelUsageType(mISAInstance, type);
        }
        DmLog.i(TAG, "setColourChannelUsageType: Func end.");
    }

    /**
     * Returns the current number of images in the image buffer.
     *
     * @return The current number of images in the image buffer.
     */
    public int getImageCount() {
        DmLog.i(TAG, "getImageCount: Func start.");
        if (mISAInstance == 0) {
            DmLog.i(TAG, "getImageCount: Func end. instance = 0");
            return 0;
        }
        int ret = nativeISAGetImageCount(mISAInstance);
        DmLog.i(TAG, "getImageCount: Func end. Returned: " + ret);
        return ret;
    }

    /**
     * Returns whether the image buffer is empty.
     *
     * @return Whether the image buffer is empty.
     */
    public boolean isBufferEmpty() {
        if (mISAInstance != 0) {
            return nativeIsBufferEmpty(mISAInstance);
        }
        // With no native instance the buffer counts as empty, which is consistent with
        // getImageCount() returning 0.
        return true;
    }

    /**
     * Sets the listener that receives image source errors.
     *
     * @param listener The listener that receives image source errors.
     */
    public void setErrorListener(ImageSourceErrorListener listener) {
        DmLog.i(TAG, "setErrorListener: Func start.");
        mErrorListener = listener;
        // The previous handle goes in and the new one comes out. The field must be updated every
        // time, or the next call passes a stale handle.
        mErrorListenerInstance = setImageSourceErrorListener(mISAInstance, listener, mErrorListenerInstance);
        DmLog.i(TAG, "setErrorListener: Func end.");
    }

    protected void destroy() {
        DmLog.i(TAG, "destroy: Func start.");
        // The listener is unregistered first, while mISAInstance still refers to a live native
        // instance. Reversing these steps would pass a destroyed handle.
        mErrorListenerInstance = setImageSourceErrorListener(mISAInstance, null, mErrorListenerInstance);
        mErrorListener = null;
        // The native destroy call's return value becomes the new handle, which the guards in the
        // other methods test.
        mISAInstance = nativeDestroyISAInstance(mISAInstance);
        DmLog.i(TAG, "destroy: Func end.");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the native instance and listener when the adapter is garbage-collected.
        destroy();
    }

    private native long nativeCreateISAInstance();

    private native long nativeDestroyISAInstance(long instance);

    /**
     * The third argument is the copy flag; addImageToBuffer always passes false.
     */
    private native void nativeAddImageToBuffer(long instance, ImageData image, boolean copy);

    private native void nativeClearBuffer(long instance);

    private native ImageData nativeISAGetImage(long instance);

    private native int nativeISAGetImageCount(long instance);

    private native void nativeStartFetching(long instance);

    private native void nativeStopFetching(long instance);

    private native boolean nativeSetNextImageToReturn(long instance, int imageId, boolean keepInBuffer);

    private native boolean nativeHasImage(long instance, int imageId);

    private native int nativeGetMaximumImageCount(long instance);

    private native void nativeSetMaximumImageCount(long instance, int limitNumber);

    private native int nativeGetBufferOverflowProtectionMode(long instance);

    private native void nativeSetBufferOverflowProtectionMode(long instance, int protectionMode);

    private native int nativeGetColourChannelUsageType(long instance);

    private native void nativeSetColourChannelUsageType(long instance, int usageType);

    private native boolean nativeIsBufferEmpty(long instance);

    /**
     * Returns the listener handle to store for the next call. Passing null as the listener is how
     * destroy() unregisters.
     */
    private native long setImageSourceErrorListener(long instance, ImageSourceErrorListener listener, long errorListenerInstance);
}
