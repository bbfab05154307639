// Stand-in for the core native library's intermediate result units and region elements: each
// handle holds a UnitState or ElementState; getters return what the pipeline or a setter put there.
package nativestub;

import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Vector4;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.core.intermediate_results.PredetectedRegionElement;
import com.talreren.core.intermediate_results.RegionObjectElement;
import com.talreren.core.intermediate_results.TextZone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric shadows for the intermediate-result unit and region-element proxies: each native
 * handle is looked up through NativeStandIn to a UnitState or ElementState, so getters return
 * whatever a setter or other code stored there. Item lists are read and changed under a lock on
 * the list, and an out-of-range index gives null or EC_INDEX_INVALID instead of an exception.
 * Retain and release do nothing, the matrixValues arguments are ignored, and nativeCreateInstance
 * is the only place a new ElementState handle is made.
 */
public final class UnitShadows {
    private UnitShadows() {
    }

    /** The content of one unit. */
    public static class UnitState {
        public long type;
        public String hashId;
        public String originalImageHashId;
        public ImageTag originalImageTag;
        public ImageData imageData;
        public final List<Object> items = new ArrayList<>();
        public Vector4[] hierarchies = new Vector4[0];
        public int xSpacing;
        public int ySpacing;
    }

    /** The content of one region element. */
    public static class ElementState {
        public Quadrilateral location = new Quadrilateral();
        public int type;
        public String modeName = "PRM_GENERAL";
    }

    @Implements(IntermediateResultUnit.CppProxy.class)
    public static class Unit {
        static UnitState state(long instance) {
            return NativeStandIn.get(instance);
        }

        @SuppressWarnings("unchecked")
        static <T> T[] all(long instance, Class<T> type) {
            List<Object> items = state(instance).items;
            synchronized (items) {
                return items.toArray((T[]) Array.newInstance(type, 0));
            }
        }

        static int count(long instance) {
            return state(instance).items.size();
        }

        @SuppressWarnings("unchecked")
        static <T> T at(long instance, int index) {
            List<Object> items = state(instance).items;
            synchronized (items) {
                return index >= 0 && index < items.size() ? (T) items.get(index) : null;
            }
        }

        static void clear(long instance) {
            state(instance).items.clear();
        }

        static int remove(long instance, int index) {
            List<Object> items = state(instance).items;
            synchronized (items) {
                if (index < 0 || index >= items.size()) {
                    return EnumErrorCode.EC_INDEX_INVALID;
                }
                items.remove(index);
                return EnumErrorCode.EC_OK;
            }
        }

        static int add(long instance, Object item) {
            if (item == null) {
                return EnumErrorCode.EC_NULL_POINTER;
            }
            state(instance).items.add(item);
            return EnumErrorCode.EC_OK;
        }

        static int set(long instance, int index, Object item) {
            List<Object> items = state(instance).items;
            synchronized (items) {
                if (index < 0 || index >= items.size()) {
                    return EnumErrorCode.EC_INDEX_INVALID;
                }
                items.set(index, item);
                return EnumErrorCode.EC_OK;
            }
        }

        static int setImage(long instance, ImageData image) {
            if (image == null) {
                return EnumErrorCode.EC_NULL_POINTER;
            }
            state(instance).imageData = image;
            return EnumErrorCode.EC_OK;
        }

        @Implementation
        protected void nativeRetain(long instance) {
        }

        @Implementation
        protected void nativeRelease(long instance) {
        }

        @Implementation
        protected ImageTag nativeGetImageTag(long instance) {
            return state(instance).originalImageTag;
        }

        @Implementation
        protected String nativeGetHashId(long instance) {
            return state(instance).hashId;
        }

        @Implementation
        protected String nativeGetOriginalImageHashId(long instance) {
            return state(instance).originalImageHashId;
        }

        /** The units are in original image coordinates: every matrix is the identity. */
        @Implementation
        protected float[] nativeGetTransformMatrixValues(long instance, int matrixType) {
            return new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
        }

        @Implementation
        protected long nativeGetType(long instance) {
            return state(instance).type;
        }
    }

    // Robolectric looks for a shadow method on the shadow of the class that declares the native, so
    // each image unit declares its own pair.
    @Implements(className = "com.talreren.core.intermediate_results.BinaryImageUnit$CppProxy")
    public static class Binary extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.ColourImageUnit$CppProxy")
    public static class Colour extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.EnhancedGrayscaleImageUnit$CppProxy")
    public static class EnhancedGrayscale extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.GrayscaleImageUnit$CppProxy")
    public static class Grayscale extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.ScaledDownColourImageUnit$CppProxy")
    public static class ScaledDownColour extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.TextRemovedBinaryImageUnit$CppProxy")
    public static class TextRemovedBinary extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.TextureRemovedBinaryImageUnit$CppProxy")
    public static class TextureRemovedBinary extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.TextureRemovedGrayscaleImageUnit$CppProxy")
    public static class TextureRemovedGrayscale extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.TransformedGrayscaleImageUnit$CppProxy")
    public static class TransformedGrayscale extends Unit {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return state(instance).imageData;
        }

        @Implementation
        protected int nativeSetImageData(long instance, ImageData image) {
            return setImage(instance, image);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.ContoursUnit$CppProxy")
    public static class Contours extends Unit {
        @Implementation
        protected Contour[] nativeGetContours(long instance) {
            return all(instance, Contour.class);
        }

        @Implementation
        protected int nativeGetCount(long instance) {
            return count(instance);
        }

        @Implementation
        protected Vector4[] nativeGetHierarchies(long instance) {
            return state(instance).hierarchies;
        }

        @Implementation
        protected int nativeSetContours(long instance, Contour[] contours, Vector4[] hierarchies, float[] matrixValues) {
            if (contours == null || hierarchies == null) {
                return EnumErrorCode.EC_NULL_POINTER;
            }
            UnitState state = state(instance);
            synchronized (state.items) {
                state.items.clear();
                state.items.addAll(java.util.Arrays.asList((Object[]) contours));
                state.hierarchies = hierarchies;
            }
            return EnumErrorCode.EC_OK;
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.LineSegmentsUnit$CppProxy")
    public static class LineSegments extends Unit {
        @Implementation
        protected LineSegment[] nativeGetLineSegments(long instance) {
            return all(instance, LineSegment.class);
        }

        @Implementation
        protected int nativeGetCount(long instance) {
            return count(instance);
        }

        @Implementation
        protected LineSegment nativeGetLineSegment(long instance, int index) {
            return at(instance, index);
        }

        @Implementation
        protected void nativeRemoveAllLineSegments(long instance) {
            clear(instance);
        }

        @Implementation
        protected int nativeRemoveLineSegment(long instance, int index) {
            return remove(instance, index);
        }

        @Implementation
        protected int nativeAddLineSegment(long instance, LineSegment line, float[] matrixValues) {
            return add(instance, line);
        }

        @Implementation
        protected int nativeSetLineSegment(long instance, int index, LineSegment line, float[] matrixValues) {
            return set(instance, index, line);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.ShortLinesUnit$CppProxy")
    public static class ShortLines extends Unit {
        @Implementation
        protected LineSegment[] nativeGetShortLines(long instance) {
            return all(instance, LineSegment.class);
        }

        @Implementation
        protected int nativeGetCount(long instance) {
            return count(instance);
        }

        @Implementation
        protected LineSegment nativeGetShortLine(long instance, int index) {
            return at(instance, index);
        }

        @Implementation
        protected void nativeRemoveAllShortLines(long instance) {
            clear(instance);
        }

        @Implementation
        protected int nativeRemoveShortLine(long instance, int index) {
            return remove(instance, index);
        }

        @Implementation
        protected int nativeAddShortLine(long instance, LineSegment line, float[] matrixValues) {
            return add(instance, line);
        }

        @Implementation
        protected int nativeSetShortLine(long instance, int index, LineSegment line, float[] matrixValues) {
            return set(instance, index, line);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.TextZonesUnit$CppProxy")
    public static class TextZones extends Unit {
        @Implementation
        protected TextZone[] nativeGetTextZones(long instance) {
            return all(instance, TextZone.class);
        }

        @Implementation
        protected int nativeGetCount(long instance) {
            return count(instance);
        }

        @Implementation
        protected TextZone nativeGetTextZone(long instance, int index) {
            return at(instance, index);
        }

        @Implementation
        protected void nativeRemoveAllTextZones(long instance) {
            clear(instance);
        }

        @Implementation
        protected int nativeRemoveTextZone(long instance, int index) {
            return remove(instance, index);
        }

        @Implementation
        protected int nativeAddTextZone(long instance, TextZone zone, float[] matrixValues) {
            return add(instance, zone);
        }

        @Implementation
        protected int nativeSetTextZone(long instance, int index, TextZone zone, float[] matrixValues) {
            return set(instance, index, zone);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.PredetectedRegionsUnit$CppProxy")
    public static class PredetectedRegions extends Unit {
        @Implementation
        protected PredetectedRegionElement[] nativeGetPredetectedRegions(long instance) {
            return all(instance, PredetectedRegionElement.class);
        }

        @Implementation
        protected int nativeGetCount(long instance) {
            return count(instance);
        }

        @Implementation
        protected PredetectedRegionElement nativeGetPredetectedRegion(long instance, int index) {
            return at(instance, index);
        }

        @Implementation
        protected void nativeRemoveAllPredetectedRegions(long instance) {
            clear(instance);
        }

        @Implementation
        protected int nativeRemovePredetectedRegion(long instance, int index) {
            return remove(instance, index);
        }

        @Implementation
        protected int nativeAddPredetectedRegion(long instance, PredetectedRegionElement element, float[] matrixValues) {
            return add(instance, element);
        }

        @Implementation
        protected int nativeSetPredetectedRegion(long instance, int index, PredetectedRegionElement element, float[] matrixValues) {
            return set(instance, index, element);
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.TextureDetectionResultUnit$CppProxy")
    public static class TextureDetection extends Unit {
        @Implementation
        protected int nativeGetXSpacing(long instance) {
            return state(instance).xSpacing;
        }

        @Implementation
        protected int nativeGetYSpacing(long instance) {
            return state(instance).ySpacing;
        }

        @Implementation
        protected void nativeSetXSpacing(long instance, int xSpacing) {
            state(instance).xSpacing = xSpacing;
        }

        @Implementation
        protected void nativeSetYSpacing(long instance, int ySpacing) {
            state(instance).ySpacing = ySpacing;
        }
    }

    @Implements(RegionObjectElement.CppProxy.class)
    public static class Element {
        static ElementState element(long instance) {
            return NativeStandIn.get(instance);
        }

        @Implementation
        protected void nativeRetain(long instance) {
        }

        @Implementation
        protected void nativeRelease(long instance) {
        }

        @Implementation
        protected Quadrilateral nativeGetLocation(long instance) {
            return element(instance).location;
        }

        @Implementation
        protected int nativeSetLocation(long instance, Quadrilateral location) {
            if (location == null) {
                return EnumErrorCode.EC_NULL_POINTER;
            }
            element(instance).location = location;
            return EnumErrorCode.EC_OK;
        }

        @Implementation
        protected int nativeGetType(long instance) {
            return element(instance).type;
        }
    }

    @Implements(className = "com.talreren.core.intermediate_results.PredetectedRegionElement$CppProxy")
    public static class PredetectedElement extends Element {
        @Implementation
        protected String nativeGetModeName(long instance) {
            return element(instance).modeName;
        }
    }

    @Implements(PredetectedRegionElement.class)
    public static class NewPredetectedElement {
        @Implementation
        protected static long nativeCreateInstance() {
            return NativeStandIn.create(new ElementState());
        }
    }
}
