package com.talreren.dlr.intermediate_results;

/**
 * An intermediate result unit of the label recognizer.
 */
public class LocalizedTextLinesUnit {
}
