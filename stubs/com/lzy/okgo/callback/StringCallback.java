// Stand-in for the okgo library's StringCallback (the library is not served); written from its callers.
package com.lzy.okgo.callback;

import okhttp3.Response;

/** Hands on the response body as a string. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
