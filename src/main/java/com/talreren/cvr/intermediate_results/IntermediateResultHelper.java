/*
 * Static helpers that forward calls to an IntermediateResultManager, each doing nothing when the
 * manager is null.
 */
package com.talreren.cvr.intermediate_results;

import com.talreren.cvr.storage.RouterState;

public final class IntermediateResultHelper {
    public static void setRouterState(IntermediateResultManager intermediateResultManager,RouterState routerState){
        if(intermediateResultManager!=null){
            intermediateResultManager.setRouterState(routerState);
        }
    }
    /**
     * Afterwards the manager's next addResultReceiver builds a new controller, which needs
     * setRouterState to have been called first.
     */
    public static void clearReceiverController(IntermediateResultManager intermediateResultManager){
        if(intermediateResultManager!=null){
            intermediateResultManager.removeResultReceiverController();
        }
    }
}
