package com.talreren.dbr;

/**
 * Simplified settings of the barcode reader.
 */
public class SimplifiedBarcodeReaderSettings {
}
