/*
 * Holds a code and a text, and offers a static helper that flattens a JSON message into one
 * string. That message has a "msg" array made of a string, an object with a "val" field, and
 * another string.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import com.zallarix.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息分析结果
 *
 */

public class MessageParts {
    private int code;
    private String text;

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * Appends msg[0], then the "val" field of msg[1], then msg[2]. Any exception is caught, so
     * parts appended before the failure are still returned. For example, {"msg":["a",{"val":"b"}]}
     * gives "ab", and non-JSON input gives an empty string.
     */
    public static String parseMessage(String msgContent) {
        StringBuilder builder = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            JSONArray jsonArray = jsonObject.getJSONArray("msg");
            builder.append(jsonArray.getString(0));
            JSONObject popUrl = jsonArray.getJSONObject(1);
            builder.append(popUrl.getString("val"));
            builder.append(jsonArray.getString(2));
        } catch (Exception e) {
            if (AppLogger.isDebugEnabled())
                AppLogger.debugWithStack(MessageParts.class.getSimpleName(), e);
        }
        return builder.toString();
    }
}
