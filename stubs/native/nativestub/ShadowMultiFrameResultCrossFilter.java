// Stand-in for the utility native library's multi-frame result cross filter: keeps the settings
// per captured result item type.
package nativestub;

import com.talreren.utility.MultiFrameResultCrossFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(MultiFrameResultCrossFilter.class)
public class ShadowMultiFrameResultCrossFilter {
    /** The settings of one filter; the forget time defaults to 3000 ms. */
    public static class Settings {
        public final Map<Integer, Boolean> crossVerification = new ConcurrentHashMap<>();
        public final Map<Integer, Boolean> deduplication = new ConcurrentHashMap<>();
        public final Map<Integer, Integer> forgetTime = new ConcurrentHashMap<>();
        /** When an item of each type and content last passed, for deduplication. */
        public final Map<String, Long> delivered = new ConcurrentHashMap<>();
    }

    private static Settings settings(long instance) {
        return NativeStandIn.get(instance);
    }

    @Implementation
    protected long nativeCreateFilterInstance(MultiFrameResultCrossFilter self) {
        return NativeStandIn.create(new Settings());
    }

    @Implementation
    protected void nativeDestroyFilterInstance(long instance) {
        NativeStandIn.destroy(instance);
    }

    @Implementation
    protected void nativeEnableResultCrossVerification(long instance, int type, boolean enabled) {
        settings(instance).crossVerification.put(type, enabled);
    }

    @Implementation
    protected void nativeEnableResultDeduplication(long instance, int type, boolean enabled) {
        settings(instance).deduplication.put(type, enabled);
    }

    @Implementation
    protected int nativeGetDuplicateForgetTime(long instance, int type) {
        return settings(instance).forgetTime.getOrDefault(type, 3000);
    }

    @Implementation
    protected boolean nativeIsResultCrossVerificationEnabled(long instance, int type) {
        return settings(instance).crossVerification.getOrDefault(type, false);
    }

    @Implementation
    protected boolean nativeIsResultDeduplicationEnabled(long instance, int type) {
        return settings(instance).deduplication.getOrDefault(type, false);
    }

    @Implementation
    protected void nativeSetDuplicateForgetTime(long instance, int type, int time) {
        settings(instance).forgetTime.put(type, time);
    }
}
