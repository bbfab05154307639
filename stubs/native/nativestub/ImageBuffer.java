// Stand-in for the core native library's image source buffer: a bounded buffer of ImageData.
package nativestub;

import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceErrorListener;

import java.util.ArrayDeque;
import java.util.Deque;

public class ImageBuffer {
    /** Overflow protection modes: block waits for room, update drops the oldest image. */
    public static final int BOPM_BLOCK = 0;
    public static final int BOPM_UPDATE = 1;

    private final Deque<ImageData> images = new ArrayDeque<>();
    private int maximumImageCount = 10;
    private int overflowProtectionMode = BOPM_BLOCK;
    private int colourChannelUsageType;
    private ImageData nextImage;
    private boolean keepNextImage;
    private ImageSourceErrorListener errorListener;

    public synchronized void add(ImageData image) {
        if (image == null || image.bytes == null) {
            if (errorListener != null) {
                errorListener.onErrorReceived(EnumErrorCode.EC_NULL_POINTER, "The image or its bytes are null.");
            }
            return;
        }
        while (images.size() >= maximumImageCount) {
            if (overflowProtectionMode == BOPM_UPDATE) {
                images.removeFirst();
            } else {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        images.addLast(image);
    }

    /** The image chosen with setNextImageToReturn, else the oldest; null when empty. */
    public synchronized ImageData take() {
        ImageData image = nextImage;
        nextImage = null;
        if (image == null) {
            image = images.pollFirst();
        } else if (!keepNextImage) {
            images.remove(image);
        }
        notifyAll();
        return image;
    }

    public synchronized boolean setNextImageToReturn(int imageId, boolean keepInBuffer) {
        for (ImageData image : images) {
            if (image.imageTag != null && image.imageTag.getImageId() == imageId) {
                nextImage = image;
                keepNextImage = keepInBuffer;
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasImage(int imageId) {
        for (ImageData image : images) {
            if (image.imageTag != null && image.imageTag.getImageId() == imageId) {
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        images.clear();
        nextImage = null;
        notifyAll();
    }

    public synchronized int count() {
        return images.size();
    }

    public synchronized int getMaximumImageCount() {
        return maximumImageCount;
    }

    /** Drops the oldest images that no longer fit. */
    public synchronized void setMaximumImageCount(int count) {
        maximumImageCount = count;
        while (images.size() > Math.max(count, 0)) {
            images.removeFirst();
        }
    }

    public synchronized int getOverflowProtectionMode() {
        return overflowProtectionMode;
    }

    public synchronized void setOverflowProtectionMode(int mode) {
        overflowProtectionMode = mode;
        notifyAll();
    }

    public synchronized int getColourChannelUsageType() {
        return colourChannelUsageType;
    }

    public synchronized void setColourChannelUsageType(int type) {
        colourChannelUsageType = type;
    }

    public synchronized void setErrorListener(ImageSourceErrorListener listener) {
        errorListener = listener;
    }
}
