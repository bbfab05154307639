/*
 * Holds the simplified settings that the router reads from a template or applies to one. It has
 * shared fields plus optional settings objects for labels, barcodes and documents. The public
 * constructor leaves the numbers at zero and the three settings objects null, with a full-image
 * region.
 */
package com.talreren.cvr;

import android.graphics.Point;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dbr.SimplifiedBarcodeReaderSettings;
import com.talreren.ddn.SimplifiedDocumentNormalizerSettings;
import com.talreren.dlr.SimplifiedLabelRecognizerSettings;

public class SimplifiedCaptureVisionSettings {

    public int capturedResultItemTypes;
    /**
     * @see Quadrilateral
     * */
    public Quadrilateral roi = new Quadrilateral(new Point(0, 0), new Point(100, 0),
            new Point(100, 100), new Point(0, 100));
    /**
     * Paired with the default roi corners (0,0), (100,0), (100,100) and (0,100): read as
     * percentages, they cover the whole image, 0 to 100 percent on each axis.
     */
    public boolean roiMeasuredInPercentage = true;
    public int maxParallelTasks;
    public int timeout;
    public int minImageCaptureInterval;

    public SimplifiedLabelRecognizerSettings labelSettings;

    public SimplifiedBarcodeReaderSettings barcodeSettings;

    public SimplifiedDocumentNormalizerSettings documentSettings;

    public SimplifiedCaptureVisionSettings() {

    }

    /**
     * Private, so no Java code outside this class can call it. It sets only the shared fields and
     * leaves the three settings objects null.
     */
    private SimplifiedCaptureVisionSettings(int capturedResultItemTypes, Quadrilateral roi,
                                            boolean roiMeasuredInPercentage, int maxParallelTasks,
                                            int timeout, int minImageCaptureInterval) {
        this.capturedResultItemTypes = capturedResultItemTypes;
        this.roi = roi;
        this.roiMeasuredInPercentage = roiMeasuredInPercentage;
        this.maxParallelTasks = maxParallelTasks;
        this.timeout = timeout;
        this.minImageCaptureInterval = minImageCaptureInterval;
    }

    @Override
    public String toString() {
        // Leaves out the label, barcode and document settings, so two objects that differ only
        // there print the same text.
        return "SimplifiedCaptureVisionSettings{" +
                "capturedResultItemTypes=" + capturedResultItemTypes +
                ", roi=" + roi +
                ", roiMeasuredInPercentage=" + roiMeasuredInPercentage +
                ", maxParallelTasks=" + maxParallelTasks +
                ", timeout=" + timeout +
                ", minImageCaptureInterval=" + minImageCaptureInterval +
                '}';
    }
}
