/*
 * Wraps a native texture-removed binary image result behind a handle and lets callers read or
 * replace its image data. The overridden getCppProxy fetches this class's proxy from the shared
 * per-handle cache. Both accessors cast the stored proxy to that type and forward to native code.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

public class TextureRemovedBinaryImageUnit extends IntermediateResultUnit
{
	private static class CppProxy extends IntermediateResultUnit.CppProxy {
		private static TextureRemovedBinaryImageUnit.CppProxy getInstance(long instance) {
			return (TextureRemovedBinaryImageUnit.CppProxy)IntermediateResultUnit.CppProxy.getInstance(instance, TextureRemovedBinaryImageUnit.CppProxy.class);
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

	private TextureRemovedBinaryImageUnit(long instance)
	{
		super(instance);
	}

	@Override
	protected TextureRemovedBinaryImageUnit.CppProxy getCppProxy(long instance)
	{
		// The class literal tells the shared cache which proxy type to construct for a new handle.
		return TextureRemovedBinaryImageUnit.CppProxy.getInstance(instance);
	}

	public ImageData getImageData()
	{
		return ((TextureRemovedBinaryImageUnit.CppProxy) cppInstance).getImageData();
	}

	public int setImageData(ImageData imageData)
	{
		// The native setter's int result is returned without interpretation.
		return ((TextureRemovedBinaryImageUnit.CppProxy) cppInstance).setImageData(imageData);
	}
}
