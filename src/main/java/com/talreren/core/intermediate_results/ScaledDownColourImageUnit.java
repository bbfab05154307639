/*
 * Wraps a native scaled-down colour image result behind a handle and lets callers read or replace
 * its image data. The overridden getCppProxy obtains the per-handle cached proxy of this class's
 * type, and every accessor casts the stored proxy back to that type before forwarding to native
 * code.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

public class ScaledDownColourImageUnit extends IntermediateResultUnit
{
	private static class CppProxy extends IntermediateResultUnit.CppProxy {
		private static ScaledDownColourImageUnit.CppProxy getInstance(long instance) {
			return (ScaledDownColourImageUnit.CppProxy)IntermediateResultUnit.CppProxy.getInstance(instance, ScaledDownColourImageUnit.CppProxy.class);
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

	private ScaledDownColourImageUnit(long instance)
	{
		super(instance);
	}

	@Override
	protected ScaledDownColourImageUnit.CppProxy getCppProxy(long instance)
	{
		// Passes this class's proxy type so a new proxy for an unseen handle is built with the
		// matching constructor.
		return ScaledDownColourImageUnit.CppProxy.getInstance(instance);
	}

	public ImageData getImageData()
	{
		return ((ScaledDownColourImageUnit.CppProxy) cppInstance).getImageData();
	}

	public int setImageData(ImageData imageData)
	{
		// The int result comes straight back from the native setter without being checked here.
		return ((ScaledDownColourImageUnit.CppProxy) cppInstance).setImageData(imageData);
	}
}
