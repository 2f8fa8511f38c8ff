/*
 * Null-tolerant wrappers over JSONObject getters. Each looks up one key, logs a warning with the
 * exception message when the lookup throws JSONException, and returns a default instead: null for
 * strings, arrays and objects, 0 for numbers, false for booleans.
 */
package com.ixratia.json;

import com.ixratia.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    static final String TAG = "JsonUtils";

    /**
     * jObj itself must not be null, since only JSONException is caught.
     */
    public static String getString(JSONObject jObj, String strName) {
        String str = null;
        try {
            str = jObj.getString(strName);
        } catch (JSONException e) {
            LogUtil.w(TAG, "getString Function:" + e.getMessage());
        }
        return str;
    }

    /**
     * A missing key and a stored 0 both yield 0, so callers cannot tell them apart; getBoolean
     * likewise returns false for both.
     */
    public static int getInt(JSONObject jObj, String strName) {
        int intValue = 0;
        try {
            intValue = jObj.getInt(strName);
        } catch (JSONException e) {
            LogUtil.w(TAG, "getInt Function:" + e.getMessage());
        }
        return intValue;
    }

    public static boolean getBoolean(JSONObject jObj, String strName) {
        boolean boolValue = false;
        try {
            boolValue = jObj.getBoolean(strName);
        } catch (JSONException e) {
            LogUtil.w(TAG, "getBoolean Function:" + e.getMessage());
        }
        return boolValue;
    }

    public static JSONArray getJSONArray(JSONObject jObj, String strName) {
        JSONArray jsonArray = null;
        try {
            jsonArray = jObj.getJSONArray(strName);
        } catch (JSONException e) {
            LogUtil.w(TAG, "getJSONArray Function:" + e.getMessage());
        }
        return jsonArray;
    }

    public static JSONObject getJSONObject(JSONObject jObj, String strName) {
        JSONObject json = null;
        try {
            json = jObj.getJSONObject(strName);
        } catch (JSONException e) {
            LogUtil.w(TAG, "getJSONObject Function:" + e.getMessage());
        }
        return json;
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as a long.
     */
    public static long getLong(JSONObject jObj, String strName) {
        long intValue = 0;
        try {
            intValue = jObj.getLong(strName);
        } catch (JSONException e) {
            LogUtil.w(TAG, "getJSONObject Function:" + e.getMessage());
        }
        return intValue;
    }
}
