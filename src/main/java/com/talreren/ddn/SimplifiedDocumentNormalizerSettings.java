/*
 * Plain holder of document-normalization settings: every field is public and read or written
 * directly, with no checks on values or array lengths. The no-argument constructor leaves every
 * int at 0 and every array null, while the package-private constructor fills all eight fields at
 * once, and toString prints them in declaration order.
 */
package com.talreren.ddn;

import java.util.Arrays;

public class SimplifiedDocumentNormalizerSettings {

    /** grayscale transformation modes */
    public int[] grayscaleTransformationModes;

    /** grayscale enhancement modes */
    public int[] grayscaleEnhancementModes;


    /** colour mode */
    public int colourMode;

    /**
     * Basic page sizes
     */
    public int[] pageSize;

    /**
     * Basic brightness
     */
    public int brightness;

    /**
     * Basic contrast
     */
    public int contrast;

    /**
     * max threads in one task
     */
    public int maxThreadsInOneTask;


    /**
     * scaleDownThreshold
     */
    public int scaleDownThreshold;


    public SimplifiedDocumentNormalizerSettings() {
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null", so an object built with the no-argument
        // constructor still prints without throwing.
        return "SimplifiedDocumentNormalizerSettings{" +
                "grayscaleTransformationModes=" + Arrays.toString(grayscaleTransformationModes) +
                ", grayscaleEnhancementModes=" + Arrays.toString(grayscaleEnhancementModes) +
                ", colourMode=" + colourMode +
                ", pageSize=" + Arrays.toString(pageSize) +
                ", brightness=" + brightness +
                ", contrast=" + contrast +
                ", maxThreadsInOneTask=" + maxThreadsInOneTask +
                ", scaleDownThreshold=" + scaleDownThreshold +
                '}';
    }

    /**
     * Arrays are stored by reference, so later changes the caller makes to them show through in
     * this object; the int values are copied.
     */
    SimplifiedDocumentNormalizerSettings(int[] grayscaleTransformationModes,int[] grayscaleEnhancementModes,
                    int colourMode, int[]  pageSize, int brightness, int contrast,int maxThreadsInOneTask,int scaleDownThreshold){
        this.grayscaleTransformationModes = grayscaleTransformationModes;
        this.grayscaleEnhancementModes= grayscaleEnhancementModes;

        this.colourMode = colourMode;
        this.pageSize = pageSize;
        this.brightness = brightness;
        this.contrast = contrast;
        this.maxThreadsInOneTask = maxThreadsInOneTask;
        this.scaleDownThreshold = scaleDownThreshold;
    }

}
