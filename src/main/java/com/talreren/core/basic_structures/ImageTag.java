package com.talreren.core.basic_structures;

/**
 * Tag attached to an image. The tag type can only be set through the protected constructor,
 * because there is no setter for it.
 */
public class ImageTag {
    private int imageId;

    private int tagType;

    private int distanceMode;

    /**
     * All fields are left at 0, including the tag type.
     */
    public ImageTag() {
    }

    protected ImageTag(int imageId, int tagType, int distanceMode){
        this.imageId = imageId;
        this.tagType = tagType;
        this.distanceMode = distanceMode;
    }

    /**
     * Sets the image id.
     *
     * @param imageId the image id.
     */
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /**
     * Returns the image's id.
     *
     * @return the image's id.
     */
    public int getImageId() {
        return imageId;
    }

    /**
     * Returns the tag type.
     *
     * @return The tag type.
     */
    public int getTagType() {
        return tagType;
    }

    /**
     * Returns the distance mode.
     *
     * @return The distance mode.
     */
    public int getDistanceMode() {
        return distanceMode;
    }

    /**
     * Sets the distance mode.
     *
     * @param distanceMode The distance mode.
     */
    public void setDistanceMode(int distanceMode) {
        this.distanceMode = distanceMode;
    }

    @Override
    public String toString() {
        return "ImageTag{" +
                "imageId=" + imageId +
                ", tagType=" + tagType +
                '}';
    }
}
