package com.lzy.okcallback;

import org.json.JSONObject;

/**
 * The result part of the API's JSON envelope: code (200 is success) and Desc, the message.
 */
public class SimpleResponse implements java.io.Serializable {
    /** The code a failure gets when no answer came from the server (offline, HTTP error). */
    public static final int CODE_OFFLINE = -1000000;
    public static final int CODE_SUCCESS = 200;

    public int code;
    public String Desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return Desc;
    }

    /**
     * Only exactly 200 is success; 201 or any other code counts as failure.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /** Reads code and Desc from a JSON body; a body that is not JSON leaves the offline code. */
    public void init(String json) {
        // Set first, so a null or non-JSON text leaves the offline code and leaves Desc unchanged.
        code = CODE_OFFLINE;
        try {
            JSONObject o = new JSONObject(json);
            // A body with no "code" also gives the offline code; a missing "Desc" gives "".
            code = o.optInt("code", CODE_OFFLINE);
            Desc = o.optString("Desc", "");
        } catch (Exception ignored) {
        }
    }
}
