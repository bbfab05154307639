/*
 * Wraps a native captured-result object, known by a long handle, behind Java getters that each
 * forward through a CppProxy to a native call on that handle. CppProxy.getInstance keeps at most
 * one live proxy per handle in a shared, lock-guarded map of weak references, so items built on
 * the same handle share one proxy. Each proxy retains the native object when built and releases it
 * once when finalized, and its map entry is then dropped if no live proxy remains.
 */
package com.talreren.core.basic_structures;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public abstract class CapturedResultItem {
    protected CppProxy cppInstance;

    protected CapturedResultItem(long instance) {
        // The proxy comes from getCppProxy, which runs here during construction, before any
        // subclass field initializers have run.
        this.cppInstance = getCppProxy(instance);
    }

    protected CppProxy getCppProxy(long instance) {
        // The base returns null, and every getter below dereferences cppInstance, so a subclass
        // overrides this to supply a proxy.
        return null;
    }

    private long getInstance() {
        return cppInstance.mInstance;
    }

    public int getType() {
        return cppInstance.getType();
    }

    public String getTargetROIDefName() {
        return cppInstance.getTargetROIDefName();
    }

    public String getTaskName() {
        return cppInstance.getTaskName();
    }

    public CapturedResultItem getReferenceItem() {
        return cppInstance.getReferenceItem();
    }

    public static class CppProxy {
        protected static final HashMap<Long, WeakReference<CppProxy>> cppProxyMap = new HashMap<>();

        public final long mInstance;

        protected static CppProxy getInstance(long instance, Class<? extends CppProxy> clazz) {
            CppProxy cppProxy = null;

            // Lookup, creation and put happen under one lock, so two threads asking for the same
            // handle get the same proxy.
            synchronized (cppProxyMap) {
                WeakReference<? extends CppProxy> cppProxyWeakReference = cppProxyMap.get(instance);
                // A missing entry and a cleared weak reference both lead to building a new proxy.
                if (cppProxyWeakReference == null || (cppProxy = cppProxyWeakReference.get()) == null) {
                    try {
                        Constructor<? extends CppProxy> constructor = clazz.getDeclaredConstructor(long.class);
                        // The proxy constructors are protected, so reflection must make them
                        // accessible; the class passed in needs a constructor taking one long.
                        constructor.setAccessible(true);

                        cppProxy = constructor.newInstance(instance);
                    } catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                             NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    cppProxyMap.put(instance, new WeakReference<>(cppProxy));
                }

                return cppProxy;
            }
        }

        protected CppProxy(long instance) {
            this.mInstance = instance;
            nativeRetain(this.mInstance);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            nativeRelease(this.mInstance);
            // Drops the cleared entry; a newer proxy for the same handle keeps its own.
            synchronized (cppProxyMap) {
                cppProxyMap.computeIfPresent(this.mInstance, (key, reference) -> reference.get() == null ? null : reference);
            }
        }

        private CapturedResultItem getReferenceItem() {
            return nativeGetReferenceItem(mInstance);
        }

        private int getType() {
            return nativeGetType(mInstance);
        }

        private String getTargetROIDefName() {
            return nativeGetTargetROIDefName(mInstance);
        }

        private String getTaskName() {
            return nativeGetTaskName(mInstance);
        }

        private native void nativeRelease(long instance);

        private native void nativeRetain(long instance);

        private native int nativeGetType(long instance);

        private native String nativeGetTargetROIDefName(long instance);

        private native String nativeGetTaskName(long instance);

        private native CapturedResultItem nativeGetReferenceItem(long instance);
    }
}
