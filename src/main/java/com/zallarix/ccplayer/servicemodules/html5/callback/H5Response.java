package com.zallarix.ccplayer.servicemodules.html5.callback;

import com.google.gson.JsonElement;
import com.lzy.okcallback.LzyResponse;

/**
 * An answer for a page: the data the app reads (msg) and the same list as JSON for the page
 * (list), which is handed to it as it came.
 */
public class H5Response<T> extends LzyResponse<T> {
    public JsonElement list;

    public String getListJson() {
        // Without a list the page gets "[]", an empty JSON list, rather than "null".
        return list == null ? "[]" : list.toString();
    }
}
