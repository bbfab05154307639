/*
 * Wraps a native texture detection result behind a handle and exposes its horizontal and vertical
 * spacing as integers for reading and writing. The overridden getCppProxy obtains the cached
 * per-handle proxy of this class's type. Each accessor casts the stored proxy to that type and
 * calls the matching native getter or setter.
 */
package com.talreren.core.intermediate_results;

public class TextureDetectionResultUnit extends IntermediateResultUnit
{
	private static class CppProxy extends IntermediateResultUnit.CppProxy {
		private static TextureDetectionResultUnit.CppProxy getInstance(long instance) {
			// Creates or reuses the cached proxy for this handle, typed as this class's proxy.
			return (TextureDetectionResultUnit.CppProxy)IntermediateResultUnit.CppProxy.getInstance(instance, TextureDetectionResultUnit.CppProxy.class);
		}

		protected CppProxy(long instance) {
			super(instance);
		}

		private int getXSpacing()
		{
			return nativeGetXSpacing(mInstance);
		}

		private void setXSpacing(int xSpacing)
		{
			// Unlike the image setters in this package, the spacing setters return nothing, so no
			// native status reaches the caller.
			nativeSetXSpacing(mInstance, xSpacing);
		}

		private int getYSpacing()
		{
			return nativeGetYSpacing(mInstance);
		}

		private void setYSpacing(int ySpacing)
		{
			nativeSetYSpacing(mInstance, ySpacing);
		}

		private native int nativeGetXSpacing(long instance);
		private native int nativeGetYSpacing(long instance);
		private native void nativeSetXSpacing(long instance, int xSpacing);
		private native void nativeSetYSpacing(long instance, int ySpacing);
	}

	private TextureDetectionResultUnit(long instance)
	{
		super(instance);
	}

	@Override
	protected TextureDetectionResultUnit.CppProxy getCppProxy(long instance)
	{
		return TextureDetectionResultUnit.CppProxy.getInstance(instance);
	}

	public int getXSpacing()
	{
		return ((TextureDetectionResultUnit.CppProxy) cppInstance).getXSpacing();
	}

	public void setXSpacing(int xSpacing)
	{
		((TextureDetectionResultUnit.CppProxy) cppInstance).setXSpacing(xSpacing);
	}

	public int getYSpacing()
	{
		return ((TextureDetectionResultUnit.CppProxy) cppInstance).getYSpacing();
	}

	public void setYSpacing(int ySpacing)
	{
		((TextureDetectionResultUnit.CppProxy) cppInstance).setYSpacing(ySpacing);
	}
}
