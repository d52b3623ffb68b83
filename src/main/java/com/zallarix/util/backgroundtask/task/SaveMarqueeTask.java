/*
 * Posts the account's marquee switch to the server as status 1 or 0; it is Serializable so it can
 * travel in an intent extra.
 */
package com.zallarix.util.backgroundtask.task;

import com.lzy.okgo.request.PostRequest;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;

import java.io.Serializable;

/**
 * Sends the account's marquee switch (saved locally already) to the server.
 */
public class SaveMarqueeTask implements Runnable, Serializable {

    @Override
    public void run() {
        // The switch is read when the task runs, not when it is built, so the value sent is the
        // one saved most recently.
        boolean show = AppContext.getInstance().getAccount().isNeedShowMarquee();
        try {
            // execute() blocks the running thread, and close() releases the response; a failure is
            // only logged and is never retried.
            new PostRequest(ApiUrls.getMarqueesSwitchUrl()).params("status", show ? 1 : 0).execute().close();
        } catch (Exception e) {
            AppLogger.debugWithStack("SaveMarqueeTask", e);
        }
    }
}
