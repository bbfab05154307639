package com.talreren.core.basic_structures;

import android.graphics.Matrix;

import com.talreren.core.util.TransformUtil;

/**
 * Represents a general figure made of two corners and a link between the corners.
 */
public class Edge implements TransformUtil.Transformable {
    public Corner startCorner;
    public Corner endCorner;

    public Edge() {
    }

    /**
     * Copy constructor; the corners are copied deeply.
     */
    Edge(Edge edge) {
        // Each corner is copied with Corner.clone, which makes a new intersection point and clones
        // both lines. A null corner stays null.
        if (edge.startCorner != null) {
            startCorner = edge.startCorner.clone();
        }

        if (edge.endCorner != null) {
            endCorner = edge.endCorner.clone();
        }
    }

    /**
     * Constructor
     *
     * @param startCorner See {@link Edge#startCorner}
     * @param endCorner   See {@link Edge#endCorner}
     */
    public Edge(Corner startCorner, Corner endCorner) {
        // Corners are stored by reference and shared with the caller; use clone() for an
        // independent edge.
        this.startCorner = startCorner;
        this.endCorner = endCorner;
    }

    @Override
    public String toString() {
        return "Edge{" +
                "startCorner=" + startCorner +
                ", endCorner=" + endCorner +
                '}';
    }

    @Override
    public Edge clone() {
        return new Edge(this);
    }

    @Override
    public Edge copy() {
        return clone();
    }

    @Override
    public Edge transformByMatrix(Matrix matrix) {
        return TransformUtil.transformShape(matrix, this);
    }
}
