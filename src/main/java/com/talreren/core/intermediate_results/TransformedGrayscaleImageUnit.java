/*
 * Wraps a native transformed grayscale image result behind a handle and exposes its image data for
 * reading and replacement. The constructor keeps the cached per-handle proxy supplied by the
 * overridden getCppProxy. The accessors cast it to this class's proxy type and forward each call
 * to a native method.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

public class TransformedGrayscaleImageUnit extends IntermediateResultUnit
{
	private static class CppProxy extends IntermediateResultUnit.CppProxy {
		private static TransformedGrayscaleImageUnit.CppProxy getInstance(long instance) {
			return (TransformedGrayscaleImageUnit.CppProxy)IntermediateResultUnit.CppProxy.getInstance(instance, TransformedGrayscaleImageUnit.CppProxy.class);
		}

		protected CppProxy(long instance) {
			super(instance);
		}

		private ImageData getImageData()
		{
			return nativeGetImageData(mInstance);
		}

		private int setImageData(ImageData imageData)
		{
			return nativeSetImageData(mInstance, imageData);
		}

		private native ImageData nativeGetImageData(long instance);
		private native int nativeSetImageData(long instance, ImageData imageData);
	}

	private TransformedGrayscaleImageUnit(long instance)
	{
		super(instance);
	}

	@Override
	protected TransformedGrayscaleImageUnit.CppProxy getCppProxy(long instance)
	{
		// Asks the shared cache for a proxy of this class's type, building one only when no live
		// proxy exists for the handle.
		return TransformedGrayscaleImageUnit.CppProxy.getInstance(instance);
	}

	public ImageData getImageData()
	{
		return ((TransformedGrayscaleImageUnit.CppProxy) cppInstance).getImageData();
	}

	public int setImageData(ImageData imageData)
	{
		// Whatever int the native setter returns is handed straight to the caller.
		return ((TransformedGrayscaleImageUnit.CppProxy) cppInstance).setImageData(imageData);
	}
}
