package com.talreren.ddn;

/**
 * The detected quads of a captured image.
 */
public class DetectedQuadsResult {
}
