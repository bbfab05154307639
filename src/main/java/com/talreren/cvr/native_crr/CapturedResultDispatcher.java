/*
 * Fans results from the native side out to any number of registered receivers, forwarding each
 * typed callback only to receivers whose class overrides it. addReceiver inspects a receiver's
 * class by reflection to build a bitmask, stores it per receiver, ORs it into observedTypes and
 * pushes the union to the native instance so it knows which result types are wanted;
 * removeReceiver rebuilds that union from the masks left. Each forwarded call also checks the
 * shared RouterState gate before every receiver. The native instance is created in the constructor
 * and destroyed when the object is finalized.
 */
package com.talreren.cvr.native_crr;

import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.CapturedResultReceiver;
import com.talreren.cvr.storage.RouterState;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.DetectedQuadsResult;
import com.talreren.ddn.NormalizedImagesResult;
import com.talreren.dlr.RecognizedTextLinesResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CapturedResultDispatcher implements CapturedResultReceiver {

    /**
     * Handle to the native counterpart; set to 0 once finalize has destroyed it.
     */
    private long nativeHandle;
    /**
     * Maps each receiver to the mask computed for it in addReceiver; the concurrent map lets the
     * callbacks iterate while receivers are added or removed without a
     * ConcurrentModificationException.
     */
    private final ConcurrentHashMap<CapturedResultReceiver, Integer> receivers;
    private final RouterState resultGate;
    /**
     * Union of all receivers' masks: bits 0 to 5 for the typed callbacks and bit 31 for
     * onCapturedResultReceived.
     */
    int observedTypes;

    public CapturedResultDispatcher(RouterState gate){
        receivers = new ConcurrentHashMap<>();
        observedTypes = 0;
        resultGate = gate;
        // Created last, after every field is set, because the native side is handed a reference to
        // this dispatcher.
        nativeHandle = NativeClass.nativeCreateInstance(this);
    }

    public final long getNativeHandle() {
        return nativeHandle;
    }

    public final void addReceiver(CapturedResultReceiver receiver) {
        if(receiver == null){
            return;
        }
        // A result type is observed when the receiver overrides its callback; bit 31 marks onCapturedResultReceived.
        int observedTypesTmp = 0;
        Class<? extends CapturedResultReceiver> receiverClass = receiver.getClass();
        // i takes the values 1, 2, 4, 8, 16, 32, which are bits 0 to 5, one per typed callback;
        // each is also the code native uses to return that callback's method name and argument
        // descriptors.
        for(int i = 1; i <= 1 << 5; i <<= 1){
            String[] names = NativeClass.nativeGetMethodNameAndArgsName(i);
            assert names != null && names.length >= 1;
            String methodName = names[0];
            Class<?>[] clsArgs = new Class[names.length - 1];
            try{
                for(int j = 1;j<names.length;j++){
                    // Turns a JVM type descriptor into a class name: "Lcom/a/B;" becomes
                    // "Lcom.a.B", then the leading L is cut to give "com.a.B".
                    String className = names[j].replace("/", ".").replace(";", "");
                    if(className.startsWith("L")){
                        className = className.substring(1);
                    }
                    Class<?> cls = Class.forName(className);
                    clsArgs[j-1] = cls;
                }
                // getMethod returns the most derived public declaration, so it differs from the
                // interface's own method only when the receiver's class or a superclass overrides
                // it; a receiver that keeps the default gets no bit for that type.
                if(!CapturedResultReceiver.class.getMethod(methodName, clsArgs).equals(receiverClass.getMethod(methodName, clsArgs))){
                    observedTypesTmp |= i;
                }
            }catch (NoSuchMethodException | ClassNotFoundException e){}
        }
        try{
            if(!CapturedResultReceiver.class.getMethod("onCapturedResultReceived", CapturedResult.class).equals(receiverClass.getMethod("onCapturedResultReceived", CapturedResult.class))){
                observedTypesTmp |= 1 << 31;
            }
        }catch (NoSuchMethodException ignored){}

        // put replaces any mask stored earlier for the same receiver.
        receivers.put(receiver, observedTypesTmp);
        // OR only widens the union; bits are cleared only by the rebuild in removeReceiver.
        observedTypes |= observedTypesTmp;
        NativeClass.nativeSetObservedTypes(nativeHandle, observedTypes);
    }

    public final void removeReceiver(CapturedResultReceiver receiver){
        if(receiver == null){
            return;
        }
        receivers.remove(receiver);
        // Rebuilt from scratch because another receiver may still need a bit: with masks 0b011 and
        // 0b010, removing the first leaves 0b010.
        observedTypes = 0;
        for(Map.Entry<CapturedResultReceiver, Integer> entry : receivers.entrySet()){
            observedTypes |= entry.getValue();
        }
        NativeClass.nativeSetObservedTypes(nativeHandle, observedTypes);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        NativeClass.nativeDestroyInstance(nativeHandle);
        nativeHandle = 0;
    }

    @Override
    public final void onCapturedResultReceived(CapturedResult capturedResult) {
        // Not filtered by bit 31, so every registered receiver is called; the gate is read again
        // before each one, so a gate that turns inactive mid-loop stops the rest.
        for(Map.Entry<CapturedResultReceiver, Integer> entry : receivers.entrySet()){
            if(resultGate.isActive()){
                entry.getKey().onCapturedResultReceived(capturedResult);
            }
        }
    }

    @Override
    public final void onOriginalImageResultReceived(OriginalImageResultItem result) {
        for(Map.Entry<CapturedResultReceiver, Integer> entry : receivers.entrySet()){
            // Bit 0 skips receivers that did not override this callback; the methods below use
            // bits 1 to 5 in the same way.
            if((entry.getValue() & (1 << 0)) == 0){
                continue;
            }
            if(resultGate.isActive()){
                entry.getKey().onOriginalImageResultReceived(result);
            }
        }
    }

    @Override
    public final void onDecodedBarcodesReceived(DecodedBarcodesResult result) {
        for(Map.Entry<CapturedResultReceiver, Integer> entry : receivers.entrySet()){
            if((entry.getValue() & (1 << 1)) == 0){
                continue;
            }
            if(resultGate.isActive()){
                entry.getKey().onDecodedBarcodesReceived(result);
            }

        }
    }

    @Override
    public final void onRecognizedTextLinesReceived(RecognizedTextLinesResult result) {
        for(Map.Entry<CapturedResultReceiver, Integer> entry : receivers.entrySet()){
            if((entry.getValue() & (1 << 2)) == 0){
                continue;
            }
            if(resultGate.isActive()){
                entry.getKey().onRecognizedTextLinesReceived(result);
            }
        }
    }

    @Override
    public final void onDetectedQuadsReceived(DetectedQuadsResult result) {
        for(Map.Entry<CapturedResultReceiver, Integer> entry : receivers.entrySet()){
            if((entry.getValue() & (1 << 3)) == 0){
                continue;
            }
            if(resultGate.isActive()){
                entry.getKey().onDetectedQuadsReceived(result);
            }
        }
    }

    @Override
    public final void onNormalizedImagesReceived(NormalizedImagesResult result) {
        for(Map.Entry<CapturedResultReceiver, Integer> entry : receivers.entrySet()){
            if((entry.getValue() & (1 << 4)) == 0){
                continue;
            }
            if(resultGate.isActive()){
                entry.getKey().onNormalizedImagesReceived(result);
            }
        }
    }

    @Override
    public final void onParsedResultsReceived(ParsedResult result) {
        for(Map.Entry<CapturedResultReceiver, Integer> entry : receivers.entrySet()){
            if((entry.getValue() & (1 << 5)) == 0){
                continue;
            }
            if(resultGate.isActive()){
                entry.getKey().onParsedResultsReceived(result);
            }
        }
    }

}
