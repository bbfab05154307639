package com.talreren.cvr.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.cvr.NativeLoader;
import com.talreren.cvr.intermediate_results.native_irr.NativeReceiverController;
import com.talreren.cvr.storage.RouterState;

/**
 * Class of IntermediateResultManager
 * This is to manage IntermediateResultReceiver.
 */
public class IntermediateResultManager {
    /**
     * Passed as the first argument of every native call on this manager; it never changes after
     * construction.
     */
    private final long mInstance;
    private RouterState mRouterState;

    static {
        // Runs before any native method of this class can be called.
        NativeLoader.init();
    }

    private IntermediateResultManager(long instance) {
        mInstance = instance;
    }

    private native void nativeAddResultReceiver(long instance, long receiverInstance);

    private native ImageData nativeGetOriginalImage(long instance, String imageId);

    private native void nativeRemoveResultReceiver(long instance, long receiverInstance);

    private void destroy() {
        removeResultReceiverController();
    }

    /**
     * Allows adding callbacks to monitor intermediate results for all activated tasks.
     *
     * @param receiver An object of the IntermediateResultReceiver class. It is a collection of callbacks.
     */
    public void addResultReceiver(IntermediateResultReceiver receiver) {
        // The controller is created lazily and registered with native code only once. Later
        // receivers join the same controller.
        if (nativeIRR == null) {
            // setRouterState must be called before the first receiver is added; otherwise this
            // throws AssertionError.
            if (mRouterState == null) {
                throw new AssertionError();
            }
            nativeIRR = new NativeReceiverController(mRouterState);
            nativeAddResultReceiver(mInstance, nativeIRR.getNativeInstance());
        }
        if (nativeIRR != null) {
            nativeIRR.addReceiver(receiver);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Unregisters the controller when the manager is collected, so native code no longer
        // refers to it.
        destroy();
    }

    /**
     * Allows obtaining the original image data
     *
     * @param resultId the id of the original image
     * @return The original image data
     */
    public ImageData getOriginalImage(String resultId) {
        return nativeGetOriginalImage(mInstance, resultId);
    }

    /**
     * Allows removing callbacks added by the addResultReceiver() method.
     *
     * @param receiver An object of the IntermediateResultReceiver class. It is a collection of callbacks.
     */
    public void removeResultReceiver(IntermediateResultReceiver receiver) {
        // This does nothing if no receiver was ever added or the controller was already cleared.
        if (nativeIRR != null) {
            nativeIRR.removeReceiver(receiver);
        }
    }

    private NativeReceiverController nativeIRR = null;

    void removeResultReceiverController() {
        if (nativeIRR != null) {
            nativeRemoveResultReceiver(mInstance, nativeIRR.getNativeInstance());
            // Cleared so that the next addResultReceiver builds a new controller and registers it
            // again. A second call does nothing.
            nativeIRR = null;
        }
    }

    void setRouterState(RouterState routerState) {
        // Only controllers created afterwards take this object. An existing controller keeps the
        // reference it got earlier.
        this.mRouterState = routerState;
    }
}
