/*
 * Wraps a native list of short line segments behind a handle. Callers can read all lines, one line
 * or the count, and can remove, add or replace lines. Each public method casts the cached proxy to
 * this class's proxy type and forwards to a native method. Add and replace also pass a 3x3
 * transform to the original image, flattened to nine floats.
 */
package com.talreren.core.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.LineSegment;

public class ShortLinesUnit extends IntermediateResultUnit
{
	private static class CppProxy extends IntermediateResultUnit.CppProxy {
		private static ShortLinesUnit.CppProxy getInstance(long instance) {
			// Reuses a live proxy already cached for this handle, or builds one of this proxy
			// type.
			return (ShortLinesUnit.CppProxy)IntermediateResultUnit.CppProxy.getInstance(instance, ShortLinesUnit.CppProxy.class);
		}

		protected CppProxy(long instance) {
			super(instance);
		}

		private LineSegment[] getShortLines()
		{
			return nativeGetShortLines(mInstance);
		}

		private int getCount()
		{
			return nativeGetCount(mInstance);
		}

		private LineSegment getShortLine(int index)
		{
			return nativeGetShortLine(mInstance, index);
		}

		private void removeAllShortLines()
		{
			nativeRemoveAllShortLines(mInstance);
		}

		private int removeShortLine(int index)
		{
			// The int status comes from the native side unchanged; the index is passed through
			// with no range check in Java.
			return nativeRemoveShortLine(mInstance, index);
		}

		private int addShortLine(LineSegment line, Matrix matrixToOriginalImage)
		{
			// A null matrix becomes a new Matrix, which is the identity, so getValues yields
			// 1,0,0,0,1,0,0,0,1 in row-major order. A matrix that only translates by (10,20)
			// yields 1,0,10,0,1,20,0,0,1.
			float[] matrixValues = new float[9];
			Matrix matrix = (matrixToOriginalImage == null) ? new Matrix() : matrixToOriginalImage;
			matrix.getValues(matrixValues);
			return nativeAddShortLine(mInstance, line, matrixValues);
		}

		private int setShortLine(int index, LineSegment line, Matrix matrixToOriginalImage)
		{
			float[] matrixValues = new float[9];
			// Same flattening as addShortLine: nine floats in row-major order, with the identity
			// used when no matrix is given.
			Matrix matrix = (matrixToOriginalImage == null) ? new Matrix() : matrixToOriginalImage;
			matrix.getValues(matrixValues);
			return nativeSetShortLine(mInstance, index, line, matrixValues);
		}

		private native LineSegment[] nativeGetShortLines(long instance);
		private native int nativeGetCount(long instance);
		private native LineSegment nativeGetShortLine(long instance, int index);
		private native void nativeRemoveAllShortLines(long instance);
		private native int nativeRemoveShortLine(long instance, int index);
		private native int nativeAddShortLine(long instance, LineSegment line, float[]matrixToOriginalImage);
		private native int nativeSetShortLine(long instance, int index, LineSegment line, float[]matrixToOriginalImage);
	}

	private ShortLinesUnit(long instance)
	{
		super(instance);
	}


	@Override
	protected ShortLinesUnit.CppProxy getCppProxy(long instance)
	{
		return ShortLinesUnit.CppProxy.getInstance(instance);
	}

	public LineSegment[] getShortLines()
	{
		// The cast relies on the constructor having stored the proxy returned by the overridden
		// getCppProxy.
		return ((ShortLinesUnit.CppProxy)cppInstance).getShortLines();
	}

	public int getCount()
	{
		return ((ShortLinesUnit.CppProxy)cppInstance).getCount();
	}

	public LineSegment getShortLine(int index)
	{
		return ((ShortLinesUnit.CppProxy)cppInstance).getShortLine(index);
	}

	public void removeAllShortLines()
	{
		((ShortLinesUnit.CppProxy)cppInstance).removeAllShortLines();
	}

	public int removeShortLine(int index)
	{
		return ((ShortLinesUnit.CppProxy)cppInstance).removeShortLine(index);
	}

	public int addShortLine(LineSegment line, Matrix matrixToOriginalImage)
	{
		return ((ShortLinesUnit.CppProxy)cppInstance).addShortLine(line, matrixToOriginalImage);
	}

	public int setShortLine(int index, LineSegment line, Matrix matrixToOriginalImage)
	{
		// The matrix is optional: null stands for the identity transform.
		return ((ShortLinesUnit.CppProxy)cppInstance).setShortLine(index, line, matrixToOriginalImage);
	}
}
