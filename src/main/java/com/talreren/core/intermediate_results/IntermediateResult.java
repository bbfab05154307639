package com.talreren.core.intermediate_results;

/**
 * The intermediate result of a task.
 */
public class IntermediateResult {
}
