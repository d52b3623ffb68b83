// Stand-in for the okserver library's download state event (the library is not served); named and
// shaped as its caller uses it.
package com.lzy.okserver.a;

import com.lzy.okserver.download.DownloadInfo;

/**
 * Posted on EventBus when a download changes state: a is the new state
 * (DownloadManager's constants), b the download.
 */
public class a_2 {
    public final int a;
    public final DownloadInfo b;

    public a_2(int state, DownloadInfo info) {
        this.a = state;
        this.b = info;
    }
}
