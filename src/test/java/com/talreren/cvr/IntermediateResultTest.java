/*
 * Checks the intermediate results the router hands out during a capture. A dynamic proxy
 * implements IntermediateResultReceiver and stores each unit passed to a callback whose name ends
 * in Received, keyed by the unit's class. The tests then read units back by type. One test checks
 * the contents of each unit for a document bitmap. The other checks that unit setters change what
 * the getters return and that removing the receiver stops delivery.
 */
package com.talreren.cvr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.*;
import com.talreren.cvr.intermediate_results.IntermediateResultManager;
import com.talreren.cvr.intermediate_results.IntermediateResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntermediateResultTest extends RouterTestBase {
    /**
     * Keeps insertion order. A second unit of the same class replaces the first, so the map's size
     * counts distinct unit types.
     */
    private final Map<Class<?>, Object> units = new LinkedHashMap<>();
    private final IntermediateResultReceiver receiver = (IntermediateResultReceiver) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{IntermediateResultReceiver.class}, (proxy, method, args) -> {
                // equals and hashCode are answered by identity. Returning null from the handler
                // for these primitive results would throw instead.
                if (method.getName().equals("equals")) {
                    return proxy == args[0];
                } else if (method.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                } else if (method.getName().endsWith("Received")) {
                    // Each callback ending in Received gets the unit as its first argument, and
                    // the unit is stored under its runtime class.
                    units.put(args[0].getClass(), args[0]);
                }
                // Every method not answered above, including the callbacks, returns null, which is
                // allowed for void methods.
                return null;
            });

    @SuppressWarnings("unchecked")
    private <T> T unit(Class<T> type) {
        return (T) units.get(type);
    }

    @Test
    public void captureHandsEveryCoreUnitToTheReceiver() {
        IntermediateResultManager manager = router.getIntermediateResultManager();
        manager.addResultReceiver(receiver);
        ImageData input = ImageData.fromBitmap(documentBitmap(0));
        router.capture(input, TEMPLATE);

        // Fifteen distinct unit types reached the receiver in one capture.
        assertEquals(15, units.size());
        ColourImageUnit colour = unit(ColourImageUnit.class);
        assertSame(input, colour.getImageData());
        // The unit's hash id leads back through the manager to the same input image.
        assertSame(input, manager.getOriginalImage(colour.getOriginalImageHashId()));
        byte[] gray = unit(GrayscaleImageUnit.class).getImageData().bytes;
        assertEquals(48, gray.length);
        assertEquals(0, gray[8 + 2]);
        assertEquals(255, unit(BinaryImageUnit.class).getImageData().bytes[0] & 0xFF);

        // The corners (2,1), (4,1), (4,3), (2,3), which the contour, text zone and region below
        // are all expected to match.
        Point[] box = {new Point(2, 1), new Point(4, 1), new Point(4, 3), new Point(2, 3)};
        assertArrayEquals(box, unit(ContoursUnit.class).getContours()[0].points);
        assertEquals(-1, unit(ContoursUnit.class).getHierarchies()[0].value[0]);
        assertArrayEquals(box, unit(TextZonesUnit.class).getTextZone(0).location.points);
        PredetectedRegionElement region = unit(PredetectedRegionsUnit.class).getPredetectedRegion(0);
        assertArrayEquals(box, region.getLocation().points);
        assertEquals("PRM_GENERAL", region.getModeName());
        LineSegmentsUnit lines = unit(LineSegmentsUnit.class);
        assertEquals(4, lines.getCount());
        // The first segment is expected to end at the box's second corner.
        assertEquals(box[1], lines.getLineSegment(0).endPoint);
        assertEquals(4, unit(ShortLinesUnit.class).getShortLines().length);
        assertEquals(0, unit(TextureDetectionResultUnit.class).getXSpacing());
        assertEquals(12, unit(ScaledDownColourImageUnit.class).getImageData().bytes.length / 16);
        // These five units are only checked for presence. Using the simple name as the message
        // makes a failure say which one was missing.
        for (Class<?> type : new Class<?>[]{TransformedGrayscaleImageUnit.class, EnhancedGrayscaleImageUnit.class,
                TextureRemovedGrayscaleImageUnit.class, TextureRemovedBinaryImageUnit.class, TextRemovedBinaryImageUnit.class}) {
            assertTrue(type.getSimpleName(), units.containsKey(type));
        }
    }

    @Test
    public void settersChangeTheUnitsAndRemovalStopsDelivery() {
        IntermediateResultManager manager = router.getIntermediateResultManager();
        manager.addResultReceiver(receiver);
        router.capture(documentBitmap(0), TEMPLATE);

        LineSegmentsUnit lines = unit(LineSegmentsUnit.class);
        LineSegment extra = new LineSegment(new Point(0, 0), new Point(7, 5));
        // The new segment is added after the four from the capture, so it sits at index 4.
        assertEquals(EnumErrorCode.EC_OK, lines.addLineSegment(extra, null));
        assertSame(extra, lines.getLineSegment(4));
        assertEquals(EnumErrorCode.EC_OK, lines.removeLineSegment(0));
        // After one segment is removed only indices 0 to 3 remain, so 9 gives EC_INDEX_INVALID.
        assertEquals(EnumErrorCode.EC_INDEX_INVALID, lines.removeLineSegment(9));
        assertEquals(EnumErrorCode.EC_OK, lines.setLineSegment(0, extra, null));
        assertSame(extra, lines.getLineSegments()[0]);
        lines.removeAllLineSegments();
        assertEquals(0, lines.getCount());

        ImageData replacement = ImageData.fromBitmap(documentBitmap(9));
        BinaryImageUnit binary = unit(BinaryImageUnit.class);
        binary.setImageData(replacement);
        assertSame(replacement, binary.getImageData());
        TextureDetectionResultUnit texture = unit(TextureDetectionResultUnit.class);
        texture.setYSpacing(6);
        assertEquals(6, texture.getYSpacing());
        PredetectedRegionElement region = unit(PredetectedRegionsUnit.class).getPredetectedRegion(0);
        Quadrilateral location = new Quadrilateral();
        region.setLocation(location);
        assertSame(location, region.getLocation());
        TextZonesUnit zones = unit(TextZonesUnit.class);
        zones.addTextZone(new TextZone(), null);
        // The capture's one zone plus the added one makes two.
        assertEquals(2, zones.getCount());

        // Emptied first so the next capture can be checked for delivering nothing.
        units.clear();
        manager.removeResultReceiver(receiver);
        router.capture(documentBitmap(0), TEMPLATE);
        assertTrue(units.isEmpty());
    }
}
