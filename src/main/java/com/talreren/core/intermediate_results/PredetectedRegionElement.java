package com.talreren.core.intermediate_results;

/**
 * The PredetectedRegionElement class represents a model with a region specification and optional mode.
 */
public class PredetectedRegionElement extends RegionObjectElement{
    /**
     * Wraps a native element that already exists.
     */
    private PredetectedRegionElement(long instance) {
        super(instance);
    }

    /**
     * Creates a new native element first and hands its pointer to the superclass, which wraps it
     * in a proxy.
     */
    public PredetectedRegionElement() {
        super(nativeCreateInstance());
    }

    /**
     * Called during superclass construction, so it uses only the static proxy cache.
     */
    @Override
    protected CppProxy getCppProxy(long instance) { return CppProxy.getInstance(instance); }

    /**
     * Get the mode name selected for detection of this predetected region.
     * @return The mode name.
     */
    public String getModeName()
    {
        return ((CppProxy) cppInstance).getModeName();
    }

    private static class CppProxy extends RegionObjectElement.CppProxy{

        protected CppProxy(long nativeInstance) {
            super(nativeInstance);
        }

        private static CppProxy getInstance(long nativeInstance) {
            return (CppProxy) getInstance(nativeInstance, CppProxy.class);
        }

        private String getModeName()
        {
            return nativeGetModeName(mInstance);
        }

        private native String nativeGetModeName(long nativeInstance);
    }

    private static native long nativeCreateInstance();
}
