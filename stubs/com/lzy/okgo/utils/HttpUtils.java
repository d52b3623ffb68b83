// Stand-in for the okgo library's HttpUtils (the library is not served); written from its callers.
package com.lzy.okgo.utils;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Response;

public class HttpUtils {
    /** The file name a download is saved under: the last path segment of the URL. */
    public static String a(Response response, String url) {
        // Ignores response; okgo's version reads a Content-Disposition file name before the URL.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) return "nofilename";
        String last = parsed.pathSegments().get(parsed.pathSize() - 1);
        return TextUtils.isEmpty(last) ? "nofilename" : last;
    }

    /** Whether the text is an http(s) URL. */
    public static boolean b(String text) {
        return text != null && HttpUrl.parse(text.trim()) != null;
    }
}
