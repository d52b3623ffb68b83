// Stand-in for the okserver library's DownloadListener (the library is not served); written from its callers.
package com.lzy.okserver.listener;

import com.lzy.okserver.download.DownloadInfo;

/** Told on the main thread: a(info) progress, b(info) finished, a(info, message, e) failed. */
public abstract class DownloadListener {
    private Object tag;

    /** Keeps a caller's object (e.g. the view holder to update) with the listener. */
    public void a(Object tag) {
        this.tag = tag;
    }

    public Object a() {
        return tag;
    }

    public abstract void a(DownloadInfo info);

    public abstract void b(DownloadInfo info);

    public abstract void a(DownloadInfo info, String errorMsg, Exception e);
}
