/*
 * Reads one top-level field from JSON text, parsing the text again on every call and returning a
 * fallback instead of throwing.
 */
package com.veltavel.microPos.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static int jsonInt(String json , String name , int i) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-integer field returns i silently; only a parse failure of the whole
            // text is logged.
            try {
                return jsonObject.getInt(name);
            } catch (Exception e) {
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return i;
    }

    public static Long jsonLong(String json , String name) {
        Long result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any failure, including a missing key, leaves null.
            result = jsonObject.getLong(name);
        } catch (Exception e) {
        }
        return result;
    }

    public static String jsonString(String json , String name) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String str = jsonObject.optString(name);
            // A missing key yields the empty string, which is returned; only the text "null"
            // becomes null.
            if(!"null".equals(str)){
                result = str;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
