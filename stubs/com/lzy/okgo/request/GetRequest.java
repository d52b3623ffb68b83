// Stand-in for the okgo library's GetRequest (the library is not served); written from its callers, on okhttp.
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request; its params go into the query. */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> p : params.entrySet()) {
            for (String v : p.getValue()) u.addQueryParameter(p.getKey(), v);
        }
        return new Request.Builder().url(u.build()).get();
    }
}
