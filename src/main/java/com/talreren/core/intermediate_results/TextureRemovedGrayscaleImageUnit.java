/*
 * Wraps a native texture-removed grayscale image result behind a handle and gives read and write
 * access to its image data. The proxy that the overridden getCppProxy returns from the shared
 * handle cache is stored by the constructor. Each accessor casts that proxy back to this class's
 * proxy type before calling the native method.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

public class TextureRemovedGrayscaleImageUnit extends IntermediateResultUnit
{
	private static class CppProxy extends IntermediateResultUnit.CppProxy {
		private static TextureRemovedGrayscaleImageUnit.CppProxy getInstance(long instance) {
			return (TextureRemovedGrayscaleImageUnit.CppProxy)IntermediateResultUnit.CppProxy.getInstance(instance, TextureRemovedGrayscaleImageUnit.CppProxy.class);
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

	private TextureRemovedGrayscaleImageUnit(long instance)
	{
		super(instance);
	}

	@Override
	protected TextureRemovedGrayscaleImageUnit.CppProxy getCppProxy(long instance)
	{
		// Hands the shared cache this class's proxy type so that a new or reused proxy matches the
		// casts below.
		return TextureRemovedGrayscaleImageUnit.CppProxy.getInstance(instance);
	}

	public ImageData getImageData()
	{
		return ((TextureRemovedGrayscaleImageUnit.CppProxy) cppInstance).getImageData();
	}

	public int setImageData(ImageData imageData)
	{
		// Passes back the native int result unchanged.
		return ((TextureRemovedGrayscaleImageUnit.CppProxy) cppInstance).setImageData(imageData);
	}
}
