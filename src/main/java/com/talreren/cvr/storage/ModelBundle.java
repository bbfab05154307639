/*
 * The buffer holds an 8-byte tag that must contain DLR_MDL, then a little-endian 8-byte length, a
 * JSON index of that length, and then each entry's bytes in the order the index keys iterate.
 */
package com.talreren.cvr.storage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a DLR model bundle into a map of its named entries.
 */
public final class ModelBundle {
    /**
     * Reads from the buffer's current position and advances it. A null buffer, a wrong tag or a
     * zero index length gives an empty map, and a JSON error keeps the entries read so far.
     */
    public static Map parse(ByteBuffer mdlBuffer) {
        if (mdlBuffer == null) {
            return Collections.emptyMap();
        }
        Map map = new HashMap();
        byte[] flag = new byte[8];
        mdlBuffer.get(flag);
        if (new String(flag).contains("DLR_MDL")) {
            // Only the fields after the tag are read as little-endian.
            mdlBuffer.order(ByteOrder.LITTLE_ENDIAN);
            long infoLength = mdlBuffer.getLong();
            if (infoLength != 0) {
                byte[] data = new byte[(int) infoLength];
                mdlBuffer.get(data);
                try {
                    JSONObject modelInfo = new JSONObject(new String(data));
                    Iterator<String> keys = modelInfo.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // the second element of each entry is the entry's byte length
                        JSONArray jsonArray = modelInfo.getJSONArray(key);
                        byte[] buffer = new byte[jsonArray.getInt(1)];
                        mdlBuffer.get(buffer);
                        map.put(key,buffer);
                        // A config entry also adds mainModel and name keys, holding the bytes of
                        // those JSON strings.
                        if (key.endsWith(".config.json")) {
                            JSONObject configJson = new JSONObject(new String(buffer));
                            map.put("mainModel", configJson.getString("mainModel").getBytes());
                            map.put("name", configJson.getString("name").getBytes());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
