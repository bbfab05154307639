package com.talreren.core.basic_structures;

/**
 * Parameters for reading PDF files.
 */
public class PDFReadingParameter {
}
