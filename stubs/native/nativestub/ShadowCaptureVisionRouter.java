// Stand-in for the router native library's CaptureVisionRouter natives: each handle is a
// RouterStandIn.
package nativestub;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.cvr.CaptureStateListener;
import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.cvr.CaptureVisionRouterException;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.CapturedResultFilter;
import com.talreren.cvr.DCVResources;
import com.talreren.cvr.ImageSourceStateListener;
import com.talreren.cvr.SimplifiedCaptureVisionSettings;
import com.talreren.cvr.intermediate_results.IntermediateResultManager;
import com.talreren.utility.MultiFrameResultCrossFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

/**
 * Robolectric shadow that swaps CaptureVisionRouter's native methods for Java code: each router
 * handle is looked up through NativeStandIn as a RouterStandIn, and settings, receivers, filters,
 * listeners, captures and the intermediate result manager are handled by that object instead of
 * the native library.
 */
@Implements(CaptureVisionRouter.class)
public class ShadowCaptureVisionRouter {
    private static RouterStandIn router(long instance) {
        return NativeStandIn.get(instance);
    }

    @Implementation
    protected long nativeCreateInstance() {
        return NativeStandIn.create(new RouterStandIn());
    }

    @Implementation
    protected long nativeDestroyInstance(long instance) {
        return NativeStandIn.destroy(instance);
    }

    @Implementation
    protected void nativeInitSettings(long instance, String content) throws CaptureVisionRouterException {
        router(instance).initSettings(content);
    }

    @Implementation
    protected void nativeInitSettingsFromFile(long instance, String filePath) throws CaptureVisionRouterException {
        router(instance).initSettingsFromFile(filePath);
    }

    @Implementation
    protected String nativeOutputSettings(long instance, String templateName) throws CaptureVisionRouterException {
        return router(instance).outputSettings(templateName);
    }

    @Implementation
    protected void nativeOutputSettingsToFile(long instance, String filePath, String templateName) throws CaptureVisionRouterException {
        router(instance).outputSettingsToFile(filePath, templateName);
    }

    @Implementation
    protected SimplifiedCaptureVisionSettings nativeGetSimplifiedSettings(long instance, String templateName) throws CaptureVisionRouterException {
        return router(instance).getSimplifiedSettings(templateName);
    }

    @Implementation
    protected void nativeUpdateSettings(long instance, SimplifiedCaptureVisionSettings settings, String templateName) throws CaptureVisionRouterException {
        router(instance).updateSettings(settings, templateName);
    }

    @Implementation
    protected DCVResources nativeGetDCVResources(long instance, String templateName) {
        return router(instance).resources(templateName);
    }

    @Implementation
    protected void nativeAddResultReceiver(long instance, long nativeHandle) {
        router(instance).dispatchers.add(nativeHandle);
    }

    @Implementation
    protected void nativeRemoveResultReceiver(long instance, long nativeHandle) {
        router(instance).dispatchers.remove(nativeHandle);
    }

    @Implementation
    protected long nativeAddResultFilter(long instance, CapturedResultFilter filter) {
        if (!(filter instanceof MultiFrameResultCrossFilter)) {
            return 0;
        }
        long handle = NativeStandIn.create(filter);
        synchronized (router(instance)) {
            router(instance).filters.put(handle, (MultiFrameResultCrossFilter) filter);
        }
        return handle;
    }

    @Implementation
    protected void nativeRemoveResultFilter(long instance, long filter) {
        synchronized (router(instance)) {
            router(instance).filters.remove(filter);
        }
        NativeStandIn.destroy(filter);
    }

    @Implementation
    protected long nativeAddCaptureStateListener(long instance, CaptureStateListener listener) {
        long handle = NativeStandIn.create(listener);
        router(instance).captureStateListeners.add(handle);
        return handle;
    }

    @Implementation
    protected void nativeRemoveCaptureStateListener(long instance, long listener) {
        router(instance).captureStateListeners.remove(listener);
    }

    @Implementation
    protected long nativeAddImageSourceStateListener(long instance, ImageSourceStateListener listener) {
        long handle = NativeStandIn.create(listener);
        router(instance).imageSourceStateListeners.add(handle);
        return handle;
    }

    @Implementation
    protected void nativeRemoveImageSourceStateListener(long instance, long listener) {
        router(instance).imageSourceStateListeners.remove(listener);
    }

    @Implementation
    protected CapturedResult nativeCaptureImageData(long instance, ImageData imageData, String templateName) {
        return router(instance).capture(imageData, templateName);
    }

    @Implementation
    protected CapturedResult nativeCaptureFileBytes(long instance, byte[] fileBytes, String templateName) {
        return router(instance).capture(RouterStandIn.decode(fileBytes, null), templateName);
    }

    @Implementation
    protected CapturedResult nativeCaptureFile(long instance, String filePath, String templateName) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException e) {
            return null;
        }
        return router(instance).capture(RouterStandIn.decode(bytes, filePath), templateName);
    }

    @Implementation
    protected IntermediateResultManager nativeGetIntermediateResultManager(long instance) {
        RouterStandIn router = router(instance);
        synchronized (router) {
            if (router.managerObject == null) {
                try {
                    Constructor<IntermediateResultManager> constructor = IntermediateResultManager.class.getDeclaredConstructor(long.class);
                    constructor.setAccessible(true);
                    router.managerObject = constructor.newInstance(NativeStandIn.create(router.manager));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return router.managerObject;
        }
    }

    @Implementation
    protected void nativeSetInput(long instance, ImageSourceAdapter adapter, long lastAddress) {
        router(instance).input = adapter;
    }

    /** Camera receivers: a handle while an adapter is set, 0 without one. */
    @Implementation
    protected long nativeAddCapturedResultReceiverForDCE(long instance, ImageSourceAdapter adapter, long lastAddress) {
        NativeStandIn.destroy(lastAddress);
        return adapter == null ? 0 : NativeStandIn.create(adapter);
    }

    @Implementation
    protected long nativeAddIntermediateResultReceiverForDCE(long instance, ImageSourceAdapter adapter, long lastAddress) {
        NativeStandIn.destroy(lastAddress);
        return adapter == null ? 0 : NativeStandIn.create(adapter);
    }

    @Implementation
    protected void nativeStartCapture(long instance, boolean cyclic, String templateName) throws CaptureVisionRouterException {
        router(instance).startCapture(templateName);
    }

    @Implementation
    protected void nativeStopCapture(long instance, boolean multiThread) {
        RouterStandIn router = router(instance);
        if (router != null) {
            router.stopCapture();
        }
    }

    @Implementation
    protected void nativePauseCapturing(long instance) {
        router(instance).pauseCapture();
    }

    @Implementation
    protected void nativeResumeCapturing(long instance) {
        router(instance).resumeCapture();
    }
}
