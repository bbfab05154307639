package com.talreren.core.basic_structures;

import android.graphics.Matrix;
import android.graphics.Point;

import com.talreren.core.util.TransformUtil;

/**
 * The Corner data structure represents an intersecting corner between two straight lines or curves.
 */
public class Corner implements TransformUtil.Transformable {
    /**
     * See {@link EnumCornerType}
     */
    public int type;
    /**
     * The intersection point between line1 and line2.
     */
    public Point intersection;
    public LineSegment line1;
    public LineSegment line2;

    public Corner() {
    }

    /**
     * Copy constructor; the point and line segments are copied deeply.
     */
    Corner(Corner corner) {
        // The type is copied by value. A null intersection or line stays null in the copy.
        type = corner.type;
        if (corner.intersection != null) {
            intersection = new Point(corner.intersection);
        }
        if (corner.line1 != null) {
            // The line segments are copied with LineSegment.clone, so the copy goes only as deep
            // as that method does.
            line1 = corner.line1.clone();
        }
        if (corner.line2 != null) {
            line2 = corner.line2.clone();
        }
    }

    /**
     * Constructor
     *
     * @param type         See {@link EnumCornerType}
     * @param intersection The intersection point between line1 and line2.
     * @param line1        See {@link Corner#line1}
     * @param line2        See {@link Corner#line2}
     */
    public Corner(int type, Point intersection, LineSegment line1, LineSegment line2) {
        // Arguments are stored by reference, not copied. Changing the passed Point or segments
        // afterwards changes this corner too.
        this.type = type;
        this.intersection = intersection;
        this.line1 = line1;
        this.line2 = line2;
    }

    @Override
    public String toString() {
        return "Corner{" +
                "type=" + type +
                ", intersection=" + intersection +
                ", line1=" + line1 +
                ", line2=" + line2 +
                '}';
    }

    @Override
    public Corner clone() {
        return new Corner(this);
    }

    @Override
    public Corner copy() {
        return clone();
    }

    @Override
    public Corner transformByMatrix(Matrix matrix) {
        return TransformUtil.transformShape(matrix, this);
    }
}
