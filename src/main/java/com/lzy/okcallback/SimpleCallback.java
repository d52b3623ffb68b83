package com.lzy.okcallback;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A callback on the LzyResponse envelope that hands on only its data: success(data) for code
 * 200, onError(envelope) for any other code, an HTTP error or a network failure.
 */
public abstract class SimpleCallback<T> extends JsonCallback<LzyResponse<T>> {

    public abstract void success(T data);

    public void onError(@NonNull LzyResponse<T> response) {
    }

    @Override
    public void onSuccess(LzyResponse<T> response, Call call, Response rawResponse) {
        // The data may be null when the envelope has no msg or a null one.
        success(response.getData());
    }

    @Override
    public void onFailure(LzyResponse<T> response, Call call, Response rawResponse) {
        // failureData may give null; an empty envelope with the offline code keeps onError's
        // @NonNull promise.
        if (response == null) {
            response = new LzyResponse<>();
            response.code = SimpleResponse.CODE_OFFLINE;
        }
        onError(response);
    }

    @Override
    protected Type dataType() {
        // Resolves T as bound against SimpleCallback and wraps it: SimpleStringCallback gives
        // LzyResponse<String>.
        Type data = resolve(getClass(), SimpleCallback.class, SimpleCallback.class.getTypeParameters()[0]);
        // An unbound T gives raw LzyResponse here, without JsonCallback's handler search.
        if (data == null || data instanceof TypeVariable) return LzyResponse.class;
        return TypeToken.getParameterized(LzyResponse.class, data).getType();
    }
}
