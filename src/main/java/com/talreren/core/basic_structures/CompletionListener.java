package com.talreren.core.basic_structures;

/**
 * Tells how an asynchronous call such as startCapturing ended.
 */
public interface CompletionListener {
    void onSuccess();

    void onFailure(int errorCode, String errorString);
}
