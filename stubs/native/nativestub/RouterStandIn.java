// Stand-in for the router native library's capture vision router: keeps the templates, runs a
// plain pipeline on each image and hands its units and results to the registered receivers.
package nativestub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;

import com.talreren.core.basic_structures.CoreException;
import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Vector4;
import com.talreren.core.intermediate_results.*;
import com.talreren.core.util.ImageUtil;
import com.talreren.cvr.CaptureStateListener;
import com.talreren.cvr.CaptureVisionRouterException;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.DCVResources;
import com.talreren.cvr.ImageSourceStateListener;
import com.talreren.cvr.SimplifiedCaptureVisionSettings;
import com.talreren.cvr.intermediate_results.IntermediateResultManager;
import com.talreren.cvr.intermediate_results.native_irr.NativeReceiverController;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.DetectedQuadsResult;
import com.talreren.ddn.NormalizedImagesResult;
import com.talreren.ddn.SimplifiedDocumentNormalizerSettings;
import com.talreren.dlr.RecognizedTextLinesResult;
import com.talreren.utility.MultiFrameResultCrossFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RouterStandIn {
    /** States told to CaptureStateListener. */
    public static final int CAPTURE_STOPPED = 0;
    public static final int CAPTURE_STARTED = 1;
    public static final int CAPTURE_PAUSED = 2;
    public static final int CAPTURE_RESUMED = 3;
    /** State told to ImageSourceStateListener when the source has no more images. */
    public static final int IMAGE_SOURCE_EXHAUSTED = 1;

    private static final AtomicInteger imageNumber = new AtomicInteger();
    private Map<String, JSONObject> templates = new LinkedHashMap<>();
    final List<Long> dispatchers = new CopyOnWriteArrayList<>();
    final Map<Long, MultiFrameResultCrossFilter> filters = new LinkedHashMap<>();
    final List<Long> captureStateListeners = new CopyOnWriteArrayList<>();
    final List<Long> imageSourceStateListeners = new CopyOnWriteArrayList<>();
    final ResultShadows.ManagerState manager = new ResultShadows.ManagerState();
    IntermediateResultManager managerObject;
    ImageSourceAdapter input;
    private Thread captureThread;
    private boolean stopRequested;
    private boolean paused;

    // ---- settings ----

    synchronized void initSettings(String json) throws CaptureVisionRouterException {
        JSONArray list;
        try {
            list = new JSONObject(json).optJSONArray("Templates");
        } catch (JSONException | NullPointerException e) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_JSON_PARSE_FAILED, "The settings are not valid JSON.");
        }
        if (list == null) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_JSON_KEY_INVALID, "The settings have no Templates array.");
        }
        Map<String, JSONObject> parsed = new LinkedHashMap<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject template = list.optJSONObject(i);
            if (template == null) {
                throw new CaptureVisionRouterException(EnumErrorCode.EC_JSON_TYPE_INVALID, "Template " + i + " is not an object.");
            }
            String name = template.optString("Name");
            if (name.isEmpty()) {
                throw new CaptureVisionRouterException(EnumErrorCode.EC_JSON_NAME_KEY_MISSING, "Template " + i + " has no Name.");
            }
            if (parsed.put(name, template) != null) {
                throw new CaptureVisionRouterException(EnumErrorCode.EC_JSON_NAME_VALUE_DUPLICATED, "Template " + name + " is defined twice.");
            }
        }
        templates = parsed;
    }

    void initSettingsFromFile(String path) throws CaptureVisionRouterException {
        try {
            initSettings(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_FILE_NOT_FOUND, "Can't read " + path + ".");
        }
    }

    synchronized JSONObject template(String name) throws CaptureVisionRouterException {
        JSONObject template = name == null ? null : templates.get(name);
        if (template == null) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, "There is no template named " + name + ".");
        }
        return template;
    }

    String outputSettings(String name) throws CaptureVisionRouterException {
        try {
            return new JSONObject().put("Templates", new JSONArray().put(template(name))).toString(2);
        } catch (JSONException e) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_JSON_VALUE_INVALID, e.getMessage());
        }
    }

    void outputSettingsToFile(String path, String name) throws CaptureVisionRouterException {
        String json = outputSettings(name);
        try {
            Files.write(new File(path).toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_FILE_SAVE_FAILED, "Can't write " + path + ".");
        }
    }

    SimplifiedCaptureVisionSettings getSimplifiedSettings(String name) throws CaptureVisionRouterException {
        JSONObject template = template(name);
        SimplifiedCaptureVisionSettings settings = new SimplifiedCaptureVisionSettings();
        settings.capturedResultItemTypes = template.optInt("CapturedResultItemTypes");
        JSONArray roi = template.optJSONArray("ROI");
        if (roi != null) {
            for (int i = 0; i < 4; i++) {
                JSONArray point = roi.optJSONArray(i);
                settings.roi.points[i] = new Point(point.optInt(0), point.optInt(1));
            }
        }
        settings.roiMeasuredInPercentage = template.optBoolean("ROIMeasuredInPercentage", true);
        settings.maxParallelTasks = template.optInt("MaxParallelTasks");
        settings.timeout = template.optInt("Timeout");
        settings.minImageCaptureInterval = template.optInt("MinImageCaptureInterval");
        JSONObject document = template.optJSONObject("DocumentSettings");
        if (document != null) {
            SimplifiedDocumentNormalizerSettings documentSettings = new SimplifiedDocumentNormalizerSettings();
            documentSettings.grayscaleTransformationModes = ints(document.optJSONArray("GrayscaleTransformationModes"));
            documentSettings.grayscaleEnhancementModes = ints(document.optJSONArray("GrayscaleEnhancementModes"));
            documentSettings.colourMode = document.optInt("ColourMode");
            documentSettings.pageSize = ints(document.optJSONArray("PageSize"));
            documentSettings.brightness = document.optInt("Brightness");
            documentSettings.contrast = document.optInt("Contrast");
            documentSettings.maxThreadsInOneTask = document.optInt("MaxThreadsInOneTask");
            documentSettings.scaleDownThreshold = document.optInt("ScaleDownThreshold");
            settings.documentSettings = documentSettings;
        }
        return settings;
    }

    void updateSettings(SimplifiedCaptureVisionSettings settings, String name) throws CaptureVisionRouterException {
        JSONObject template = template(name);
        if (settings == null || settings.roi == null || settings.roi.points == null || settings.roi.points.length != 4) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_NULL_POINTER, "The settings or their ROI are missing.");
        }
        try {
            synchronized (this) {
                JSONArray roi = new JSONArray();
                for (Point point : settings.roi.points) {
                    roi.put(new JSONArray().put(point.x).put(point.y));
                }
                template.put("CapturedResultItemTypes", settings.capturedResultItemTypes).put("ROI", roi)
                        .put("ROIMeasuredInPercentage", settings.roiMeasuredInPercentage)
                        .put("MaxParallelTasks", settings.maxParallelTasks).put("Timeout", settings.timeout)
                        .put("MinImageCaptureInterval", settings.minImageCaptureInterval);
                SimplifiedDocumentNormalizerSettings document = settings.documentSettings;
                if (document != null) {
                    template.put("DocumentSettings", new JSONObject()
                            .put("GrayscaleTransformationModes", array(document.grayscaleTransformationModes))
                            .put("GrayscaleEnhancementModes", array(document.grayscaleEnhancementModes))
                            .put("ColourMode", document.colourMode).put("PageSize", array(document.pageSize))
                            .put("Brightness", document.brightness).put("Contrast", document.contrast)
                            .put("MaxThreadsInOneTask", document.maxThreadsInOneTask)
                            .put("ScaleDownThreshold", document.scaleDownThreshold));
                }
            }
        } catch (JSONException e) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_JSON_VALUE_INVALID, e.getMessage());
        }
    }

    /** The template's models and code specifications; both null for an unknown template. */
    synchronized DCVResources resources(String name) {
        DCVResources resources = new DCVResources();
        JSONObject template = templates.get(name);
        if (template != null) {
            resources.modelNames = strings(template.optJSONArray("ModelNames"));
            resources.codeSpecs = strings(template.optJSONArray("CodeSpecifications"));
        }
        return resources;
    }

    private static int[] ints(JSONArray array) {
        int[] values = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }

    private static String[] strings(JSONArray array) {
        String[] values = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }

    private static JSONArray array(int[] values) {
        JSONArray array = new JSONArray();
        for (int value : values == null ? new int[0] : values) {
            array.put(value);
        }
        return array;
    }

    // ---- capture ----

    static ImageData decode(byte[] fileBytes, String path) {
        Bitmap bitmap = fileBytes == null ? null : BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
        ImageData image = ImageData.fromBitmap(bitmap);
        if (image != null && path != null) {
            image.imageTag = new FileImageTag(path, 0, 1);
        }
        return image;
    }

    /** Runs the pipeline on one image; null for an unknown template or no image. */
    CapturedResult capture(ImageData image, String name) {
        JSONObject template;
        synchronized (this) {
            template = templates.get(name);
        }
        if (template == null || image == null || image.bytes == null) {
            return null;
        }
        String hashId = "IMG-" + imageNumber.incrementAndGet();
        manager.originalImages.put(hashId, image);
        try {
            deliverUnits(image, hashId);
        } catch (CoreException e) {
            return null;
        }
        CapturedResult result = new CapturedResult();
        deliverResults(result, image, hashId, template.optInt("CapturedResultItemTypes"), name);
        return result;
    }

    private void deliverResults(CapturedResult result, ImageData image, String hashId, int types, String name) {
        int passed = 0;
        for (int bit = 1; bit <= 1 << 5; bit <<= 1) {
            if ((types & bit) != 0 && passesFilters(bit, image)) {
                passed |= bit;
            }
        }
        Object[] items = new Object[6];
        if ((passed & 1) != 0) {
            ResultShadows.ItemState item = new ResultShadows.ItemState();
            item.type = 1;
            item.taskName = name;
            item.targetROIDefName = "roi-" + name;
            item.imageData = image;
            items[0] = construct(OriginalImageResultItem.class, NativeStandIn.create(item));
        }
        items[1] = new DecodedBarcodesResult();
        items[2] = new RecognizedTextLinesResult();
        items[3] = new DetectedQuadsResult();
        items[4] = new NormalizedImagesResult();
        items[5] = new ParsedResult();
        for (long handle : dispatchers) {
            ResultShadows.DispatcherState state = NativeStandIn.get(handle);
            if (state == null) {
                continue;
            }
            int observed = state.observedTypes;
            if ((observed & (1 << 31)) != 0) {
                state.dispatcher.onCapturedResultReceived(result);
            }
            int wanted = observed & passed;
            if ((wanted & 1) != 0) {
                state.dispatcher.onOriginalImageResultReceived((OriginalImageResultItem) items[0]);
            }
            if ((wanted & 2) != 0) {
                state.dispatcher.onDecodedBarcodesReceived((DecodedBarcodesResult) items[1]);
            }
            if ((wanted & 4) != 0) {
                state.dispatcher.onRecognizedTextLinesReceived((RecognizedTextLinesResult) items[2]);
            }
            if ((wanted & 8) != 0) {
                state.dispatcher.onDetectedQuadsReceived((DetectedQuadsResult) items[3]);
            }
            if ((wanted & 16) != 0) {
                state.dispatcher.onNormalizedImagesReceived((NormalizedImagesResult) items[4]);
            }
            if ((wanted & 32) != 0) {
                state.dispatcher.onParsedResultsReceived((ParsedResult) items[5]);
            }
        }
    }

    /**
     * Deduplication: an item of a type whose filter deduplicates is dropped when the same image
     * content gave that type an item less than the type's forget time ago.
     */
    private synchronized boolean passesFilters(int type, ImageData image) {
        String key = type + ":" + image.width + "x" + image.height + ":" + Arrays.hashCode(image.bytes);
        long now = System.currentTimeMillis();
        for (MultiFrameResultCrossFilter filter : filters.values()) {
            ShadowMultiFrameResultCrossFilter.Settings settings = NativeStandIn.get(filterHandle(filter));
            if (settings == null || !settings.deduplication.getOrDefault(type, false)) {
                continue;
            }
            Long last = settings.delivered.get(key);
            if (last != null && now - last < settings.forgetTime.getOrDefault(type, 3000)) {
                return false;
            }
            settings.delivered.put(key, now);
        }
        return true;
    }

    static long filterHandle(MultiFrameResultCrossFilter filter) {
        try {
            Field field = MultiFrameResultCrossFilter.class.getDeclaredField("mFilterInstance");
            field.setAccessible(true);
            return field.getLong(filter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T construct(Class<T> type, long handle) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return constructor.newInstance(handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> T unit(Class<T> type, long unitType, String hashId, ImageData image, ImageData content, List<?> items) {
        UnitShadows.UnitState state = new UnitShadows.UnitState();
        state.type = unitType;
        state.hashId = hashId + "-U" + unitType;
        state.originalImageHashId = hashId;
        state.originalImageTag = image.imageTag;
        state.imageData = content;
        if (items != null) {
            state.items.addAll(items);
        }
        return construct(type, NativeStandIn.create(state));
    }

    /**
     * The plain pipeline: colour, grayscale (BT.601 luma) and binary (dark below the mean) images,
     * and the bounding box of the dark pixels as contour, lines, text zone and predetected region.
     */
    private void deliverUnits(ImageData image, String hashId) throws CoreException {
        Bitmap bitmap = ImageUtil.ImgToBitmap(image);
        if (bitmap == null) {
            throw new CoreException(EnumErrorCode.EC_IMGAE_DATA_INVALID, "The image can't be read.");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] gray = new byte[pixels.length];
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int luma = (299 * Color.red(pixels[i]) + 587 * Color.green(pixels[i]) + 114 * Color.blue(pixels[i])) / 1000;
            gray[i] = (byte) luma;
            sum += luma;
        }
        long mean = pixels.length == 0 ? 0 : sum / pixels.length;
        byte[] binary = new byte[gray.length];
        int left = width, top = height, right = -1, bottom = -1;
        for (int i = 0; i < gray.length; i++) {
            boolean dark = (gray[i] & 0xFF) < mean;
            binary[i] = (byte) (dark ? 0 : 255);
            if (dark) {
                left = Math.min(left, i % width);
                right = Math.max(right, i % width);
                top = Math.min(top, i / width);
                bottom = Math.max(bottom, i / width);
            }
        }
        if (right < 0) {
            left = 0;
            top = 0;
            right = width - 1;
            bottom = height - 1;
        }
        Point[] corners = {new Point(left, top), new Point(right, top), new Point(right, bottom), new Point(left, bottom)};
        List<LineSegment> lines = Arrays.asList(new LineSegment(corners[0], corners[1]), new LineSegment(corners[1], corners[2]),
                new LineSegment(corners[2], corners[3]), new LineSegment(corners[3], corners[0]));
        ImageData grayImage = plain(gray, width, height);
        ImageData binaryImage = plain(binary, width, height);
        TextZone zone = new TextZone();
        zone.location = new Quadrilateral(corners[0], corners[1], corners[2], corners[3]);
        PredetectedRegionElement region = new PredetectedRegionElement();
        region.setLocation(new Quadrilateral(corners[0], corners[1], corners[2], corners[3]));

        ContoursUnit contours = unit(ContoursUnit.class, 1 << 10, hashId, image, null, List.of(new Contour(corners.clone())));
        contours.setContours(contours.getContours(), new Vector4[]{new Vector4(-1, -1, -1, -1)}, null);
        Object[][] units = {
                {"onColourImageUnitReceived", unit(ColourImageUnit.class, 1, hashId, image, image, null)},
                {"onScaledDownColourImageUnitReceived", unit(ScaledDownColourImageUnit.class, 1 << 1, hashId, image, image, null)},
                {"onGrayscaleImageUnitReceived", unit(GrayscaleImageUnit.class, 1 << 2, hashId, image, grayImage, null)},
                {"onTransformedGrayscaleImageUnitReceived", unit(TransformedGrayscaleImageUnit.class, 1 << 3, hashId, image, grayImage, null)},
                {"onEnhancedGrayscaleImageUnitReceived", unit(EnhancedGrayscaleImageUnit.class, 1 << 4, hashId, image, grayImage, null)},
                {"onPredetectedRegionsReceived", unit(PredetectedRegionsUnit.class, 1 << 5, hashId, image, null, List.of(region))},
                {"onBinaryImageUnitReceived", unit(BinaryImageUnit.class, 1 << 6, hashId, image, binaryImage, null)},
                {"onTextureDetectionResultUnitReceived", unit(TextureDetectionResultUnit.class, 1 << 7, hashId, image, null, null)},
                {"onTextureRemovedGrayscaleImageUnitReceived", unit(TextureRemovedGrayscaleImageUnit.class, 1 << 8, hashId, image, grayImage, null)},
                {"onTextureRemovedBinaryImageUnitReceived", unit(TextureRemovedBinaryImageUnit.class, 1 << 9, hashId, image, binaryImage, null)},
                {"onContoursUnitReceived", contours},
                {"onLineSegmentsUnitReceived", unit(LineSegmentsUnit.class, 1 << 11, hashId, image, null, lines)},
                {"onTextZonesUnitReceived", unit(TextZonesUnit.class, 1 << 12, hashId, image, null, List.of(zone))},
                {"onTextRemovedBinaryImageUnitReceived", unit(TextRemovedBinaryImageUnit.class, 1 << 13, hashId, image, binaryImage, null)},
                {"onShortLinesUnitReceived", unit(ShortLinesUnit.class, 1 << 14, hashId, image, null, lines)},
        };
        IntermediateResultExtraInfo info = new IntermediateResultExtraInfo();
        try {
            Method callback = NativeReceiverController.class.getDeclaredMethod("onUnitReceived", String.class, Object.class, IntermediateResultExtraInfo.class);
            callback.setAccessible(true);
            for (long handle : manager.controllers) {
                NativeReceiverController controller = NativeStandIn.get(handle);
                for (Object[] unit : controller == null ? new Object[0][] : units) {
                    callback.invoke(controller, unit[0], unit[1], info);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One byte per pixel, in the format ImageUtil reads as 8-bit gray. */
    private static ImageData plain(byte[] bytes, int width, int height) {
        ImageData image = new ImageData();
        image.bytes = bytes;
        image.width = width;
        image.height = height;
        image.stride = width;
        image.format = 13;
        return image;
    }

    // ---- continuous capture ----

    synchronized void startCapture(String name) throws CaptureVisionRouterException {
        template(name);
        if (input == null) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_NO_IMAGE_SOURCE, "There is no image source.");
        }
        if (captureThread != null) {
            throw new CaptureVisionRouterException(EnumErrorCode.EC_CALL_REJECTED_WHEN_CAPTURING, "Capturing has started already.");
        }
        stopRequested = false;
        paused = false;
        ImageSourceAdapter source = input;
        source.startFetching();
        captureThread = new Thread(() -> runCapture(source, name), "stand-in capture");
        captureThread.start();
        tellCaptureState(CAPTURE_STARTED);
    }

    private void runCapture(ImageSourceAdapter source, String name) {
        while (true) {
            synchronized (this) {
                while (paused && !stopRequested) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        stopRequested = true;
                    }
                }
                if (stopRequested) {
                    break;
                }
            }
            if (!source.hasNextImageToFetch()) {
                for (long handle : imageSourceStateListeners) {
                    ((ImageSourceStateListener) NativeStandIn.get(handle)).onImageSourceStateReceived(IMAGE_SOURCE_EXHAUSTED);
                }
                break;
            }
            capture(source.getImage(), name);
        }
        source.stopFetching();
        synchronized (this) {
            captureThread = null;
            notifyAll();
        }
        tellCaptureState(CAPTURE_STOPPED);
    }

    void stopCapture() {
        Thread thread;
        synchronized (this) {
            stopRequested = true;
            notifyAll();
            thread = captureThread;
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    void pauseCapture() {
        synchronized (this) {
            if (captureThread == null || paused) {
                return;
            }
            paused = true;
        }
        tellCaptureState(CAPTURE_PAUSED);
    }

    void resumeCapture() {
        synchronized (this) {
            if (captureThread == null || !paused) {
                return;
            }
            paused = false;
            notifyAll();
        }
        tellCaptureState(CAPTURE_RESUMED);
    }

    private void tellCaptureState(int state) {
        for (long handle : captureStateListeners) {
            ((CaptureStateListener) NativeStandIn.get(handle)).onCaptureStateChanged(state);
        }
    }
}
