package com.talreren.dlr;

/**
 * Simplified settings of the label recognizer.
 */
public class SimplifiedLabelRecognizerSettings {
}
