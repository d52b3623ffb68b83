// Stand-in for the okgo library's AbsCallback (the library is not served); written from its callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The callback of a request. convertSuccess runs on okhttp's thread; the rest on the main thread:
 * onBefore before sending, then convertSuccessAfter and onSuccess (onCacheSuccess for a cached
 * body) when isSuccess accepts the data, else onError.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public void convertSuccessAfter(T t, Call call, Response response, boolean isFromCache) {
    }

    public void onSuccess(T t, Call call, Response response) {
    }

    public void onCacheSuccess(T t, Call call) {
    }

    public void onError(T t, Call call, Response response, Exception e, boolean isFromCache) {
    }

    public void onAfter(T t, Exception e) {
    }

    /** Told when an answer came but could not be converted; onError follows. */
    public void parseError(Call call, Exception e) {
    }

    /** Whether converted data counts as a success; a subclass reads the data's own result code. */
    protected boolean isSuccess(T t) {
        return true;
    }

    /** The data handed to onError after an HTTP error or a network failure. */
    public T failureData(Response response, Exception e) {
        return null;
    }

    public void deliver(T t, Call call, Response response, boolean isFromCache) {
        if (!isSuccess(t)) {
            onError(t, call, response, null, isFromCache);
            return;
        }
        convertSuccessAfter(t, call, response, isFromCache);
        if (isFromCache) {
            onCacheSuccess(t, call);
        } else {
            onSuccess(t, call, response);
        }
    }
}
