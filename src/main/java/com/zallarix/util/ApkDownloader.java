package com.zallarix.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.download.DownloadManager;

/**
 * Downloads an APK that a web page offers through the download manager, under the name the URL
 * ends with; asking for the same URL again while it runs changes nothing.
 */
public class ApkDownloader {
    private static final ApkDownloader INSTANCE = new ApkDownloader();

    /**
     * One shared instance, created when the class loads.
     */
    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url) {
        DownloadManager.getInstance().a(HttpUtils.a(null, url), null, url, OkGo.a(url), null, 1);
    }
}
