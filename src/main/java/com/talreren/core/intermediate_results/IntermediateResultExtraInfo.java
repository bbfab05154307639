package com.talreren.core.intermediate_results;

/**
 * Extra information that comes with an intermediate result unit.
 */
public class IntermediateResultExtraInfo {
}
