package com.lzy.okcallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.Response;

/**
 * A SimpleCallback for envelopes whose data comes as a JSON text inside a string: the string is
 * parsed into the type that the generic parameter names.
 */
public abstract class StringCallback<T> extends SimpleCallback<T> {

    @Override
    public LzyResponse<T> convertSuccess(Response response) {
        // The body must be a JSON object; an array or a primitive makes getAsJsonObject throw.
        JsonObject envelope = new JsonParser().parse(response.body().charStream()).getAsJsonObject();
        JsonElement data = envelope.get("msg");
        // Only a string msg is parsed again: {"msg":"[1,2]"} becomes {"msg":[1,2]}. An object or
        // array msg passes as is.
        if (data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            envelope.add("msg", new JsonParser().parse(data.getAsString()));
        }
        return GSON.fromJson(envelope, dataType());
    }

    @Override
    protected Type dataType() {
        // Resolved from StringCallback's own parameter and wrapped the same way as in
        // SimpleCallback.
        Type data = resolve(getClass(), StringCallback.class, StringCallback.class.getTypeParameters()[0]);
        if (data == null || data instanceof TypeVariable) return LzyResponse.class;
        return TypeToken.getParameterized(LzyResponse.class, data).getType();
    }
}
