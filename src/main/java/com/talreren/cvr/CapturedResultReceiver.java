package com.talreren.cvr;

import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.DetectedQuadsResult;
import com.talreren.ddn.NormalizedImagesResult;
import com.talreren.dlr.RecognizedTextLinesResult;

/**
 * Callbacks for captured results. Every callback has an empty default body; a receiver observes
 * the result types whose callbacks it overrides.
 */
public interface CapturedResultReceiver {
    default void onCapturedResultReceived(CapturedResult result) {
    }

    default void onOriginalImageResultReceived(OriginalImageResultItem result) {
    }

    default void onDecodedBarcodesReceived(DecodedBarcodesResult result) {
    }

    default void onRecognizedTextLinesReceived(RecognizedTextLinesResult result) {
    }

    default void onDetectedQuadsReceived(DetectedQuadsResult result) {
    }

    default void onNormalizedImagesReceived(NormalizedImagesResult result) {
    }

    default void onParsedResultsReceived(ParsedResult result) {
    }
}
