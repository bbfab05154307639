/*
 * Moves each geometric type by a translation of (10, 20) and checks that transformByMatrix returns
 * a moved copy while the original keeps its points, and that clone copies points rather than
 * sharing them.
 */
package com.talreren.core.basic_structures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Matrix;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
    private final Matrix shift = new Matrix();

    {
        // JUnit builds a new instance for each test, so this initializer gives each test a fresh
        // translation.
        shift.setTranslate(10, 20);
    }

    private static LineSegment line(int x1, int y1, int x2, int y2) {
        return new LineSegment(new Point(x1, y1), new Point(x2, y2));
    }

    @Test
    public void cloneAndTransformGiveMovedCopiesAndKeepTheOriginal() {
        Contour contour = new Contour(new Point[]{new Point(1, 2), new Point(3, 4)});
        Contour movedContour = contour.transformByMatrix(shift);
        // (1, 2) plus (10, 20) gives (11, 22).
        assertEquals(new Point(11, 22), movedContour.points[0]);
        assertEquals(new Point(1, 2), contour.points[0]);
        // assertNotSame fails if clone reused the original Point objects.
        assertNotSame(contour.points[1], contour.clone().points[1]);

        LineSegment segment = line(0, 0, 5, 5);
        LineSegment movedSegment = segment.transformByMatrix(shift);
        assertEquals(new Point(15, 25), movedSegment.endPoint);
        assertEquals(new Point(5, 5), segment.endPoint);

        Corner corner = new Corner(1, new Point(5, 5), line(0, 0, 5, 5), line(5, 5, 9, 0));
        Corner movedCorner = corner.transformByMatrix(shift);
        assertEquals(new Point(15, 25), movedCorner.intersection);
        // The corner's lines move too: the end of line2 goes from (9, 0) to (19, 20).
        assertEquals(new Point(19, 20), movedCorner.line2.endPoint);
        assertEquals(new Point(9, 0), corner.line2.endPoint);
        assertNotSame(corner.line1.startPoint, corner.clone().line1.startPoint);

        // The end corner has null lines; the edge still transforms, moving its intersection from
        // (9, 0) to (19, 20).
        Edge edge = new Edge(corner, new Corner(2, new Point(9, 0), null, null));
        Edge movedEdge = edge.transformByMatrix(shift);
        assertEquals(new Point(19, 20), movedEdge.endCorner.intersection);
        // The start corner's first line starts at (0, 0), which moves to (10, 20).
        assertEquals(new Point(10, 20), movedEdge.startCorner.line1.startPoint);
        assertEquals(new Point(9, 0), edge.endCorner.intersection);

        Quadrilateral quad = new Quadrilateral(new Point(0, 0), new Point(4, 0), new Point(4, 4), new Point(0, 4));
        Quadrilateral movedQuad = quad.transformByMatrix(shift);
        assertEquals(new Point(14, 24), movedQuad.points[2]);
        assertEquals(new Point(4, 4), quad.points[2]);
        assertNotSame(quad.points[0], quad.clone().points[0]);
    }
}
