package com.talreren.ddn;

/**
 * The normalized images of a captured image.
 */
public class NormalizedImagesResult {
}
