package com.talreren.dbr.intermediate_results;

/**
 * An intermediate result unit of the barcode reader.
 */
public class ScaledUpBarcodeImageUnit {
}
