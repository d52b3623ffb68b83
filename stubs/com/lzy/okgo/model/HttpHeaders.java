// Stand-in for the okgo library's HttpHeaders (the library is not served); written from its callers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The headers of a request, by name. */
public class HttpHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "okhttp" : agent;
    }

    public void put(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
    }

    public void put(HttpHeaders more) {
        if (more != null) headers.putAll(more.headers);
    }

    public void clear() {
        headers.clear();
    }

    public Set<Map.Entry<String, String>> entries() {
        return headers.entrySet();
    }
}
