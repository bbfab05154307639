/*
 * Wraps a native collection of text zones behind a handle. Callers can list the zones, fetch one
 * by index, count them, remove one or all, and add or replace a zone. Each public method casts the
 * cached proxy to this class's proxy type and forwards to a native method. Add and replace also
 * send a transform to the original image, flattened to nine floats.
 */
package com.talreren.core.intermediate_results;

import android.graphics.Matrix;

public class TextZonesUnit extends IntermediateResultUnit
{
	private static class CppProxy extends IntermediateResultUnit.CppProxy {
		private static TextZonesUnit.CppProxy getInstance(long instance) {
			// Looks up the shared handle cache, creating a proxy of this type when none is live.
			return (TextZonesUnit.CppProxy)IntermediateResultUnit.CppProxy.getInstance(instance, TextZonesUnit.CppProxy.class);
		}

		protected CppProxy(long instance) {
			super(instance);
		}

		private TextZone[] getTextZones()
		{
			return nativeGetTextZones(mInstance);
		}

		public int getCount()
		{
			return nativeGetCount(mInstance);
		}

		public TextZone getTextZone(int index)
		{
			return nativeGetTextZone(mInstance, index);
		}

		public void removeAllTextZones()
		{
			nativeRemoveAllTextZones(mInstance);
		}

		public int removeTextZone(int index)
		{
			// The index goes to native code unchecked, and the returned int is passed back
			// untouched.
			return nativeRemoveTextZone(mInstance, index);
		}

		private int addTextZone(TextZone textZone, Matrix matrixToOriginalImage)
		{
			// getValues writes the 3x3 matrix row by row; with a null argument the identity is
			// used, giving 1,0,0,0,1,0,0,0,1, and a scale by 2 gives 2,0,0,0,2,0,0,0,1.
			float[] matrixValues = new float[9];
			Matrix matrix = (matrixToOriginalImage == null) ? new Matrix() : matrixToOriginalImage;
			matrix.getValues(matrixValues);
			return nativeAddTextZone(mInstance, textZone, matrixValues);
		}

		private int setTextZone(int index, TextZone textZone, Matrix matrixToOriginalImage)
		{
			float[] matrixValues = new float[9];
			// Flattened the same way as in addTextZone.
			Matrix matrix = (matrixToOriginalImage == null) ? new Matrix() : matrixToOriginalImage;
			matrix.getValues(matrixValues);
			return nativeSetTextZone(mInstance, index, textZone, matrixValues);
		}

		private native TextZone[] nativeGetTextZones(long instance);
		private native int nativeGetCount(long instance);
		private native TextZone nativeGetTextZone(long instance, int index);
		private native void nativeRemoveAllTextZones(long instance);
		private native int nativeRemoveTextZone(long instance, int index);
		private native int nativeAddTextZone(long instance, TextZone textZone, float[] matrixToOriginalImage);
		private native int nativeSetTextZone(long instance, int index, TextZone textZone, float[] matrixToOriginalImage);
	}

	private TextZonesUnit(long instance)
	{
		super(instance);
	}

	@Override
	protected TextZonesUnit.CppProxy getCppProxy(long instance)
	{
		return TextZonesUnit.CppProxy.getInstance(instance);
	}

	public TextZone[] getTextZones()
	{
		return ((TextZonesUnit.CppProxy) cppInstance).getTextZones();
	}

	public int getCount()
	{
		return ((TextZonesUnit.CppProxy) cppInstance).getCount();
	}

	public TextZone getTextZone(int index)
	{
		return ((TextZonesUnit.CppProxy) cppInstance).getTextZone(index);
	}

	public void removeAllTextZones()
	{
		((TextZonesUnit.CppProxy) cppInstance).removeAllTextZones();
	}

	public int removeTextZone(int index)
	{
		return ((TextZonesUnit.CppProxy) cppInstance).removeTextZone(index);
	}

	public int addTextZone(TextZone textZone, Matrix matrixToOriginalImage)
	{
		// A null matrix is accepted and treated as the identity.
		return ((TextZonesUnit.CppProxy) cppInstance).addTextZone(textZone, matrixToOriginalImage);
	}

	public int setTextZone(int index, TextZone textZone, Matrix matrixToOriginalImage)
	{
		return ((TextZonesUnit.CppProxy) cppInstance).setTextZone(index, textZone, matrixToOriginalImage);
	}
}
