/*
 * Bundles a result code, a count and a message text, all set once by the of factory. isSuccess
 * treats code 0 as success and any other value, negative ones included, as failure.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * 可识别的消息
 *
 * 根据返回的错误码识别
 */

public class CodedMessage {
    private String message;
    private int code;
    private int count;

    public static CodedMessage of(int code, int count, String message) {
        CodedMessage obj = new CodedMessage();
        obj.code = code;
        obj.count = count;
        obj.message = message;
        return obj;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
