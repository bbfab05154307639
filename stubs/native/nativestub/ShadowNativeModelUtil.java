// Stand-in for the router native library's model store: keeps the character models, model
// filters and code parser resources appended to it.
package nativestub;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = "com.talreren.cvr.utils.NativeModelUtil")
public class ShadowNativeModelUtil {
    /** Model name to its prototxt, txt and caffemodel parts. */
    public static final Map<String, byte[][]> models = new ConcurrentHashMap<>();
    public static final Map<String, String> modelFilters = new ConcurrentHashMap<>();
    /** Resource file name to its specification and map. */
    public static final Map<String, String[]> resources = new ConcurrentHashMap<>();

    /** A specification is JSON naming its map file under "MapFileName". */
    @Implementation
    protected static String nativeGetMapNameBySpecification(String specification, int length) {
        try {
            return new JSONObject(specification.substring(0, length)).optString("MapFileName", null);
        } catch (JSONException e) {
            return null;
        }
    }

    @Implementation
    protected static void nativeAppendResourceBuffer(String resFileName, String specification, int specificationLength, String map, int mapLength) {
        resources.put(resFileName, new String[]{specification.substring(0, specificationLength), map.substring(0, mapLength)});
    }

    @Implementation
    protected static void nativeAppendCaffeModelBuffer(String modelName, byte[] prototxt, int prototxtLength, byte[] txt, int txtLength, byte[] caffemodel, int caffemodelLength) {
        models.put(modelName, new byte[][]{prototxt, txt, caffemodel});
    }

    @Implementation
    protected static void nativeAppendModelFilterFileBuffer(String modelName, String filter, int length) {
        modelFilters.put(modelName, filter.substring(0, length));
    }
}
