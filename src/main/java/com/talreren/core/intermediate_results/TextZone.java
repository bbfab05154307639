/*
 * Plain data holder pairing a quadrilateral location with indices of character contours.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;

public class TextZone
{
	public Quadrilateral location;
	public int[] charContoursIndices;

	public TextZone()
	{
		location = new Quadrilateral();
		charContoursIndices = new int[0];
	}

	/**
	 * Stores both arguments as given, without copying the array.
	 */
	private TextZone(Quadrilateral location, int[] charContoursIndices)
	{
		this.location = location;
		this.charContoursIndices = charContoursIndices;
	}
}
