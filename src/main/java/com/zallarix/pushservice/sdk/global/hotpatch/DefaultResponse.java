/*
 * Parses a JSON reply body into a numeric result code and an optional message, using negative
 * sentinel codes when there is no body or it cannot be parsed.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultResponse {
    public static final int JSON_ERROR = -2;
    public static final int NO_RESPONSE = -3;
    public int code = -1;
    public String msg = null;

    public DefaultResponse(String jsonData) {
        // Null or empty input gives code -3 with msg left null.
        if (TextUtils.isEmpty(jsonData)) {
            code = NO_RESPONSE;
            return;
        }
        try {
            JSONObject jo;
            jo = new JSONObject(jsonData);
            // Malformed text, or a missing or non-integer "result", throws JSONException and leads
            // to code -2 with msg still null.
            code = jo.getInt("result");
            // A missing "msg" key leaves msg null.
            msg = jo.optString("msg", null);
        } catch (JSONException e) {
            Log.e("DefaultResponse", "fail to parse msg.");
            code = JSON_ERROR;
        }

    }

    public String toString() {
        return "[" + code + ", " + msg + "]";
    }
}
