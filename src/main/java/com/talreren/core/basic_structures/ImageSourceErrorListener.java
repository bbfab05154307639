package com.talreren.core.basic_structures;

/**
 * Receives the errors of an image source.
 */
public interface ImageSourceErrorListener {
    void onErrorReceived(int errorCode, String errorMessage);
}
