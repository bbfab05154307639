package com.talreren.dlr;

/**
 * The recognized text lines of a captured image.
 */
public class RecognizedTextLinesResult {
}
