/*
 * Receives a task's outcome: onSuccess for what 0, onFailure with a position, -1 or a server code.
 */
package com.zallarix.util.sendsystem;

import java.util.List;

public interface SendCallback<T> {

    /**
     * 成功回调
     */
    void onSuccess(T target, List<UploadImageItem> items, String msg, String result);

    /**
     * 失败回调
     */
    void onFailure(int code, T target, String errMsg);
}
