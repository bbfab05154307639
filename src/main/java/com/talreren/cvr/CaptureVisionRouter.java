/*
 * Drives a native capture engine through a handle, mInstance, which the constructor creates and
 * destroy releases when the router is finalized. Settings come from JSON templates, read from the
 * app's assets or from the file system, and they can be read back, exported or updated in
 * simplified form. Each single capture first loads the models and code specs its template needs
 * and then calls native code. startCapturing does the same on one background thread and then
 * starts continuous capture. Listeners and filters are registered natively, and their returned
 * handles are kept in maps for removal. One RouterState object is shared with the result
 * dispatcher and the intermediate result manager.
 */
package com.talreren.cvr;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talreren.core.basic_structures.CompletionListener;
import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.log.DmLog;
import com.talreren.cvr.storage.AssetFiles;
import com.talreren.cvr.storage.RouterState;
import com.talreren.cvr.intermediate_results.IntermediateResultHelper;
import com.talreren.cvr.intermediate_results.IntermediateResultManager;
import com.talreren.cvr.native_crr.CapturedResultDispatcher;
import com.talreren.cvr.utils.ModelUtil;
import com.talreren.license.LicenseManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureVisionRouter {
    private final static String TAG = "CaptureVisionRouter";
    /**
     * Each of these three maps ties a registered Java object to the non-zero native handle
     * returned when it was added. Removal hands that handle back to native code, so an object that
     * never made it into its map is never removed natively.
     */
    private final ConcurrentHashMap<CapturedResultFilter, Long> map_CRF = new ConcurrentHashMap();
    private final ConcurrentHashMap<CaptureStateListener, Long> map_CSL = new ConcurrentHashMap();
    private final ConcurrentHashMap<ImageSourceStateListener, Long> map_ISSL = new ConcurrentHashMap();
    private Context mAppContext;
    /**
     * Native address of the captured result receiver attached for the current image source
     * adapter, 0 when there is none. setInput passes the old value back to native code and stores
     * the new one; destroy removes it and resets it to 0.
     */
    private long mAddress_CRRForDCE = 0;
    /**
     * Same role as the field above, for the intermediate result receiver of the image source
     * adapter.
     */
    private long mAddress_IRRForDCE = 0;
    /**
     * Native handle passed as the first argument of every instance call. It is 0 until the
     * constructor creates the instance, and destroy replaces it with the value
     * nativeDestroyInstance returns.
     */
    private long mInstance = 0;
    /**
     * Set only at the end of setInput, so if nativeSetInput throws, getInput still returns the
     * previous adapter.
     */
    private ImageSourceAdapter mImageSourceAdapter;
    private IntermediateResultManager mIRMgr;
    /**
     * Field initializers run in textual order, so this must stay above nativeCRR: the dispatcher
     * receives this object in its constructor and would otherwise get null. The same object is
     * later handed to the intermediate result manager, so all three read and write the same flags.
     */
    private RouterState mRouterState = new RouterState();
    /**
     * removeResultReceiverController sets this to null during destroy. Every other use checks for
     * null first, so receiver calls made after that are ignored.
     */
    private CapturedResultDispatcher nativeCRR = new CapturedResultDispatcher(mRouterState);
    /**
     * Only one worker thread, so startCapturing tasks run one at a time in the order they were
     * submitted. A second call's task waits until the first task's wait loop and native start have
     * finished.
     */
    private ExecutorService startCapturingThread = Executors.newSingleThreadExecutor();

    // Load native lib.
    static {
        // Runs once when the class is first loaded, before any constructor, so the native methods
        // below can be bound when they are first called.
        NativeLoader.init();
    }

    @Keep
    public CaptureVisionRouter(@NonNull Context context) {
        DmLog.i(TAG, "init CaptureVisionRouter: Func start. Called with: context = [" + context + "]");

        // Kept for the asset reads in loadResource and initSettingsFromFile. finalize clears it
        // before calling destroy.
        mAppContext = context.getApplicationContext();

        // Must come before resetSettings, which loads the default template into this instance.
        mInstance = nativeCreateInstance();

        // A failure here is only printed, not thrown, so construction still completes when the
        // default template is missing from the assets or is rejected by native code.
        try{
            resetSettings();
        }catch(CaptureVisionRouterException captureVisionRouterException){
            captureVisionRouterException.printStackTrace();
        }

        DmLog.i(TAG, "init CaptureVisionRouter: after nativeCreateInstance.");

        // Fetches and caches the manager now, which also links it to mRouterState before any
        // capture can run.
        mIRMgr = getIntermediateResultManager();

        // Registers the dispatcher's native handle as a result receiver. This lets results
        // produced natively reach the Java receivers that are added later through
        // addResultReceiver.
        if (nativeCRR != null) {
            nativeAddResultReceiver(mInstance, nativeCRR.getNativeHandle());
        }

        DmLog.i(TAG, "init CaptureVisionRouter: Func end.");
    }

    /**
     * Order matters. Capturing is stopped first; setting stopped also ends a startCapturing
     * task still waiting for the license. Receivers, listeners and filters are then detached while
     * the native instance still exists. The instance itself is destroyed last.
     */
    @Keep
    private void destroy() {
        DmLog.i(TAG, "destroy: Func start.");

        mRouterState.stopped = true;
        nativeStopCapture(mInstance,true);

        // Uses the stored address while the instance still exists. Zeroing it afterwards keeps the
        // old address from being passed to native code again.
        nativeRemoveCapturedResultReceiverForDCE(mInstance, mAddress_CRRForDCE);
        mAddress_CRRForDCE = 0;

        nativeRemoveIntermediateResultReceiverForDCE(mInstance, mAddress_IRRForDCE);
        mAddress_IRRForDCE = 0;

        // Detaches the manager's receivers before nativeDestroyInstance runs below.
        IntermediateResultHelper.clearReceiverController(mIRMgr);
        mIRMgr = null;

        // Each of these empties its map or nulls the dispatcher, so no handle from the destroyed
        // instance is left to pass to native code later.
        removeAllImageSourceStateListeners();
        removeAllCaptureStateListeners();
        removeResultReceiverController();
        removeAllResultFilter();

        mInstance = nativeDestroyInstance(mInstance);

        DmLog.i(TAG, "destroy: Func end.");
    }

    /**
     * Asks native code which models and code specs the template needs, then loads each through
     * ModelUtil with the app context, one after the other. A null array means there is nothing of
     * that kind to load and is skipped. Every capture path calls this first, so a template's
     * resources are in place before native capture uses them.
     */
    private void loadResource(String templateName) {
        DmLog.i(TAG, "loadResource: Func start. templateName = " + templateName);

        DCVResources resources = nativeGetDCVResources(mInstance, templateName);

        DmLog.d(TAG, "loadResource: after nativeGetDCVResources. resources = " + resources);

        if (resources.modelNames != null) {
            for (String modelName : resources.modelNames) {
                ModelUtil.loadDlrModel(mAppContext, modelName);
            }
        }

        if (resources.codeSpecs != null) {
            for (String codeSpec: resources.codeSpecs) {
                ModelUtil.loadDcpSpecFromAsset(mAppContext, codeSpec);
            }
        }

        DmLog.i(TAG, "loadResource: Func end.");
    }

    /**
     * Hands each stored handle back to native removal and then empties the map, so a later
     * removeCaptureStateListener finds nothing and makes no native call. destroy calls this while
     * mInstance is still valid.
     */
    private void removeAllCaptureStateListeners() {
        Iterator iterator = map_CSL.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            long ls = ((Long) entry.getValue());
            nativeRemoveCaptureStateListener(mInstance, ls);
        }
        map_CSL.clear();
    }

    /**
     * Same pattern as removeAllCaptureStateListeners, for image source state listeners.
     */
    private void removeAllImageSourceStateListeners() {
        Iterator iterator = map_ISSL.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            long ls = ((Long) entry.getValue());
            nativeRemoveImageSourceStateListener(mInstance, ls);
        }
        map_ISSL.clear();
    }

    /**
     * Same pattern as removeAllCaptureStateListeners, for result filters.
     */
    private void removeAllResultFilter() {
        Iterator iterator = map_CRF.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            long crf = ((Long) entry.getValue());
            nativeRemoveResultFilter(mInstance, crf);
        }
        map_CRF.clear();
    }

    /**
     * After this, nativeCRR is null. addResultReceiver and removeResultReceiver then do nothing,
     * and a second call to this method does nothing either.
     */
    private void removeResultReceiverController() {
        if (nativeCRR != null) {
            nativeRemoveResultReceiver(mInstance, nativeCRR.getNativeHandle());
            nativeCRR = null;
        }
    }

    @Keep
    public void addCaptureStateListener(CaptureStateListener captureStateListener) {
        // Only a non-zero handle is stored. Adding the same listener twice overwrites its first
        // handle in the map, so a later removal passes only the second handle to native code.
        long k = nativeAddCaptureStateListener(mInstance, captureStateListener);
        if (k != 0) {
            map_CSL.put(captureStateListener, k);
        }
    }

    @Keep
    public void addImageSourceStateListener(ImageSourceStateListener imageSourceStateListener) {
        // Same rules as addCaptureStateListener: a zero handle is not stored, and a repeated
        // listener keeps only its latest handle.
        long k = nativeAddImageSourceStateListener(mInstance, imageSourceStateListener);
        if (k != 0) {
            map_ISSL.put(imageSourceStateListener, k);
        }
    }

    @Keep
    public void addResultFilter(CapturedResultFilter capturedResultFilter) {
        // Same rules as addCaptureStateListener: a zero handle is not stored, and a repeated
        // filter keeps only its latest handle.
        long k = nativeAddResultFilter(mInstance, capturedResultFilter);
        if (k != 0) {
            map_CRF.put(capturedResultFilter, k);
        }
    }

    @Keep
    public void addResultReceiver(CapturedResultReceiver capturedResultReceiver) {
        DmLog.i(TAG, "addResultReceiver: Func start. Called with: capturedResultReceiver = [" + capturedResultReceiver + "]");

        // Receivers are kept by the dispatcher rather than in a map here, because the dispatcher
        // itself is the single native registration.
        if (nativeCRR != null) {
            nativeCRR.addReceiver(capturedResultReceiver);
        }
    }

    @Keep
    @Nullable
    public CapturedResult capture(@NonNull ImageData imageData, @NonNull String templateName) {
        DmLog.i(TAG, "capture: Func start. Called with: imageData = [" + imageData + "] templateName = [" + templateName + "]");

        // Runs on the caller's thread, so model and spec loading adds to the time this call
        // blocks.
        loadResource(templateName);

        // inSingleCapture is set only while the synchronous native capture runs. The dispatcher and
        // intermediate result manager read it from the shared RouterState.
        mRouterState.inSingleCapture = true;

        // Blocks until native capture returns. The result may be null, as the annotation on this
        // method allows.
        CapturedResult capturedResult = nativeCaptureImageData(mInstance, imageData, templateName);

        mRouterState.inSingleCapture = false;

        DmLog.i(TAG, "capture: Func end. Returned: " + capturedResult);

        return capturedResult;
    }

    @Keep
    @Nullable
    public CapturedResult capture(@NonNull Bitmap bitmap, @NonNull String templateName) {
        DmLog.i(TAG, "capture: Func start. Called with: bitmap = [" + bitmap + "] templateName = [" + templateName + "]");

        loadResource(templateName);

        mRouterState.inSingleCapture = true;

        // The Bitmap is first converted with ImageData.fromBitmap. After that, this follows the
        // same native path as the ImageData overload.
        CapturedResult capturedResult = nativeCaptureImageData(mInstance, ImageData.fromBitmap(bitmap), templateName);

        mRouterState.inSingleCapture = false;

        DmLog.i(TAG, "capture: Func end. Returned: " + capturedResult);

        return capturedResult;
    }

    @Keep
    @Nullable
    public CapturedResult capture(@NonNull byte[] fileBytes, @NonNull String templateName) {
        DmLog.i(TAG, "capture: Func start. Called with: fileBytes = [" + fileBytes + "] templateName = [" + templateName + "]");

        loadResource(templateName);

        mRouterState.inSingleCapture = true;

        // Passes the raw file contents to a separate native entry point instead of converting them
        // to ImageData in Java.
        CapturedResult capturedResult = nativeCaptureFileBytes(mInstance, fileBytes, templateName);

        mRouterState.inSingleCapture = false;

        DmLog.i(TAG, "capture: Func end. Returned: " + capturedResult);

        return capturedResult;
    }

    @Keep
    @Nullable
    public CapturedResult capture(@NonNull String filePath, @NonNull String templateName) {
        DmLog.i(TAG, "capture: Func start. Called with: filePath = [" + filePath + "] templateName = [" + templateName + "]");

        loadResource(templateName);

        mRouterState.inSingleCapture = true;

        // Only the path string is passed; no file is opened on the Java side.
        CapturedResult capturedResult = nativeCaptureFile(mInstance, filePath, templateName);

        mRouterState.inSingleCapture = false;

        DmLog.i(TAG, "capture: Func end. Returned: " + capturedResult);

        return capturedResult;
    }

    @Override
    protected void finalize() throws Throwable {
        // Native resources are released only here, when the garbage collector finalizes the
        // router, so the calling code cannot predict when they are released.
        super.finalize();
        mAppContext = null;
        destroy();
    }

    @Keep
    public ImageSourceAdapter getInput() {
        return mImageSourceAdapter;
    }

    /**
     * Returns the intermediate result manager.
     *
     * @return intermediate result manager
     */
    @Keep
    public IntermediateResultManager getIntermediateResultManager() {
        // Fetched from native code once and then cached. The state link is set only on that first
        // fetch. destroy resets the cache to null.
        if (mIRMgr == null) {
            mIRMgr = nativeGetIntermediateResultManager(mInstance);

            IntermediateResultHelper.setRouterState(mIRMgr, mRouterState);
        }

        return mIRMgr;
    }

    /**
     * Get a set of simplified settings from a specified template.
     *
     * @param templateName The name of the template.
     * @return A {@link SimplifiedCaptureVisionSettings} object containing the requested settings.
     * @throws CaptureVisionRouterException When SimplifiedCaptureVisionSettings encounters
     *               an exception, CaptureVisionRouterException is thrown.
     */
    @Keep
    public SimplifiedCaptureVisionSettings getSimplifiedSettings(String templateName)
            throws CaptureVisionRouterException {
        DmLog.i(TAG, "getSimplifiedSettings: Func start. Called with: templateName = [" + templateName + "]");

        SimplifiedCaptureVisionSettings simplifiedCaptureVisionSettings = null;
        try {
            // Errors are logged with their code and message and then rethrown unchanged, so
            // callers see the native error code as it is. initSettings, initSettingsFromFile,
            // outputSettings and outputSettingsToFile follow the same pattern.
            simplifiedCaptureVisionSettings = nativeGetSimplifiedSettings(mInstance, templateName);
        } catch (CaptureVisionRouterException captureVisionRouterException) {
            DmLog.e(TAG, "getSimplifiedSettings: errorCode: " + captureVisionRouterException.errorCode +
                    " errorMessage: " + captureVisionRouterException.getMessage());
            throw captureVisionRouterException;
        }

        // Commas are replaced only in the logged text; the returned object is not changed.
        DmLog.i(TAG, "getSimplifiedSettings: Func end. Returned: " + simplifiedCaptureVisionSettings.toString().replace(",", " "));

        return simplifiedCaptureVisionSettings;
    }

    /**
     * Initializes runtime settings from an input JSON string.
     *
     * @param settingsJsonString The runtime settings in JSON format to be loaded from.
     * @throws CaptureVisionRouterException When InitRuntimeSettingsFromString encounters
     *               an exception, CaptureVisionRouterException is thrown.
     */
    @Keep
    public void initSettings(String settingsJsonString)
            throws CaptureVisionRouterException {
        DmLog.i(TAG, "initSettings: Func start. Called with: content = [" + settingsJsonString + "]");

        try {
            nativeInitSettings(mInstance, settingsJsonString);
        } catch (CaptureVisionRouterException captureVisionRouterException) {
            DmLog.e(TAG, "initSettings: errorCode: " + captureVisionRouterException.errorCode +
                    " errorMessage: " + captureVisionRouterException.getMessage());
            throw captureVisionRouterException;
        }

        DmLog.i(TAG, "initSettings: Func end.");
    }

    /**
     * Initializes settings from a template file. A bare file name is looked up in the
     * Templates directory of the assets; a path containing a separator is read from the file system.
     *
     * @param filePath file name or absolute path.
     */
    @Keep
    public void initSettingsFromFile(String filePath) throws CaptureVisionRouterException {
        DmLog.i(TAG, "initSettingsFromFile: Func start. Called with: file = [" + filePath + "]");

        try {
            // A path containing either separator goes straight to native code; for example,
            // "dir/t.json" is read from the file system. A bare name such as "t.json" becomes the
            // asset path "Templates/t.json", is read as text here and is passed to
            // nativeInitSettings.
            if (filePath.contains("/") || filePath.contains("\\")) {
                nativeInitSettingsFromFile(mInstance, filePath);
            } else {
                String jsonString = AssetFiles.readText(mAppContext, "Templates/" + filePath);
                // A null result means the asset could not be read. This is reported as error
                // EC_FILE_NOT_FOUND without calling native code.
                if (jsonString == null) {
                    DmLog.e(TAG, "initSettingsFromFile: errorCode: -10005 errorMessage: Templates/" + filePath + " in assets directory is not found.");
                    // The catch below receives this exception, logs it a second time and rethrows
                    // it to the caller.
                    throw new CaptureVisionRouterException(EnumErrorCode.EC_FILE_NOT_FOUND, "Templates/" + filePath + " in assets directory is not found.");
                }
                // The asset text goes through the same native call as initSettings, so once it is
                // read, an asset template is handled exactly like a JSON string passed in
                // directly.
                nativeInitSettings(mInstance, jsonString);
            }
        } catch (CaptureVisionRouterException captureVisionRouterException) {
            DmLog.e(TAG, "initSettingsFromFile: errorCode: " + captureVisionRouterException.errorCode +
                    " errorMessage: " + captureVisionRouterException.getMessage());
            throw captureVisionRouterException;
        }

        DmLog.i(TAG, "initSettingsFromFile: Func end.");
    }

    /**
     * Outputs runtime settings as a JSON string from memory.
     *
     * @param templateName The name of the template.
     * @throws CaptureVisionRouterException When OutputRuntimeSettingsToString encounters
     *               an exception, CaptureVisionRouterException is thrown.
     */
    @Keep
    public String outputSettings(@NonNull String templateName)
            throws CaptureVisionRouterException {
        DmLog.i(TAG, "outputSettings: Func start. Called with: templateName = [" + templateName + "]");

        String settings = null;
        try {
            // Returns the template's settings as a JSON string produced by native code.
            settings = nativeOutputSettings(mInstance,templateName);
        } catch (CaptureVisionRouterException captureVisionRouterException) {
            DmLog.e(TAG, "outputSettings: errorCode: " + captureVisionRouterException.errorCode + " ,errorMessage: " + captureVisionRouterException.getMessage());
            throw captureVisionRouterException;
        }
        DmLog.i(TAG, "outputSettings: Func end. Returned: " + settings);
        return settings;
    }

    /**
     * Outputs runtime settings as a JSON file from memory.
     *
     * @param templateName     The name of the template.
     * @param filePath          The destination absolute path.
     * @throws CaptureVisionRouterException When OutputRuntimeSettingsToFile encounters
     *               an exception, CaptureVisionRouterException is thrown.
     */
    @Keep
    public void outputSettingsToFile(@NonNull String templateName, @NonNull String filePath)
            throws CaptureVisionRouterException {
        DmLog.i(TAG, "outputSettingsToFile: Func start. Called with: templateName = [" + templateName + "] filePath = [" + filePath + "]");

        try {
            // The native method takes filePath before templateName, the reverse of this method's
            // parameter order.
            nativeOutputSettingsToFile(mInstance,filePath,templateName);
        } catch (CaptureVisionRouterException captureVisionRouterException){
            DmLog.e(TAG, "outputSettingsToFile: errorCode: " + captureVisionRouterException.errorCode + " errorMessage: " + captureVisionRouterException.getMessage());
            throw captureVisionRouterException;
        }

        DmLog.i(TAG, "outputSettingsToFile: Func end.");
    }

    @Keep
    public void pauseCapturing() {
        DmLog.i(TAG, "pauseCapturing: Func start.");

        // paused is set before pausing and cleared in resumeCapturing only after resuming, so
        // the flag covers the whole paused interval.
        mRouterState.paused = true;
        nativePauseCapturing(mInstance);

        DmLog.i(TAG, "pauseCapturing: Func start.");
    }

    @Keep
    public void removeCaptureStateListener(CaptureStateListener captureStateListener) {
        if (captureStateListener != null) {
            // An unknown listener yields a null handle and causes no native call. The map entry is
            // removed either way, and a null listener is ignored entirely.
            Long l = map_CSL.get(captureStateListener);
            if (null != l) {
                nativeRemoveCaptureStateListener(mInstance, l);
            }
            map_CSL.remove(captureStateListener);
        }
    }

    @Keep
    public void removeImageSourceStateListener(ImageSourceStateListener imageSourceStateListener) {
        if (imageSourceStateListener != null) {
            // Same lookup and removal rules as removeCaptureStateListener.
            Long l = map_ISSL.get(imageSourceStateListener);
            if (null != l) {
                nativeRemoveImageSourceStateListener(mInstance, l);
            }
            map_ISSL.remove(imageSourceStateListener);
        }
    }

    @Keep
    public void removeResultFilter(CapturedResultFilter capturedResultFilter) {
        if (capturedResultFilter != null) {
            // Same lookup and removal rules as removeCaptureStateListener.
            Long l = map_CRF.get(capturedResultFilter);
            if (null != l) {
                nativeRemoveResultFilter(mInstance, l);
            }
            map_CRF.remove(capturedResultFilter);
        }
    }

    @Keep
    public void removeResultReceiver(CapturedResultReceiver capturedResultReceiver) {
        DmLog.i(TAG, "removeResultReceiver: Func start. Called with: capturedResultReceiver = [" + capturedResultReceiver + "]");

        if (nativeCRR != null) {
            // Delegates to the dispatcher; does nothing once destroy has set it to null.
            nativeCRR.removeReceiver(capturedResultReceiver);
        }
    }

    /**
     * Resets to the default template settings.<br/>
     *
     * @throws CaptureVisionRouterException When resetSettings encounters an exception, CaptureVisionRouterException is thrown.
     */
    @Keep
    public void resetSettings() throws CaptureVisionRouterException {
        DmLog.i(TAG, "resetSettings: Func start.");

        try {
            // A bare file name, so initSettingsFromFile reads it from the Templates directory of
            // the assets rather than from the file system. Any failure is logged again here and
            // rethrown.
            initSettingsFromFile("dcv-mobile-templates.json");
        } catch (CaptureVisionRouterException captureVisionRouterException) {
            DmLog.e(TAG, "resetSettings: errorCode: " + captureVisionRouterException.errorCode + " errorMessage: " + captureVisionRouterException.getMessage());
            throw captureVisionRouterException;
        }

        DmLog.i(TAG, "resetSettings: Func end.");
    }

    @Keep
    public void resumeCapturing() {
        DmLog.i(TAG, "resumeCapturing: Func start.");

        nativeResumeCapturing(mInstance);
        mRouterState.paused = false;

        DmLog.i(TAG, "resumeCapturing: Func start.");
    }

    @Keep
    public void setInput(@Nullable ImageSourceAdapter imageSourceAdapter) throws CaptureVisionRouterException {
        DmLog.i(TAG, "setInput: Func start. Called with: imageSourceAdapter = [" + imageSourceAdapter + "]");

        // The current receiver address is passed along with the adapter. If this call throws,
        // neither address is updated and mImageSourceAdapter is not changed.
        nativeSetInput(mInstance, imageSourceAdapter, mAddress_CRRForDCE);

        // Each add call receives the address from the previous setInput and returns a new one,
        // which replaces the stored value. The final log reports failure when the captured result
        // receiver address comes back as 0.
        mAddress_CRRForDCE = nativeAddCapturedResultReceiverForDCE(mInstance, imageSourceAdapter, mAddress_CRRForDCE);
        mAddress_IRRForDCE = nativeAddIntermediateResultReceiverForDCE(mInstance, imageSourceAdapter, mAddress_IRRForDCE);

        mImageSourceAdapter = imageSourceAdapter;

        DmLog.i(TAG, "setInput: Func end. Is setInput successfully: " +  (mAddress_CRRForDCE != 0));
    }

    /**
     * Starts capturing on a background thread. Before starting, it waits up to 5 seconds
     * for the license initialization to finish, unless capturing is stopped meanwhile.<br/>
     * Capturing is stopped by {@link #stopCapturing()}.
     *
     * @param templateName  the name of the template to capture with.<br/>
     * @param completionListener called on the background thread with
     *                      CompletionListener.onSuccess() or CompletionListener.onFailure().<br/>
     * */
    @Keep
    public void startCapturing(@NonNull String templateName, @Nullable CompletionListener completionListener) {
        DmLog.i(TAG, "startCapturing: Func start. Called with: templateName = [" + templateName + "] completionHandler = [" + completionListener + "]");

        // Cleared on the caller's thread before the task is queued. A stopCapturing made after
        // this returns is therefore seen by the task even if the task has not started yet, and the
        // task then skips both the capture and the listener.
        mRouterState.stopped = false;

        startCapturingThread.submit(() -> {
            // Resources load on the worker thread, and startTime is taken only after loading, so
            // the 5000 ms license wait does not include model loading time.
            loadResource(templateName);

            long startTime = System.currentTimeMillis();

            DmLog.i(TAG, "startCapturing: before looper in new Thread.");

            // Busy-waits until the license initialization has finished or 5000 ms have passed,
            // whichever comes first. Native capture is then started exactly once, and the break
            // ends the loop. If the license finishes at 1200 ms, capture starts at about 1200 ms;
            // if it never finishes, capture starts at about 5000 ms. If stopCapturing sets
            // stopped during the wait, the loop exits without starting capture and without
            // calling the listener.
            while (!mRouterState.stopped) {
                if (System.currentTimeMillis() - startTime < 5000 && !LicenseManager.isInitLicenseFinished()) {
                    continue;
                }
                try {
                    DmLog.i(TAG, "startCapturing: before nativeStartCapture in new Thread. Time consumed in looper: " + (System.currentTimeMillis() - startTime) + "ms.");

                    nativeStartCapture(mInstance, false, templateName);

                    DmLog.i(TAG, "startCapturing: after nativeStartCapture in new Thread.");

                    if (completionListener != null) {
                        completionListener.onSuccess();
                    }
                } catch (CaptureVisionRouterException captureVisionRouterException) {
                    DmLog.e(TAG, "startCapturing: errorCode: " + captureVisionRouterException.errorCode + " ,errorMessage: " + captureVisionRouterException.getMessage() + ". In new Thread.");

                    if (completionListener != null) {
                        completionListener.onFailure(captureVisionRouterException.errorCode, captureVisionRouterException.getMessage());
                    }
                }

                break;
            }
        });
    }

    @Keep
    public void stopCapturing() {
        DmLog.i(TAG, "stopCapturing: Func start.");

        // Same order as destroy: the flag is set first, so a task still in its license wait leaves
        // without starting, and then native capture is stopped.
        mRouterState.stopped = true;
        nativeStopCapture(mInstance,true);

        DmLog.i(TAG, "stopCapturing: Func end.");
    }

    /**
     * Updates the settings of a template from the simplified settings.<br/>
     *
     * @param templateName  the name of the template to update.<br/>
     * @param settings the simplified settings to apply.<br/>
     */
    @Keep
    public void updateSettings(@NonNull String templateName,
                               @NonNull SimplifiedCaptureVisionSettings settings)
            throws CaptureVisionRouterException {
        DmLog.i(TAG, "updateSettings: Func start. Called with: templateName = [" + templateName + "] settings = [" + settings.toString().replace(",", " ") + "]");

        // Unlike the other settings methods, native errors here reach the caller without being
        // logged. settings must not be null, because toString is called on it for the log line
        // above.
        nativeUpdateSettings(mInstance,settings,templateName);

        DmLog.i(TAG, "updateSettings: Func end.");
    }

    /**
     * Every native method takes the instance handle first. Each add method returns the handle that
     * is stored in a map above, and the matching remove method takes that handle back.
     */
    private native long nativeAddCaptureStateListener(long instance,CaptureStateListener captureStateListener);

    private native long nativeAddCapturedResultReceiverForDCE(long instance,ImageSourceAdapter imageSourceAdapter, long lastAddress);

    private native long nativeAddImageSourceStateListener(long instance,ImageSourceStateListener imageSourceStateListener);

    private native long nativeAddIntermediateResultReceiverForDCE(long instance,ImageSourceAdapter imageSourceAdapter, long lastAddress);

    private native long nativeAddResultFilter(long instance,CapturedResultFilter capturedResultFilter);

    private native void nativeAddResultReceiver(long instance,long nativeHandle);

    private native CapturedResult nativeCaptureImageData(long instance,@NonNull ImageData imageData, @NonNull String templateName);

    private native CapturedResult nativeCaptureFileBytes(long instance,@NonNull byte[] fileBytes, @NonNull String templateName);

    private native CapturedResult nativeCaptureFile(long instance,@NonNull String filePath, @NonNull String templateName);

    private native long nativeCreateInstance();

    private native long nativeDestroyInstance(long instance);

    private native DCVResources nativeGetDCVResources(long instance,String templateName);

    private native IntermediateResultManager nativeGetIntermediateResultManager(long instance);

    private native SimplifiedCaptureVisionSettings nativeGetSimplifiedSettings(long instance,String templateName) throws CaptureVisionRouterException;

    private native void nativeInitSettings(long instance,String contentString) throws CaptureVisionRouterException;

    private native void nativeInitSettingsFromFile(long instance,String filePath) throws CaptureVisionRouterException;

    private native boolean nativeIsContainDCPTask(long instance,String templateName);

    private native boolean nativeIsContainDLRTask(long instance,String templateName);

    private native String nativeOutputSettings(long instance,@NonNull String templateName) throws CaptureVisionRouterException;

    private native void nativeOutputSettingsToFile(long instance,@NonNull String filePath, @NonNull String templateName) throws CaptureVisionRouterException;

    private native void nativePauseCapturing(long instance);

    private native void nativeRemoveCaptureStateListener(long instance,long captureStateListener);

    private native void nativeRemoveCapturedResultReceiverForDCE(long instance,long lastAddress);

    private native void nativeRemoveImageSourceStateListener(long instance,long imageSourceStateListener);

    private native void nativeRemoveIntermediateResultReceiverForDCE(long instance,long lastAddress);

    private native void nativeRemoveResultFilter(long instance,long capturedResultFilter);

    private native void nativeRemoveResultReceiver(long instance,long nativeHandle);

    private native void nativeResetSettings(long instance) throws CaptureVisionRouterException;

    private native void nativeResumeCapturing(long instance);

    private native void nativeSetInput(long instance,ImageSourceAdapter imageSourceAdapter, long lastAddress) throws CaptureVisionRouterException;

    private native void nativeStartCapture(long instance,boolean cyclic, String templateName) throws CaptureVisionRouterException;

    private native void nativeStopCapture(long instance,boolean multiThread);

    private native void nativeUpdateSettings(long instance,SimplifiedCaptureVisionSettings settings, String templateName) throws CaptureVisionRouterException;
}
