// Stand-in for the SDK's native libraries (the maker's compiled vision engine, which can't be had
// here): the handle table and version that the stand-in's shadows share.
package nativestub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeStandIn {
    public static final String VERSION = "0.1.0-stand-in";
    private static final AtomicLong nextHandle = new AtomicLong(0x1000);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private NativeStandIn() {
    }

    /** Registers the native object and returns its new non-zero handle. */
    public static long create(Object object) {
        long handle = nextHandle.getAndIncrement();
        objects.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(long handle) {
        return (T) objects.get(handle);
    }

    /** Forgets the native object and returns the handle's new value, 0. */
    public static long destroy(long handle) {
        objects.remove(handle);
        return 0;
    }
}
