package com.talreren.dbr;

/**
 * The decoded barcodes of a captured image.
 */
public class DecodedBarcodesResult {
}
