// Stand-in for the okserver library's DownloadService (the library is not served); written from its callers.
package com.lzy.okserver.download;

/** Hands out the download manager; b() stops every download. */
public class DownloadService {
    public static DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }

    public static DownloadManager a() {
        return getDownloadManager();
    }

    public static void b() {
        DownloadManager.getInstance().i();
    }
}
