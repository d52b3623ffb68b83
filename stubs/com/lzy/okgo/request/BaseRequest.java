// Stand-in for the okgo library's BaseRequest (the library is not served); written from its callers, on okhttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request being built: params, headers, tag, cache key and mode; execute() runs it on the
 * calling thread, execute(callback) runs it on okhttp's threads and delivers the callback on the
 * main thread.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    protected final HttpHeaders headers = new HttpHeaders();
    protected long readTimeOut;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R params(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return (R) this;
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R removeParam(String key) {
        params.remove(key);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        return (R) this;
    }

    public R headers(HttpHeaders more) {
        headers.put(more);
        return (R) this;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /** Gives up when no answer has come within this many milliseconds; 0 keeps the client's default. */
    public R readTimeOut(long millis) {
        readTimeOut = millis;
        return (R) this;
    }

    public R a(String key, String value, boolean... isReplace) {
        return params(key, value, isReplace);
    }

    public R a(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R a(Object tag) {
        return tag(tag);
    }

    public R cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return (R) this;
    }

    public R a(CacheMode mode) {
        return cacheMode(mode);
    }

    public R cacheKey(String key) {
        this.cacheKey = key;
        return (R) this;
    }

    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    /** Returns this request, ready to execute. */
    public R b() {
        return (R) this;
    }

    protected abstract Request.Builder build();

    protected Request buildRequest() {
        Request.Builder builder = build().tag(tag);
        for (Map.Entry<String, String> h : headers.entries()) builder.header(h.getKey(), h.getValue());
        return builder.build();
    }

    public Call getCall() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (readTimeOut > 0) client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        return client.newCall(buildRequest());
    }

    public Response execute() throws IOException {
        return getCall().execute();
    }

    public Response n() throws IOException {
        return execute();
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final AbsCallback<T> cb = callback != null ? callback : new AbsCallback<T>() {
            @Override
            public T convertSuccess(Response response) {
                return null;
            }
        };
        cb.onBefore(this);
        final String key = getCacheKey();
        // DEFAULT reads and writes no cache here, just as NO_CACHE does; in okgo, DEFAULT follows
        // the HTTP cache rules and the 304 answer.
        final String cached = cacheMode == CacheMode.NO_CACHE || cacheMode == CacheMode.DEFAULT ? null : CacheManager.INSTANCE.get(key);
        final Call call = getCall();
        if (cached != null && (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST || cacheMode == CacheMode.IF_NONE_CACHE_REQUEST)) {
            deliverCache(cb, call, cached);
            if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (cached != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    deliverCache(cb, c, cached);
                } else {
                    fail(cb, c, null, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (!response.isSuccessful()) {
                    fail(cb, c, response, new IOException("HTTP " + response.code()));
                    return;
                }
                byte[] bytes = null;
                try {
                    bytes = response.body().bytes();
                    final Response copy = readable(response, bytes);
                    String body = copy.peekBody(Long.MAX_VALUE).string();
                    final T data = cb.convertSuccess(copy);
                    // the callbacks get the answer with a body they can still read (convertSuccess read copy's)
                    final Response delivered = readable(response, bytes);
                    if (cacheMode != CacheMode.NO_CACHE && cacheMode != CacheMode.DEFAULT) CacheManager.INSTANCE.replace(key, body);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.deliver(data, call, delivered, false);
                            cb.onAfter(data, null);
                        }
                    });
                } catch (Exception e) {
                    cb.parseError(c, e);
                    fail(cb, c, bytes != null ? readable(response, bytes) : response, e);
                }
            }
        });
    }

    public <T> void b(AbsCallback<T> callback) {
        execute(callback);
    }

    private static Response readable(Response response, byte[] bytes) {
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), bytes)).build();
    }

    private <T> void deliverCache(final AbsCallback<T> cb, final Call call, String body) {
        try {
            Response response = new Response.Builder().request(call.request()).protocol(okhttp3.Protocol.HTTP_1_1)
                    .code(200).message("cache").body(ResponseBody.create(null, body)).build();
            final T data = cb.convertSuccess(response);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    cb.deliver(data, call, null, true);
                }
            });
        } catch (Exception ignored) {
            // an unreadable cache entry is skipped; the request still runs
        }
    }

    private <T> void fail(final AbsCallback<T> cb, final Call call, final Response response, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(cb.failureData(response, e), call, response, e, false);
                cb.onAfter(null, e);
            }
        });
    }
}
