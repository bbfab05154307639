package com.talreren.core.basic_structures;

import android.graphics.Matrix;
import android.graphics.Point;

import com.talreren.core.util.TransformUtil;

/**
 * Defines a line segment.
 */
public class LineSegment implements TransformUtil.Transformable {
    public Point startPoint;
    public Point endPoint;

    /**
     * Stays -1 unless set by the native-side constructor or copied by the copy constructor.
     */
    private int id = -1;

    public LineSegment() {

    }

    /**
     * Initializes a LineSegment object based on the specified starting and ending points.
     * @param startPoint The starting point of the line segment.
     * @param endPoint The ending point of the line segment.
     */
    public LineSegment(Point startPoint, Point endPoint) {
        // The points are stored by reference, so later changes to the caller's Point objects show
        // up in this segment.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * Deep copy: each non-null point is copied into a new Point, a null point stays null, and the
     * id is carried over.
     */
    LineSegment(LineSegment other) {
        if (other.startPoint != null) {
            this.startPoint = new Point(other.startPoint);
        }
        if (other.endPoint != null) {
            this.endPoint = new Point(other.endPoint);
        }
        this.id = other.id;
    }

    /**
     * Called in the jni layer.
     */
    private LineSegment(Point startPoint, Point endPoint, int id) {
        this(startPoint, endPoint);
        this.id = id;
    }

    @Override
    public String toString() {
        return "LineSegment{" +
                "startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                ", id=" + id +
                '}';
    }

    @Override
    public LineSegment clone() {
        // Built with the copy constructor rather than Object.clone(), so it needs no Cloneable and
        // shares no Point with the original.
        return new LineSegment(this);
    }

    @Override
    public LineSegment copy() {
        return clone();
    }

    /**
     * Returns this line segment transformed by the given matrix.
     *
     * @param matrix The transformation matrix.
     * @return The transformed line segment.
     */
    @Override
    public LineSegment transformByMatrix(Matrix matrix) {
        return TransformUtil.transformShape(matrix, this);
    }
}
