package com.talreren.core.basic_structures;

/**
 * Four integers, such as one entry of a contour hierarchy.
 */
public class Vector4 {
    public int[] value;

    public Vector4(int v1, int v2, int v3, int v4) {
        value = new int[]{v1, v2, v3, v4};
    }
}
