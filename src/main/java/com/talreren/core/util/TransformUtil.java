/*
 * Applies an android.graphics.Matrix to every Point reachable through an object's fields.
 * transformShape asks the shape for a copy and collects the copy's Point and Point[] fields by
 * reflection. It also descends into fields whose types declare such fields, then maps each point
 * in place with integer truncation. With Transformable's default copy the list is empty and
 * transformShape returns null.
 */
package com.talreren.core.util;

import android.graphics.Matrix;
import android.graphics.Point;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransformUtil {

    public static <T extends Transformable> T transformShape(Matrix matrix, T shape) {
        // Points are taken from the copy, so the input shape changes too if copy shares Point
        // objects with it.
        T copy = (T) shape.copy();
        List<Point> allPoints = getAllPoints(copy);
        for (Point p : allPoints) {
            mapPointByMatrix(matrix, p);
        }
        return copy;
    }

    public static void mapPointByMatrix(Matrix matrix, Point point) {
        if (point == null) {
            return;
        }

        // Coordinates are mapped as floats and cast back to int, which truncates toward zero: 2.9
        // becomes 2 and -2.9 becomes -2.
        float[] pointBuf = new float[]{point.x, point.y};
        matrix.mapPoints(pointBuf);
        point.set((int) pointBuf[0], (int) pointBuf[1]);
    }

    public static List<Point> getAllPoints(Object obj) {
        List<Point> allPoints = new ArrayList<>();
        getAllPoints(obj, allPoints);
        return allPoints;
    }

    /**
     * Looks only at fields declared directly on clazz, not inherited ones.
     */
    public static boolean hasPointProperty(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            Class<?> fieldType = field.getType();
            if (fieldType.equals(Point.class) || fieldType.equals(Point[].class)) {
                return true;
            }
        }
        return false;
    }

    private static void getAllPoints(Object obj, List<Point> allPoints) {
        if (obj == null) {
            return;
        }

        // getDeclaredFields skips superclass fields, so points declared in a parent class are not
        // collected; static fields are read as well.
        for (Field field : obj.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Object fieldVal = field.get(obj);
                if (fieldVal == null) {
                    continue;
                }

                // Matching is by exact declared type, so a field typed as a Point subclass or as
                // Object holding a Point is not collected.
                if (field.getType().equals(Point.class)) {
                    allPoints.add((Point) fieldVal);
                } else if (field.getType().equals(Point[].class)) {
                    // Null elements of a Point[] are added too, and mapPointByMatrix skips them.
                    allPoints.addAll(Arrays.asList((Point[]) fieldVal));
                } else {
                    // Recursion enters only a field whose declared type directly declares a Point
                    // or Point[] field; lists and arrays of other types are not searched.
                    if (hasPointProperty(field.getType())) {
                        getAllPoints(fieldVal, allPoints);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public interface Transformable {
        /**
         * transformShape needs copy to return a non-null object, or it returns null.
         */
        default Transformable copy() {
            return null;
        }

        default Transformable transformByMatrix(Matrix matrix) {
            return null;
        }
    }
}
