/*
 * A Handler bound to the Looper of the thread that builds the task, since the no-argument
 * constructor runs while the task's handler field is initialised. The task must therefore be
 * created on a thread that has a Looper, and callbacks run on that thread. It turns each posted
 * Message into onSuccess or onFailure on the task's callback.
 */
package com.zallarix.util.sendsystem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zallarix.util.AppLogger;

class ResultHandler extends Handler {
    final BaseSendToServerTask task;

    ResultHandler(BaseSendToServerTask task) {
        super();
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no callback, results are dropped.
        if (task.callback == null) {
            return;
        }
        try {
            if (msg.what == 0) {
                Bundle dataBundle = msg.getData();
                String resultJson = "";
                if (dataBundle != null) {
                    // Bundle.getString gives null if "result" was never set; postSuccess always
                    // sets it.
                    resultJson = dataBundle.getString("result");
                }

                task.callback.onSuccess(task.target, task.items, (String) msg.obj, resultJson);
            }
            else {
                // Any what other than 0 is a failure, with arg1 passed on as the code.
                task.callback.onFailure(msg.arg1, task.target, (String) msg.obj);
            }
        }
        catch (Throwable ex) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("BaseSendToServerTask", ex);
            }
        }
    }
}
