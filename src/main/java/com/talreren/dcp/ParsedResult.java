package com.talreren.dcp;

/**
 * The parsed results of a captured image.
 */
public class ParsedResult {
}
