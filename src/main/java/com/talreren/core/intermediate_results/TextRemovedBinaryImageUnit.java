/*
 * Wraps a native text-removed binary image result behind a handle and exposes its image data for
 * reading and replacement. The constructor keeps the per-handle proxy that the overridden
 * getCppProxy returns. The two accessors cast that proxy to this class's proxy type and forward to
 * native code.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

public class TextRemovedBinaryImageUnit extends IntermediateResultUnit
{
	private static class CppProxy extends IntermediateResultUnit.CppProxy {
		private static TextRemovedBinaryImageUnit.CppProxy getInstance(long instance) {
			return (TextRemovedBinaryImageUnit.CppProxy)IntermediateResultUnit.CppProxy.getInstance(instance, TextRemovedBinaryImageUnit.CppProxy.class);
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

	private TextRemovedBinaryImageUnit(long instance)
	{
		super(instance);
	}

	@Override
	protected TextRemovedBinaryImageUnit.CppProxy getCppProxy(long instance)
	{
		// Supplies this class's proxy type so the shared cache builds or reuses the right kind of
		// proxy.
		return TextRemovedBinaryImageUnit.CppProxy.getInstance(instance);
	}

	public ImageData getImageData()
	{
		return ((TextRemovedBinaryImageUnit.CppProxy) cppInstance).getImageData();
	}

	public int setImageData(ImageData imageData)
	{
		// Returns the native setter's int result as received.
		return ((TextRemovedBinaryImageUnit.CppProxy) cppInstance).setImageData(imageData);
	}
}
