/*
 * Keeps the receivers for one native instance, created in the constructor and destroyed in
 * finalize. For each unit, native code calls onUnitReceived, which looks the named callback up by
 * reflection and invokes it on every receiver unless routerState reports inactive.
 */
package com.talreren.cvr.intermediate_results.native_irr;

import com.talreren.core.intermediate_results.IntermediateResultExtraInfo;
import com.talreren.cvr.intermediate_results.IntermediateResultReceiver;
import com.talreren.cvr.storage.RouterState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Native side of the intermediate result receivers. The native instance calls back
 * onUnitReceived for each unit, which goes to every receiver while the RouterState allows it.
 */
public final class NativeReceiverController {
    /**
     * Copy-on-write, so receivers may be added or removed while a unit is being dispatched.
     */
    private final CopyOnWriteArrayList<IntermediateResultReceiver> receivers = new CopyOnWriteArrayList<>();
    private final RouterState routerState;
    private long nativeInstance;

    public NativeReceiverController(RouterState routerState) {
        this.routerState = routerState;
        nativeInstance = nativeCreateInstance(this);
    }

    public long getNativeInstance() {
        return nativeInstance;
    }

    public void addReceiver(IntermediateResultReceiver receiver) {
        // Null is ignored, and addIfAbsent keeps a receiver from being registered twice.
        if (receiver != null) {
            receivers.addIfAbsent(receiver);
        }
    }

    public void removeReceiver(IntermediateResultReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Called from native code with the name of the IntermediateResultReceiver callback that takes
     * the unit.
     */
    private void onUnitReceived(String callbackName, Object unit, IntermediateResultExtraInfo info)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (!routerState.isActive()) {
            return;
        }
        // getMethod needs the unit's exact runtime class as the parameter type, so a subclass of
        // the declared unit type finds no method and throws NoSuchMethodException.
        Method callback = IntermediateResultReceiver.class.getMethod(callbackName, unit.getClass(), IntermediateResultExtraInfo.class);
        for (IntermediateResultReceiver receiver : receivers) {
            // A receiver that throws stops the loop; its exception arrives wrapped in
            // InvocationTargetException.
            callback.invoke(receiver, unit, info);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        nativeInstance = nativeDestroyInstance(nativeInstance);
    }

    private native long nativeCreateInstance(NativeReceiverController controller);

    private native long nativeDestroyInstance(long instance);
}
