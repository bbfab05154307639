package com.talreren.cvr.intermediate_results;

import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.core.intermediate_results.ColourImageUnit;
import com.talreren.core.intermediate_results.ContoursUnit;
import com.talreren.core.intermediate_results.EnhancedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.GrayscaleImageUnit;
import com.talreren.core.intermediate_results.IntermediateResult;
import com.talreren.core.intermediate_results.IntermediateResultExtraInfo;
import com.talreren.core.intermediate_results.LineSegmentsUnit;
import com.talreren.core.intermediate_results.ObservationParameters;
import com.talreren.core.intermediate_results.PredetectedRegionsUnit;
import com.talreren.core.intermediate_results.ScaledDownColourImageUnit;
import com.talreren.core.intermediate_results.ShortLinesUnit;
import com.talreren.core.intermediate_results.TextRemovedBinaryImageUnit;
import com.talreren.core.intermediate_results.TextZonesUnit;
import com.talreren.core.intermediate_results.TextureDetectionResultUnit;
import com.talreren.core.intermediate_results.TextureRemovedBinaryImageUnit;
import com.talreren.core.intermediate_results.TextureRemovedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.TransformedGrayscaleImageUnit;
import com.talreren.dbr.intermediate_results.CandidateBarcodeZonesUnit;
import com.talreren.dbr.intermediate_results.ComplementedBarcodeImageUnit;
import com.talreren.dbr.intermediate_results.DecodedBarcodesUnit;
import com.talreren.dbr.intermediate_results.DeformationResistedBarcodeImageUnit;
import com.talreren.dbr.intermediate_results.LocalizedBarcodesUnit;
import com.talreren.dbr.intermediate_results.ScaledUpBarcodeImageUnit;
import com.talreren.ddn.intermediate_results.CandidateQuadEdgesUnit;
import com.talreren.ddn.intermediate_results.CornersUnit;
import com.talreren.ddn.intermediate_results.DetectedQuadsUnit;
import com.talreren.ddn.intermediate_results.LongLinesUnit;
import com.talreren.ddn.intermediate_results.NormalizedImagesUnit;
import com.talreren.dlr.intermediate_results.LocalizedTextLinesUnit;
import com.talreren.dlr.intermediate_results.RecognizedTextLinesUnit;

/**
 * A collection of callbacks that are called when intermediate result units are received.
 * Every callback has an empty default implementation, so only the needed ones have to be overridden.
 */
public interface IntermediateResultReceiver {
    /**
     * Provides the parameters that control which intermediate results are observed.
     *
     * @return Returns the object of ObservationParameters class, or null by default.
     */
    default ObservationParameters getObservationParameters() {
        // Returning null means the receiver supplies no observation parameters of its own.
        return null;
    }

    /**
     * Called when a binary image unit is received.
     *
     * @param binaryImageUnit The object of BinaryImageUnit class.
     * @param info            Extra information about the intermediate result.
     */
    default void onBinaryImageUnitReceived(BinaryImageUnit binaryImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a candidate barcode zones unit is received.
     *
     * @param candidateBarcodeZonesUnit The object of CandidateBarcodeZonesUnit class.
     * @param info                      Extra information about the intermediate result.
     */
    default void onCandidateBarcodeZonesUnitReceived(CandidateBarcodeZonesUnit candidateBarcodeZonesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a candidate quad edges unit is received.
     *
     * @param candidateQuadEdgesUnit The object of CandidateQuadEdgesUnit class.
     * @param info                   Extra information about the intermediate result.
     */
    default void onCandidateQuadEdgesUnitReceived(CandidateQuadEdgesUnit candidateQuadEdgesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a colour image unit is received.
     *
     * @param colourImageUnit The object of ColourImageUnit class.
     * @param info            Extra information about the intermediate result.
     */
    default void onColourImageUnitReceived(ColourImageUnit colourImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a complemented barcode image unit is received.
     *
     * @param complementedUnit The object of ComplementedBarcodeImageUnit class.
     * @param info             Extra information about the intermediate result.
     */
    default void onComplementedBarcodeImageUnitReceived(ComplementedBarcodeImageUnit complementedUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a contours unit is received.
     *
     * @param contoursUnit The object of ContoursUnit class.
     * @param info         Extra information about the intermediate result.
     */
    default void onContoursUnitReceived(ContoursUnit contoursUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a decoded barcodes unit is received.
     *
     * @param decodedBarcodesUnit The object of DecodedBarcodesUnit class.
     * @param info                Extra information about the intermediate result.
     */
    default void onDecodedBarcodesReceived(DecodedBarcodesUnit decodedBarcodesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a deformation resisted barcode image unit is received.
     *
     * @param deformationResistedBarcodeImageUnit The object of DeformationResistedBarcodeImageUnit class.
     * @param info                                Extra information about the intermediate result.
     */
    default void onDeformationResistedBarcodeImageUnitReceived(DeformationResistedBarcodeImageUnit deformationResistedBarcodeImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a detected quads unit is received.
     *
     * @param detectedQuadsUnit The object of DetectedQuadsUnit class.
     * @param info              Extra information about the intermediate result.
     */
    default void onDetectedQuadsReceived(DetectedQuadsUnit detectedQuadsUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when an enhanced grayscale image unit is received.
     *
     * @param enhancedGrayscaleImageUnit The object of EnhancedGrayscaleImageUnit class.
     * @param info                       Extra information about the intermediate result.
     */
    default void onEnhancedGrayscaleImageUnitReceived(EnhancedGrayscaleImageUnit enhancedGrayscaleImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a grayscale image unit is received.
     *
     * @param grayscaleImageUnit The object of GrayscaleImageUnit class.
     * @param info               Extra information about the intermediate result.
     */
    default void onGrayscaleImageUnitReceived(GrayscaleImageUnit grayscaleImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a line segments unit is received.
     *
     * @param lineSegmentsUnit The object of LineSegmentsUnit class.
     * @param info             Extra information about the intermediate result.
     */
    default void onLineSegmentsUnitReceived(LineSegmentsUnit lineSegmentsUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a localized barcodes unit is received.
     *
     * @param localizedBarcodesUnit The object of LocalizedBarcodesUnit class.
     * @param info                  Extra information about the intermediate result.
     */
    default void onLocalizedBarcodesReceived(LocalizedBarcodesUnit localizedBarcodesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a localized text lines unit is received.
     *
     * @param localizedTextLinesUnit The object of LocalizedTextLinesUnit class.
     * @param info                   Extra information about the intermediate result.
     */
    default void onLocalizedTextLinesReceived(LocalizedTextLinesUnit localizedTextLinesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a long lines unit is received.
     *
     * @param longLinesUnit The object of LongLinesUnit class.
     * @param info          Extra information about the intermediate result.
     */
    default void onLongLinesUnitReceived(LongLinesUnit longLinesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a normalized images unit is received.
     *
     * @param normalizedImagesUnit The object of NormalizedImagesUnit class.
     * @param info                 Extra information about the intermediate result.
     */
    default void onNormalizedImagesReceived(NormalizedImagesUnit normalizedImagesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a predetected regions unit is received.
     *
     * @param predetectedRegionsUnit The object of PredetectedRegionsUnit class.
     * @param info                   Extra information about the intermediate result.
     */
    default void onPredetectedRegionsReceived(PredetectedRegionsUnit predetectedRegionsUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a recognized text lines unit is received.
     *
     * @param recognizedTextLinesUnit The object of RecognizedTextLinesUnit class.
     * @param info                    Extra information about the intermediate result.
     */
    default void onRecognizedTextLinesReceived(RecognizedTextLinesUnit recognizedTextLinesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a scaled down colour image unit is received.
     *
     * @param scaledDownColourImageUnit The object of ScaledDownColourImageUnit class.
     * @param info                      Extra information about the intermediate result.
     */
    default void onScaledDownColourImageUnitReceived(ScaledDownColourImageUnit scaledDownColourImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a scaled up barcode image unit is received.
     *
     * @param scaledUpBarcodeImageUnit The object of ScaledUpBarcodeImageUnit class.
     * @param info                     Extra information about the intermediate result.
     */
    default void onScaledUpBarcodeImageUnitReceived(ScaledUpBarcodeImageUnit scaledUpBarcodeImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a short lines unit is received.
     *
     * @param shortLinesUnit The object of ShortLinesUnit class.
     * @param info           Extra information about the intermediate result.
     */
    default void onShortLinesUnitReceived(ShortLinesUnit shortLinesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a text zones unit is received.
     *
     * @param textZonesUnit The object of TextZonesUnit class.
     * @param info          Extra information about the intermediate result.
     */
    default void onTextZonesUnitReceived(TextZonesUnit textZonesUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a text removed binary image unit is received.
     *
     * @param textRemovedBinaryImageUnit The object of TextRemovedBinaryImageUnit class.
     * @param info                       Extra information about the intermediate result.
     */
    default void onTextRemovedBinaryImageUnitReceived(TextRemovedBinaryImageUnit textRemovedBinaryImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a texture detection result unit is received.
     *
     * @param textureDetectionResultUnit The object of TextureDetectionResultUnit class.
     * @param info                       Extra information about the intermediate result.
     */
    default void onTextureDetectionResultUnitReceived(TextureDetectionResultUnit textureDetectionResultUnit, IntermediateResultExtraInfo info) {

    }


    /**
     * Called when a texture removed binary image unit is received.
     *
     * @param textureRemovedBinaryImageUnit The object of TextureRemovedBinaryImageUnit class.
     * @param info                          Extra information about the intermediate result.
     */
    default void onTextureRemovedBinaryImageUnitReceived(TextureRemovedBinaryImageUnit textureRemovedBinaryImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when a texture removed grayscale image unit is received.
     *
     * @param textureRemovedGrayscaleImageUnit The object of TextureRemovedGrayscaleImageUnit class.
     * @param info                             Extra information about the intermediate result.
     */
    default void onTextureRemovedGrayscaleImageUnitReceived(TextureRemovedGrayscaleImageUnit textureRemovedGrayscaleImageUnit, IntermediateResultExtraInfo info) {

    }


    /**
     * Called when a transformed grayscale image unit is received.
     *
     * @param transformedGrayscaleImageUnit The object of TransformedGrayscaleImageUnit class.
     * @param info                          Extra information about the intermediate result.
     */
    default void onTransformedGrayscaleImageUnitReceived(TransformedGrayscaleImageUnit transformedGrayscaleImageUnit, IntermediateResultExtraInfo info) {

    }

    /**
     * Called when the intermediate result of a task is received.
     *
     * @param result The object of IntermediateResult class.
     * @param info   Extra information about the intermediate result.
     */
    default void onTaskResultsReceived(IntermediateResult result, IntermediateResultExtraInfo info) {

    }
    /**
     * Called when a corners unit is received.
     *
     * @param cornersUnit The object of CornersUnit class.
     * @param info        Extra information about the intermediate result.
     */
    default void onCornersUnitReceived(CornersUnit cornersUnit, IntermediateResultExtraInfo info) {

    }

}
