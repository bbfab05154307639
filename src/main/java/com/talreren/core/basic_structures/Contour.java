/*
 * Holds an object's outline as an array of Android points, with deep cloning and matrix
 * transformation through TransformUtil.
 */
package com.talreren.core.basic_structures;

import android.graphics.Matrix;
import android.graphics.Point;

import com.talreren.core.util.TransformUtil;

import java.util.Arrays;

/**
 * The contour of an object.
 */
public class Contour implements TransformUtil.Transformable {
    public Point[] points;

    public Contour() {
    }

    /**
     * Copy constructor; the points are copied deeply.
     */
    Contour(Contour contour) {
        // A null points array stays null in the copy; otherwise each Point is built anew, so the
        // copy shares no point with the source.
        if (contour.points != null) {
            points = new Point[contour.points.length];
            for (int i = 0; i < contour.points.length; i++) {
                points[i] = new Point(contour.points[i]);
            }
        }
    }

    /**
     * Constructor
     *
     * @param points See {@link Contour#points}
     */
    public Contour(Point[] points) {
        // The array is stored as given, so later changes to it show through this contour.
        this.points = points;
    }

    @Override
    public String toString() {
        return "Contour{" +
                "points=" + Arrays.toString(points) +
                '}';
    }

    @Override
    public Contour clone() {
        return new Contour(this);
    }

    @Override
    public Contour copy() {
        // copy and clone both end in the deep copy constructor.
        return clone();
    }

    @Override
    public Contour transformByMatrix(Matrix matrix) {
        return TransformUtil.transformShape(matrix, this);
    }
}
