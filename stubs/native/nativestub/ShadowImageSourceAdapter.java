// Stand-in for the core native library's image source adapter: each handle is an ImageBuffer.
package nativestub;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.ImageSourceErrorListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ImageSourceAdapter.class)
public class ShadowImageSourceAdapter {
    private static ImageBuffer buffer(long instance) {
        Object object = NativeStandIn.get(instance);
        return object instanceof ImageBuffer ? (ImageBuffer) object : new ImageBuffer();
    }

    @Implementation
    protected long nativeCreateISAInstance() {
        return NativeStandIn.create(new ImageBuffer());
    }

    @Implementation
    protected long nativeDestroyISAInstance(long instance) {
        return NativeStandIn.destroy(instance);
    }

    @Implementation
    protected void nativeAddImageToBuffer(long instance, ImageData image, boolean copy) {
        buffer(instance).add(image);
    }

    @Implementation
    protected void nativeClearBuffer(long instance) {
        buffer(instance).clear();
    }

    @Implementation
    protected ImageData nativeISAGetImage(long instance) {
        return buffer(instance).take();
    }

    @Implementation
    protected int nativeISAGetImageCount(long instance) {
        return buffer(instance).count();
    }

    @Implementation
    protected boolean nativeSetNextImageToReturn(long instance, int imageId, boolean keepInBuffer) {
        return buffer(instance).setNextImageToReturn(imageId, keepInBuffer);
    }

    @Implementation
    protected boolean nativeHasImage(long instance, int imageId) {
        return buffer(instance).hasImage(imageId);
    }

    @Implementation
    protected int nativeGetMaximumImageCount(long instance) {
        return buffer(instance).getMaximumImageCount();
    }

    @Implementation
    protected void nativeSetMaximumImageCount(long instance, int limitNumber) {
        buffer(instance).setMaximumImageCount(limitNumber);
    }

    @Implementation
    protected int nativeGetBufferOverflowProtectionMode(long instance) {
        return buffer(instance).getOverflowProtectionMode();
    }

    @Implementation
    protected void nativeSetBufferOverflowProtectionMode(long instance, int protectionMode) {
        buffer(instance).setOverflowProtectionMode(protectionMode);
    }

    @Implementation
    protected int nativeGetColourChannelUsageType(long instance) {
        return buffer(instance).getColourChannelUsageType();
    }

    @Implementation
    protected void nativeSetColourChannelUsageType(long instance, int usageType) {
        buffer(instance).setColourChannelUsageType(usageType);
    }

    @Implementation
    protected boolean nativeIsBufferEmpty(long instance) {
        return buffer(instance).count() == 0;
    }

    @Implementation
    protected long setImageSourceErrorListener(long instance, ImageSourceErrorListener listener, long errorListenerInstance) {
        buffer(instance).setErrorListener(listener);
        NativeStandIn.destroy(errorListenerInstance);
        return listener == null ? 0 : NativeStandIn.create(listener);
    }
}
