/*
 * Adds video frame details to the image tag: a quality value, a cropped flag, the crop rectangle
 * and the frame's size before cropping. Both constructors pass tag type 1 to the base class, and
 * the base class has no setter for it, so every instance reports type 1.
 */
package com.talreren.core.basic_structures;

import android.graphics.Rect;

public class VideoFrameTag extends ImageTag {
    private int quality;

    private boolean isCropped;

    private Rect cropRegion;

    private int originalWidth;

    private int originalHeight;

    public VideoFrameTag() {
        // Default frame with id 0, tag type 1 and distance mode 0. The remaining fields keep Java
        // defaults: 0, false and null.
        super(0, 1, 0);
    }

    public VideoFrameTag(int imageId, int distanceMode, int quality,boolean isCropped, Rect cropRegion, int originalWidth, int originalHeight){
        super(imageId, 1, distanceMode);
        this.quality = quality;
        this.isCropped = isCropped;
        // Keeps the caller's Rect itself rather than a copy, so later changes to that Rect show
        // through getCropRegion.
        this.cropRegion = cropRegion;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isCropped() {
        return isCropped;
    }

    public void setCropped(boolean cropped) {
        isCropped = cropped;
    }

    public Rect getCropRegion() {
        return cropRegion;
    }

    public void setCropRegion(Rect cropRegion) {
        this.cropRegion = cropRegion;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    @Override
    public String toString() {
        // Prints the frame fields with id and tag type but leaves out distance mode.
        return "VideoFrameTag{" +
                "quality=" + quality +
                ", isCropped=" + isCropped +
                ", cropRegion=" + cropRegion +
                ", originalWidth=" + originalWidth +
                ", originalHeight=" + originalHeight +
                ", imageId=" + getImageId() +
                ", tagType=" + getTagType() +
                '}';
    }
}
