package com.talreren.core.intermediate_results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ObservationParameters class represents a model that can be used to set up conditions to receive intermediate
 * results.
 */
public class ObservationParameters {
    private final List<String> taskNameList = new ArrayList<>();
    /**
     * All access goes through the synchronized wrapper and locks it explicitly, so compound checks
     * stay atomic.
     */
    private final List<String> synchronizedList = Collections.synchronizedList(taskNameList);
    /**
     * Specify task name.
     * @param taskName The task name.
     */
    public void addObservedTask(String taskName) {
        // Duplicates are kept, so a task added twice must be removed twice before it stops
        // counting as observed.
        synchronized (synchronizedList) {
            synchronizedList.add(taskName);
        }
    }

    /** Remove the given task from the observation list. */
    public void removeObservedTask(String taskName) {
        synchronized (synchronizedList) {
            // List.remove drops only the first matching entry.
            synchronizedList.remove(taskName);
        }
    }

    /** Every task counts as observed while the observation list is empty. */
    public boolean isTaskObserved(String taskName) {
        synchronized (synchronizedList) {
            // Both checks run under one lock, so a concurrent removal cannot change the answer
            // between them.
            return synchronizedList.contains(taskName) || synchronizedList.isEmpty();
        }
    }

    private long resultUnitTypesOnlyForInput;

    /** Get an intermediate result unit type only for input image. */
    public long getResultUnitTypesOnlyForInput() { return resultUnitTypesOnlyForInput; }

    /** Set an intermediate result unit type only for input image. */
    public void setResultUnitTypesOnlyForInput(long resultUnitTypesOnlyForInput) { this.resultUnitTypesOnlyForInput = resultUnitTypesOnlyForInput; }
}
