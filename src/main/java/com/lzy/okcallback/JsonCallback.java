package com.lzy.okcallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import org.json.JSONException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the body with Gson into the type that the generic parameter names. When that type is a
 * SimpleResponse (LzyResponse included), code 200 goes to onSuccess and any other code to
 * onFailure; an HTTP error or a network failure reaches onFailure with the offline code.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    /**
     * One Gson serves every callback; Gson instances are thread-safe, so parses on different
     * threads can share it.
     */
    protected static final Gson GSON = new Gson();

    @Override
    public T convertSuccess(Response response) throws JSONException {
        // An empty body gives null rather than an exception. A body that does not fit dataType()
        // makes Gson throw.
        return GSON.fromJson(response.body().charStream(), dataType());
    }

    @Override
    protected boolean isSuccess(T t) {
        // A type that is not a SimpleResponse counts as a success once it parses. A SimpleResponse
        // succeeds only by its own isSuccess.
        return !(t instanceof SimpleResponse) || ((SimpleResponse) t).isSuccess();
    }

    @Override
    public void onError(T t, Call call, Response response, Exception e, boolean isFromCache) {
        // Every error, cached or not, ends in onFailure. The exception and isFromCache are not
        // passed on.
        onFailure(t, call, response);
    }

    public void onFailure(T t, Call call, Response response) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public T failureData(Response response, Exception e) {
        Type type = dataType();
        Class<?> raw = TypeToken.get(type).getRawType();
        // Only a SimpleResponse type can carry a failure code. Any other type gets null.
        if (!SimpleResponse.class.isAssignableFrom(raw)) return null;
        try {
            // This needs a no-argument constructor. A type without one falls through to null
            // below.
            SimpleResponse r = (SimpleResponse) raw.getDeclaredConstructor().newInstance();
            // A reply with a code other than success keeps it, so 404 stays 404. No reply, or a
            // success reply whose parse failed, becomes CODE_OFFLINE.
            r.code = response != null && response.code() != SimpleResponse.CODE_SUCCESS ? response.code() : SimpleResponse.CODE_OFFLINE;
            // A null message becomes the text "null", and no exception leaves Desc empty.
            r.Desc = e != null ? String.valueOf(e.getMessage()) : "";
            return (T) r;
        } catch (Exception ex) {
            return null;
        }
    }

    /** The type the body is parsed into: JsonCallback's type argument as the subclass fills it in. */
    protected Type dataType() {
        Type t = resolve(getClass(), JsonCallback.class, JsonCallback.class.getTypeParameters()[0]);
        // A raw subclass, or one that leaves T open, has nothing to resolve, so the type is read
        // from its methods instead.
        return t instanceof TypeVariable || t == null ? rawSubclassType() : t;
    }

    /**
     * A subclass that extends JsonCallback raw hands the parsed response on to its own method
     * taking a typed response (handleSuccess(LzyResponse&lt;X&gt;), onCacheResult(...), ...): that
     * parameter names the type, a success handler's first; failing that, a success handler's
     * plain SimpleResponse subclass (handleSuccess(CheckPhoneModel)).
     */
    private Type rawSubclassType() {
        Type found = null, plain = null;
        // The walk stops below JsonCallback, so JsonCallback's own methods are never inspected.
        for (Class<?> k = getClass(); k != null && k != JsonCallback.class; k = k.getSuperclass()) {
            for (java.lang.reflect.Method m : k.getDeclaredMethods()) {
                Type[] params = m.getGenericParameterTypes();
                if (params.length == 0) continue;
                if (plain == null && m.getName().contains("Success") && params[0] instanceof Class
                        && SimpleResponse.class.isAssignableFrom((Class<?>) params[0])) plain = params[0];
                if (!(params[0] instanceof ParameterizedType)) continue;
                Type raw = ((ParameterizedType) params[0]).getRawType();
                if (!(raw instanceof Class) || !SimpleResponse.class.isAssignableFrom((Class<?>) raw)) continue;
                // A success handler's typed parameter wins at once. For any other method,
                // getDeclaredMethods gives no set order, so which one counts as first is not
                // fixed.
                if (m.getName().contains("Success")) return params[0];
                if (found == null) found = params[0];
            }
        }
        return found != null ? found : plain != null ? plain : LzyResponse.class;
    }

    /** Follows the superclass chain from c to JsonCallback, replacing type variables as it goes. */
    static Type resolve(Class<?> c, Class<?> top, TypeVariable<?> target) {
        java.util.List<Type> chain = new java.util.ArrayList<>();
        for (Class<?> k = c; k != null && k != top; k = k.getSuperclass()) chain.add(k.getGenericSuperclass());
        Type want = target;
        // This runs from the supertype nearest JsonCallback down to c, so each step maps the
        // variables left by the step before. Example: with A extends B<String> and B<X> extends
        // JsonCallback<LzyResponse<X>>, the first step gives LzyResponse<X> and the second gives
        // LzyResponse<String>.
        for (int i = chain.size() - 1; i >= 0; i--) {
            Type sup = chain.get(i);
            // A raw superclass supplies no arguments, so want stays as it is.
            if (!(sup instanceof ParameterizedType)) continue;
            ParameterizedType p = (ParameterizedType) sup;
            Class<?> rawSup = (Class<?>) p.getRawType();
            if (want instanceof TypeVariable) {
                TypeVariable<?>[] vars = rawSup.getTypeParameters();
                for (int j = 0; j < vars.length; j++) {
                    if (vars[j].getName().equals(((TypeVariable<?>) want).getName())) {
                        want = p.getActualTypeArguments()[j];
                        break;
                    }
                }
            } else {
                want = substitute(want, rawSup, p);
            }
        }
        return want;
    }

    /**
     * Wildcard and array types come back unchanged.
     */
    private static Type substitute(Type type, Class<?> owner, ParameterizedType actual) {
        if (type instanceof TypeVariable) {
            TypeVariable<?>[] vars = owner.getTypeParameters();
            for (int j = 0; j < vars.length; j++) {
                if (vars[j].getName().equals(((TypeVariable<?>) type).getName())) return actual.getActualTypeArguments()[j];
            }
            return type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) args[i] = substitute(args[i], owner, actual);
            return TypeToken.getParameterized(p.getRawType(), args).getType();
        }
        return type;
    }
}
