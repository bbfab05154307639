/*
 * Loads parser specifications and character-recognition models into native code, recording each
 * name before trying so it is attempted only once per process. loadDcpSpecFromAsset reads a spec
 * from assets, asks native which map file it needs, reads that too and hands both texts to native.
 * loadDlrModel reads a model bundle from assets or, failing that, from the cache folder or an HTTP
 * download run on a worker thread it waits for; ModelBundle.parse splits the bundle and
 * appendParsedModel passes its files to native. A filter text is then loaded from assets or,
 * failing that, from the cache folder.
 */
package com.talreren.cvr.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.talreren.core.log.DmLog;
import com.talreren.cvr.storage.AssetFiles;
import com.talreren.cvr.storage.FileHelper;
import com.talreren.cvr.storage.ModelBundle;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

public final class ModelUtil {
    /**
     * Names are added before loading is tried, so a failed load is not retried on later calls.
     */
    private static final ArrayList<String> loadedModels = new ArrayList<>();
    private static final ArrayList<String> loadedSpecs = new ArrayList<>();
    // Cache subfolder: Base64 of the vendor name followed by "CharacterModel".
    private static final String characterModelCacheDir = Base64.encodeToString("Acme".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\r", "").replace("\n", "") + "/CharacterModel/";
    public static void loadDcpSpecFromAsset(Context context, String codeSpec) {
        // Recorded before the asset is read, so a missing or unusable spec is not retried either.
        if(loadedSpecs.contains(codeSpec)){
            return;
        }
        DmLog.i("ModelUtil", "loadDcpSpecFromAsset: Func start. Code Spec: " + codeSpec);
        loadedSpecs.add(codeSpec);
        // Example: codeSpec "X" reads the asset ParserResources/X.dcpres.
        String specification = AssetFiles.readText(context, String.format("%s/%s%s", "ParserResources", codeSpec, ".dcpres"));
        if(specification == null){
            DmLog.i("ModelUtil", "loadDcpSpecFromAsset: load failed(specification == null). Code Spec: " + codeSpec);
            return;
        }
        // Native reads the spec text and names the map file it depends on; the length passed is
        // the string's char count.
        String mapFileName = NativeModelUtil.nativeGetMapNameBySpecification(specification, specification.length());
        // Null or empty both mean no map could be found, and nothing is sent to native.
        if(mapFileName != null && !mapFileName.isEmpty()){
            String map = AssetFiles.readText(context, String.format("%s/%s", "ParserResources", mapFileName));
            // When the map asset is missing the spec is dropped silently, without a failure log.
            if(map != null){
                // Registered under the bare file name, e.g. X.dcpres, without the ParserResources
                // folder.
                String resFileName = codeSpec + ".dcpres";
                DmLog.i("ModelUtil", "loadDcpSpecFromAsset. Before native. ResFileName: " + resFileName + "   mapFileName: " + mapFileName);
                NativeModelUtil.nativeAppendResourceBuffer(resFileName, specification, specification.length(), map, map.length());
                DmLog.i("ModelUtil", "loadDcpSpecFromAsset. After native. ResFileName: " + resFileName + "   mapFileName: " + mapFileName);
            }
            DmLog.i("ModelUtil", "loadDcpSpecFromAsset: Func end.");
        }else{
            DmLog.i("ModelUtil", "loadDcpSpecFromAsset: load failed(mapFileName == null). Code Spec: " + codeSpec);
        }
    }


    public static void loadDlrModel(Context context, String modelName) {
        DmLog.i("ModelUtil", "loadDlrModel: Func start. modelName: " + modelName);

        if(loadedModels.contains(modelName)){
            DmLog.i("ModelUtil", "loadDlrModel: have already tried to load the" + modelName + "module.  Func end.");
            return;
        }
        // Added before any loading so a model that fails from both assets and network is not
        // retried.
        loadedModels.add(modelName);
        boolean loadDlrModelFromAsset = true;
        DmLog.i("ModelUtil", "loadDlrModel: before loadDlrModelFromAsset.");
        DmLog.i("ModelUtil", "loadDlrModelFromAsset: Func start. Model Name: " + modelName);
        // Example: modelName "M" reads CharacterModel/M.data from assets.
        byte[] modelData = AssetFiles.readBytes(context, String.format("%s/%s.data", "CharacterModel", modelName));
        if(modelData == null){
            loadDlrModelFromAsset = false;
            DmLog.i("ModelUtil", "loadDlrModelFromAsset: load failed. Model name: " + modelName);
        }else{
            // Splits the bundle into named byte entries that appendParsedModel looks up by name.
            Map<String, byte[]> appendedModelMap = ModelBundle.parse(ByteBuffer.wrap(modelData));
            DmLog.i("ModelUtil", "loadDlrModelFromAsset: before loadDLRModelFromParsedMap. Model name: " + modelName);
            appendParsedModel(appendedModelMap);
            DmLog.i("ModelUtil", "loadDlrModelFromAsset: Func end.");
        }


        if(!loadDlrModelFromAsset){
            // The network work runs on a new thread because Android forbids network I/O on the
            // main thread; the join below still makes this method wait for it.
            Thread thread = new Thread(() ->{
                DmLog.i("ModelUtil", "loadDlrModel: loadDlrModelFromAsset failed. Before loadDlrModelFromOnline.");
                DmLog.i("ModelUtil", "loadDlrModelFromOnline: Func start. Called with: context = [" + context + "] modelName = [" + modelName + "]");
                // Same folder the filter fallback reads later, under the app's cache directory.
                File externalTargetFolder = new File(context.getCacheDir(), characterModelCacheDir);
                File targetFile = new File(externalTargetFolder, modelName + ".data");
                // A copy saved by an earlier download is used first; the network is reached only
                // when it is absent.
                byte[] modelDataOnLine = FileHelper.readBytes(targetFile);
                if(modelDataOnLine == null){
                    DmLog.w("ModelUtil", "loadDlrModelFromOnline: modelDataFile doesn't exist. Download from online. url: https://cdn.jsdelivr.net/npm/talreren-character-models@1.0.0-beta-202401141844/dist/" + modelName + ".data");
                    Log.w("Acme warning", "Warning!!! The app is downloading the required character model because it is missing in the APP. Please be sure that you follow the user guide to place the character model under a correct path before distributing the APP.  https://docs.acme.example/label-recognition/docs/mobile/programming/android/user-guide.html#addcharactermodel ");
                    String modelUrl = "https://cdn.jsdelivr.net/npm/talreren-character-models@1.0.0-beta-202401141844/dist/" + modelName + ".data";
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(modelUrl).openConnection();
                        connection.setRequestMethod("GET");
                        // Both timeouts are 60000 ms, one minute each.
                        connection.setConnectTimeout(60000);
                        connection.setReadTimeout(60000);
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        // Only HTTP 200 counts as success; any other code reads the error body
                        // just for the log and leaves no data.
                        if(responseCode == 200){
                            InputStream inputStream = connection.getInputStream();
                            if(inputStream != null){
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int read;
                                // Copies the body in 1024-byte chunks until read returns -1 at end
                                // of stream.
                                while((read = inputStream.read(buffer)) != -1){
                                    outputStream.write(buffer, 0, read);
                                }
                                modelDataOnLine = outputStream.toByteArray();
                                inputStream.close();
                            }else{
                                modelDataOnLine = null;
                            }
                        }else{
                            InputStream errorStream = connection.getErrorStream();
                            StringBuilder errorMessage = new StringBuilder();
                            if(errorStream != null){
                                BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
                                String line;
                                while((line = reader.readLine()) != null){
                                    errorMessage.append(line);
                                }
                            }
                            Log.e("IOUtil", "Connect error. responseCode = " + responseCode + ". Error: " + errorMessage);
                            modelDataOnLine = null;
                        }
                    } catch (IOException e) {
                        Log.e("IOUtil", "getByteBufferFromURL: error. " + e.getMessage());
                        e.printStackTrace();
                        modelDataOnLine = null;
                    }
                    // On any failure the thread ends without writing the cache or calling native
                    // code.
                    if(modelDataOnLine == null){
                        DmLog.i("ModelUtil", "loadDlrModelFromOnline: no online model of " + modelName + ".");
                        DmLog.i("ModelUtil", "loadDlrModel: loadDlrModelFromAsset failed. After loadDlrModelFromOnline.");
                        return;
                    }
                    // Saves the download so the cache copy is found first on a later run.
                    FileHelper.writeBytes(modelDataOnLine, targetFile);
                }
                Map<String, byte[]> appendedModelMap;
                try {
                    // A short bundle makes the parse throw BufferUnderflowException; it is caught
                    // so the worker thread ends without loading anything.
                    appendedModelMap = ModelBundle.parse(ByteBuffer.wrap(modelDataOnLine));
                } catch (BufferUnderflowException e) {
                    DmLog.i("ModelUtil", "loadDlrModelFromOnline: model data of " + modelName + " is cut short.");
                    return;
                }
                DmLog.i("ModelUtil", "loadDlrModelFromOnline: before loadDLRModelFromParsedMap. Model name: " + modelName);
                appendParsedModel(appendedModelMap);
                DmLog.i("ModelUtil", "loadDlrModelFromOnline: after loadDLRModelFromParsedMap. Model name: " + modelName + ".");
                DmLog.i("ModelUtil", "loadDlrModelFromOnline: Func end.");
                DmLog.i("ModelUtil", "loadDlrModel: loadDlrModelFromAsset failed. After loadDlrModelFromOnline.");
            });
            thread.start();
            try {
                // Blocks until the worker finishes; an interrupt while waiting is rethrown
                // unchecked.
                thread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        boolean loadDlrModelFilterFromAsset = true;
        DmLog.i("ModelUtil", "loadDlrModel: before loadDlrFilterModelFromAsset.");
        // Loaded separately from the bundle, e.g. CharacterModel/MFilter.txt; null and empty text
        // both count as missing.
        String modelFilterStr = AssetFiles.readText(context, String.format("%s/%sFilter.txt", "CharacterModel", modelName));
        if(modelFilterStr == null || modelFilterStr.isEmpty()){
            loadDlrModelFilterFromAsset = false;
        }else{
            NativeModelUtil.nativeAppendModelFilterFileBuffer(modelName, modelFilterStr, modelFilterStr.length());
        }


        if(!loadDlrModelFilterFromAsset){
            DmLog.i("ModelUtil", "loadDlrModel: before loadDlrFilterModelFromCache.");
            // Only the cache folder is checked for the filter; no download is made for it.
            File externalTargetFolder = new File(context.getCacheDir(), characterModelCacheDir);
            File targetFile = new File(externalTargetFolder, modelName + "Filter.txt");
            String modelFilterStrOnline = FileHelper.readText(targetFile);
            if(modelFilterStrOnline != null && !modelFilterStrOnline.isEmpty()){
                NativeModelUtil.nativeAppendModelFilterFileBuffer(modelName, modelFilterStrOnline, modelFilterStrOnline.length());
            }
        }

        DmLog.i("ModelUtil", "loadDlrModel: Func end.");
    }

    private static void appendParsedModel(Map<String, byte[]> modelMap){
        // Both the mainModel and name entries are needed; without either nothing reaches native.
        if(modelMap.get("mainModel") == null || modelMap.get("name") == null){
            return;
        }
        // mainModel gives the base name of the other entries: base "N" looks up N.prototxt, N.txt,
        // N.caffemodel and NFilter.txt. Bytes are decoded with the platform default charset.
        String mainModelName = new String(modelMap.get("mainModel"));
        String prototxtFileName = mainModelName.concat(".prototxt");
        String txtFileName = mainModelName.concat(".txt");
        String caffemodelFileName = mainModelName.concat(".caffemodel");
        String modelFilterFileName = mainModelName.concat("Filter.txt");
        byte[] prototxt = modelMap.get(prototxtFileName);
        byte[] txt = modelMap.get(txtFileName);
        byte[] caffemodel = modelMap.get(caffemodelFileName);
        byte[] modelFilter = modelMap.get(modelFilterFileName);
        // All three network files must be present; the filter is optional and is sent only when
        // non-empty.
        if(prototxt != null && txt != null && caffemodel != null){
            // Native gets the bundle's name entry, not mainModel, so both the model and its filter
            // are keyed by that name.
            String modelName = new String(modelMap.get("name"));
            DmLog.i("ModelUtil", "loadDLRModelFromParsedMap: before native Append Model. modelName = " + modelName);
            NativeModelUtil.nativeAppendCaffeModelBuffer(modelName, prototxt, prototxt.length, txt, txt.length, caffemodel, caffemodel.length);
            DmLog.i("ModelUtil", "loadDLRModelFromParsedMap: after native Append Model. modelName = " + modelName);
            if(modelFilter != null && modelFilter.length > 0){
                String modelFilterFileStr = new String(modelFilter);
                DmLog.i("ModelUtil", "loadDLRModelFromParsedMap: before native Append Model Filter. modelName = " + modelName);
                NativeModelUtil.nativeAppendModelFilterFileBuffer(modelName, modelFilterFileStr, modelFilterFileStr.length());
                DmLog.i("ModelUtil", "loadDLRModelFromParsedMap: after native Append Model Filter. modelName = " + modelName);
            }
        }
    }
}
