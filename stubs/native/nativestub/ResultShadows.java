// Stand-in for the router native library's result side: the captured result dispatchers, the
// intermediate result controllers and manager, and the captured result items.
package nativestub;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.cvr.intermediate_results.native_irr.NativeReceiverController;
import com.talreren.cvr.native_crr.CapturedResultDispatcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ResultShadows {
    private ResultShadows() {
    }

    /** A dispatcher and the result types its receivers observe. */
    public static class DispatcherState {
        public final CapturedResultDispatcher dispatcher;
        public volatile int observedTypes;

        DispatcherState(CapturedResultDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }
    }

    /** An intermediate result manager: its controllers and the original images by hash id. */
    public static class ManagerState {
        public final List<Long> controllers = new CopyOnWriteArrayList<>();
        public final Map<String, ImageData> originalImages = new ConcurrentHashMap<>();
    }

    /** A captured result item. */
    public static class ItemState {
        public int type;
        public String taskName;
        public String targetROIDefName;
        public ImageData imageData;
    }

    @Implements(className = "com.talreren.cvr.native_crr.NativeClass")
    public static class Dispatcher {
        /** The callback and argument descriptors for each result type bit, 1 << 0 to 1 << 5. */
        private static final String[][] CALLBACKS = {
                {"onOriginalImageResultReceived", "Lcom/talreren/core/basic_structures/OriginalImageResultItem;"},
                {"onDecodedBarcodesReceived", "Lcom/talreren/dbr/DecodedBarcodesResult;"},
                {"onRecognizedTextLinesReceived", "Lcom/talreren/dlr/RecognizedTextLinesResult;"},
                {"onDetectedQuadsReceived", "Lcom/talreren/ddn/DetectedQuadsResult;"},
                {"onNormalizedImagesReceived", "Lcom/talreren/ddn/NormalizedImagesResult;"},
                {"onParsedResultsReceived", "Lcom/talreren/dcp/ParsedResult;"},
        };

        @Implementation
        protected static long nativeCreateInstance(CapturedResultDispatcher dispatcher) {
            return NativeStandIn.create(new DispatcherState(dispatcher));
        }

        @Implementation
        protected static String[] nativeGetMethodNameAndArgsName(int type) {
            int bit = Integer.numberOfTrailingZeros(type);
            return bit < CALLBACKS.length && type == 1 << bit ? CALLBACKS[bit].clone() : null;
        }

        @Implementation
        protected static void nativeSetObservedTypes(long instance, int observedTypes) {
            ((DispatcherState) NativeStandIn.get(instance)).observedTypes = observedTypes;
        }

        @Implementation
        protected static long nativeDestroyInstance(long instance) {
            return NativeStandIn.destroy(instance);
        }
    }

    @Implements(NativeReceiverController.class)
    public static class Controller {
        @Implementation
        protected long nativeCreateInstance(NativeReceiverController controller) {
            return NativeStandIn.create(controller);
        }

        @Implementation
        protected long nativeDestroyInstance(long instance) {
            return NativeStandIn.destroy(instance);
        }
    }

    @Implements(className = "com.talreren.cvr.intermediate_results.IntermediateResultManager")
    public static class Manager {
        @Implementation
        protected void nativeAddResultReceiver(long instance, long receiverInstance) {
            ((ManagerState) NativeStandIn.get(instance)).controllers.add(receiverInstance);
        }

        @Implementation
        protected void nativeRemoveResultReceiver(long instance, long receiverInstance) {
            ((ManagerState) NativeStandIn.get(instance)).controllers.remove(receiverInstance);
        }

        @Implementation
        protected ImageData nativeGetOriginalImage(long instance, String imageId) {
            return imageId == null ? null : ((ManagerState) NativeStandIn.get(instance)).originalImages.get(imageId);
        }
    }

    @Implements(CapturedResultItem.CppProxy.class)
    public static class Item {
        static ItemState item(long instance) {
            return NativeStandIn.get(instance);
        }

        @Implementation
        protected void nativeRetain(long instance) {
        }

        @Implementation
        protected void nativeRelease(long instance) {
        }

        @Implementation
        protected int nativeGetType(long instance) {
            return item(instance).type;
        }

        @Implementation
        protected String nativeGetTargetROIDefName(long instance) {
            return item(instance).targetROIDefName;
        }

        @Implementation
        protected String nativeGetTaskName(long instance) {
            return item(instance).taskName;
        }
    }

    @Implements(className = "com.talreren.core.basic_structures.OriginalImageResultItem$CppProxy")
    public static class OriginalImageItem extends Item {
        @Implementation
        protected ImageData nativeGetImageData(long instance) {
            return item(instance).imageData;
        }
    }
}
