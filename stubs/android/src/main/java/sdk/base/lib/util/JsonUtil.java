package sdk.base.lib.util;

import org.json.JSONObject;

/**
 * Stand-in for the Qiyu customer-service SDK's JSON utility (the SDK is not served): reads that
 * give null or 0 for a missing key or object instead of throwing.
 */
public final class JsonUtil {

    public static String getString(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    public static long getLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key);
    }
}
