// Stand-in for the SDK's native libraries: the library loaders do nothing, and each module's
// native version is the stand-in's version.
package nativestub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ModuleShadows {
    private ModuleShadows() {
    }

    @Implements(className = "com.talreren.core.NativeLoader")
    public static class CoreLoader {
        /**
         * Robolectric runs this empty method in place of the class's static initializer, so none
         * of that initializer's statements execute, unlike a normal run where the JVM runs them
         * when the class is first used.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "com.talreren.cvr.NativeLoader")
    public static class RouterLoader {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "com.talreren.utility.NativeLibraryConstants")
    public static class UtilityLoader {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "com.talreren.core.basic_structures.CoreModule")
    public static class Core {
        /**
         * The real method is native, so its body would come from a loaded native library.
         * Robolectric calls this instead, which makes the reported version always the fixed
         * NativeStandIn.VERSION.
         */
        @Implementation
        protected static String nativeGetVersion() {
            return NativeStandIn.VERSION;
        }
    }

    @Implements(className = "com.talreren.cvr.CaptureVisionRouterModule")
    public static class Router {
        @Implementation
        protected static String nativeGetVersion() {
            return NativeStandIn.VERSION;
        }
    }

    @Implements(className = "com.talreren.ddn.NativeController")
    public static class DocumentNormalizer {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static String nativeGetVersion() {
            return NativeStandIn.VERSION;
        }
    }

    @Implements(className = "com.talreren.dip.ImageProcessingModule")
    public static class ImageProcessing {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static String nativeGetVersion() {
            return NativeStandIn.VERSION;
        }
    }

    @Implements(className = "com.talreren.license.NativeManager")
    public static class License {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static String nativeGetVersion() {
            return NativeStandIn.VERSION;
        }
    }

    @Implements(className = "com.talreren.utility.UtilityModule")
    public static class Utility {
        @Implementation
        protected static String nativeModuleGetVersion() {
            return NativeStandIn.VERSION;
        }
    }
}
