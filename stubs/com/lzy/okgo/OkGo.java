// Stand-in for the okgo library's OkGo entry class (the library is not served); written from its callers, on okhttp.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the one okhttp client of the app. When the system property {@code api.base.url} is set
 * (e.g. http://127.0.0.1:8080), the scheme, host and port of every request URL are replaced by it;
 * path and query are kept. Unset, requests go where their URLs say.
 */
public class OkGo {

    /** Implemented by screens whose requests carry their tag, so that they can be cancelled together. */
    public interface b {
        String getOkGoTag();
    }

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            return chain.proceed(rebase(chain.request()));
        }
    }).build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static OkGo a() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static GetRequest a(String url) {
        return get(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PostRequest b(String url) {
        return post(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Cancels every queued or running request carrying this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void a(Object tag) {
        cancelTag(tag);
    }

    static Request rebase(Request request) {
        String base = System.getProperty("api.base.url");
        HttpUrl to = base == null || base.isEmpty() ? null : HttpUrl.parse(base);
        if (to == null) return request;
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return request.newBuilder().url(url).build();
    }
}
