package com.talreren.cvr;

/**
 * Hears the state of the router's image source, such as when it has no more images.
 */
public interface ImageSourceStateListener {
    void onImageSourceStateReceived(int state);
}
