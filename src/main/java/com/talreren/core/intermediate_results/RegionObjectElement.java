/*
 * Wraps a native region element, addressed by a long handle, so that its location, referenced
 * element and type can be read and changed from Java through a nested proxy that forwards each
 * call to native methods. A static map of weak references caches one proxy per handle. Wrapping
 * the same handle again while its proxy is still reachable reuses that proxy and its single native
 * retain. A proxy retains the handle when it is built and releases it when it is finalized.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public abstract class RegionObjectElement
{
	public static class CppProxy {
		/**
		 * Keyed by native handle; the weak values let an unused proxy be collected and finalized,
		 * which is what releases the native side.
		 */
		protected static final HashMap<Long, WeakReference<CppProxy>> cppProxyMap = new HashMap<>();

		public final long mInstance;
		protected CppProxy(long instance) {
			mInstance = instance;
			// Balanced by the single nativeRelease in finalize, so each proxy holds one native
			// reference for as long as it lives.
			nativeRetain(mInstance);
		}

		protected static CppProxy getInstance(long instance, Class<? extends CppProxy> cls) {
			CppProxy cppProxy = null;
			// HashMap is not thread-safe, so lookup and insert share one lock; a still-live
			// proxy for the same handle is reused.
			synchronized (cppProxyMap) {
				WeakReference<? extends CppProxy> cppProxyWeakReference = cppProxyMap.get(instance);
				if (null == cppProxyWeakReference || null == (cppProxy = cppProxyWeakReference.get())) {
					try {
						// Each proxy subclass must declare a constructor taking one long;
						// setAccessible lets a protected one be called from here.
						Constructor<? extends CppProxy> constructor = cls.getDeclaredConstructor(long.class);
						constructor.setAccessible(true);
						cppProxy = constructor.newInstance(instance);
					} catch (IllegalAccessException | java.lang.InstantiationException | InvocationTargetException | NoSuchMethodException e) {
						e.printStackTrace();
					}
					cppProxyMap.put(instance, new WeakReference<>(cppProxy));
				}
				return cppProxy;
			}
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			nativeRelease(mInstance);
			// Drops the cleared entry; a newer proxy for the same handle keeps its own.
			synchronized (cppProxyMap) {
				cppProxyMap.computeIfPresent(mInstance, (key, reference) -> reference.get() == null ? null : reference);
			}
		}

		private Quadrilateral getLocation()
		{
			return nativeGetLocation(mInstance);
		}

		private int setLocation(Quadrilateral location)
		{
			return nativeSetLocation(mInstance, location);
		}

		private RegionObjectElement getReferencedElement()
		{
			return nativeGetReferencedElement(mInstance);
		}

		private int getType()
		{
			return nativeGetType(mInstance);
		}

		private native void nativeRetain(long instance);
		private native void nativeRelease(long instance);
		private native Quadrilateral nativeGetLocation(long instance);
		private native int nativeSetLocation(long instance, Quadrilateral location);
		private native RegionObjectElement nativeGetReferencedElement(long instance);
		private native int nativeGetType(long instance);
	}

	protected RegionObjectElement(long instance)
	{
		cppInstance = getCppProxy(instance);
	}

	/**
	 * The constructor stores whatever this returns, and this base version returns null, so each
	 * concrete element overrides it to hand back its own proxy type.
	 */
	protected CppProxy getCppProxy(long instance)
	{
		return null;
	}

	private long getInstance()
	{
		return cppInstance.mInstance;
	}

	public Quadrilateral getLocation()
	{
		return cppInstance.getLocation();
	}

	public int setLocation(Quadrilateral location)
	{
		return cppInstance.setLocation(location);
	}

	public RegionObjectElement getReferencedElement()
	{
		return cppInstance.getReferencedElement();
	}

	public int getType()
	{
		return cppInstance.getType();
	}

	protected CppProxy cppInstance;
}
