package com.talreren.core.basic_structures;

import android.graphics.Matrix;
import android.graphics.Point;

import com.talreren.core.util.TransformUtil;

import java.util.Arrays;

/**
 * A quadrilateral given by its four corner points.
 */
public class Quadrilateral implements TransformUtil.Transformable {
    public Point[] points;

    public Quadrilateral() {
        points = new Point[]{new Point(), new Point(), new Point(), new Point()};
    }

    /**
     * The points are stored by reference, so later changes to the caller's Point objects show up
     * in this quadrilateral.
     */
    public Quadrilateral(Point point1, Point point2, Point point3, Point point4) {
        points = new Point[]{point1, point2, point3, point4};
    }

    /**
     * Copy constructor; the points are copied deeply and a null point stays null.
     */
    Quadrilateral(Quadrilateral quadrilateral) {
        if (quadrilateral.points != null) {
            points = new Point[quadrilateral.points.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = quadrilateral.points[i] == null ? null : new Point(quadrilateral.points[i]);
            }
        }
    }

    @Override
    public String toString() {
        return "Quadrilateral{" +
                "points=" + Arrays.toString(points) +
                '}';
    }

    @Override
    public Quadrilateral clone() {
        return new Quadrilateral(this);
    }

    @Override
    public Quadrilateral copy() {
        return clone();
    }

    @Override
    public Quadrilateral transformByMatrix(Matrix matrix) {
        return TransformUtil.transformShape(matrix, this);
    }
}
