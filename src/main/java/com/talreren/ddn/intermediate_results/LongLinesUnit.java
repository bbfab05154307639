package com.talreren.ddn.intermediate_results;

/**
 * An intermediate result unit of the document normalizer.
 */
public class LongLinesUnit {
}
