package com.lzy.okcallback;

/**
 * The API's JSON envelope: {"code": 200, "Desc": "...", "msg": data}.
 */
public class LzyResponse<T> extends SimpleResponse {
    /**
     * Gson fills this from the "msg" key, typed by the callback's dataType().
     */
    public T msg;

    public T getData() {
        return msg;
    }
}
