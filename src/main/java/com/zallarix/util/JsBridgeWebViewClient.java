package com.zallarix.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallarix.ccplayer.servicemodules.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge between a page's JavaScript and the app. The page gets the bridge script (an asset)
 * when it has loaded; it then calls handlers the app registered by name
 * (WebViewJavascriptBridge.callHandler(name, data, callback)) or sends plain data, which goes to
 * the default handler. A handler answers through its ResponseCallback, and the answer reaches
 * the page's callback. The app calls the page's handlers the same way (callHandler), and the page's
 * answers come back to the app's ResponseCallback.
 * Messages are JSON objects: {handlerName, data, callbackId} one way, {responseId, responseData}
 * back; data that is a JSON object reaches the handlers as a JSONObject.
 */
public class JsBridgeWebViewClient extends WebViewClient implements ResultCallback {

    public static final String DEFAULT_SCRIPT = "showlargeimg_resource_cannotdelete/WebViewJavascriptBridge.js.txt";
    static final String INTERFACE_NAME = "_AppJsBridge";

    /** Handles a message of the page: data and the callback that answers the page. */
    public interface RequestHandler {
        void request(Object data, ResponseCallback callback);
    }

    /** Receives an answer. */
    public interface ResponseCallback {
        void callback(Object data);
    }

    private final WebView webView;
    private final RequestHandler defaultHandler;
    private final String scriptAsset;
    private final Map<String, RequestHandler> handlers = new HashMap<>();
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * Not null until the first onPageFinished, and messages wait here until then. Afterwards it is
     * null, and messages go straight to the page.
     */
    private List<String> startupMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gives each app callback a new id: app_cb_1, app_cb_2, ...
     */
    private long uniqueId = 0;
    /**
     * Only onFinish switches this on. Until then, sent and received messages are not logged,
     * though a missing handler still is.
     */
    private boolean logging = false;

    public JsBridgeWebViewClient(WebView webView, RequestHandler handler) {
        this(webView, handler, DEFAULT_SCRIPT);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsBridgeWebViewClient(WebView webView, RequestHandler handler, String scriptAsset) {
        this.webView = webView;
        this.defaultHandler = handler;
        this.scriptAsset = scriptAsset;
        webView.getSettings().setJavaScriptEnabled(true);
        // The page's bridge script reaches PageInterface.postMessage under this name.
        webView.addJavascriptInterface(new PageInterface(), INTERFACE_NAME);
    }

    /** Registers the app's handler for the page's calls of that name (replacing one before). */
    public void register(String handlerName, RequestHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Drops every registered handler. */
    public void clear() {
        handlers.clear();
    }

    /** Calls the page's handler of that name with the data; the answer goes to callback. */
    public void callHandler(String handlerName, Object data, ResponseCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callback != null) {
                // The callback stays in the map until the page answers with this id as responseId;
                // one the page never answers is never removed.
                String callbackId = "app_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            AppLogger.debugWithStack("JsBridge", e);
            return;
        }
        queueMessage(message.toString());
    }

    @Override
    public void onFinish() {
        logging = true;
    }

    @Override
    public void onMessage(String handlerName) {
        callHandler(handlerName, null, null);
    }

    @Override
    public void onMessageWithCallback(String handlerName, RequestHandler handler) {
        register(handlerName, handler);
    }

    @Override
    public void onData(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    @Override
    public void onDataWithCallback(String handlerName, Object data, ResponseCallback callback) {
        callHandler(handlerName, data, callback);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String script = readScript(view);
        if (script != null) {
            // The script is injected before the queued messages are sent, because those messages
            // call WebViewJavascriptBridge._handleMessageFromApp, which the script defines.
            view.loadUrl("javascript:" + script);
        }
        List<String> pending = startupMessages;
        // Cleared before sending, so messages sent from now on skip the queue; a later page load
        // finds nothing queued.
        startupMessages = null;
        if (pending != null) {
            for (String message : pending) {
                dispatchToPage(message);
            }
        }
    }

    private String readScript(WebView view) {
        if (scriptAsset == null) {
            return null;
        }
        try (InputStream in = view.getContext().getAssets().open(scriptAsset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The asset is read as UTF-8 whatever the device charset.
            return out.toString("UTF-8");
        } catch (IOException e) {
            AppLogger.debugWithStack("JsBridge", e);
            return null;
        }
    }

    /** Messages sent before the page has the bridge wait until it is loaded. */
    private void queueMessage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchToPage(message);
        }
    }

    private void dispatchToPage(String message) {
        if (logging) {
            AppLogger.debug("JsBridge", "send " + message);
        }
        // quote turns the JSON text into a JavaScript string literal, so quotes and line breaks in
        // it cannot end the call early.
        webView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromApp(" + JSONObject.quote(message) + ");");
    }

    /** Handles one message of the page (on the main thread). */
    void handleMessageFromPage(String json) {
        if (logging) {
            AppLogger.debug("JsBridge", "receive " + json);
        }
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            AppLogger.debugWithStack("JsBridge", e);
            return;
        }
        // A responseId answers an earlier callHandler. Its callback runs at most once and is then
        // removed; an unknown id is dropped.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            ResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(parseData(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        ResponseCallback responder = new ResponseCallback() {
            @Override
            public void callback(Object data) {
                // Without a callbackId the page expects no answer, so the handler's reply is
                // dropped.
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    // A null answer is sent as JSON null, because put with a null value would
                    // leave the key out.
                    response.put("responseData", data == null ? JSONObject.NULL : data);
                } catch (JSONException e) {
                    return;
                }
                queueMessage(response.toString());
            }
        };
        String handlerName = message.optString("handlerName", null);
        // A message without handlerName goes to the default handler. An unregistered name is only
        // logged, and the page gets no answer.
        RequestHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
        if (handler == null) {
            AppLogger.debug("JsBridge", "no handler for " + handlerName);
            return;
        }
        handler.request(parseData(message.opt("data")), responder);
    }

    /** A JSON text in the data (the page may send objects as strings) becomes its object. */
    private static Object parseData(Object data) {
        if (data instanceof String) {
            String text = ((String) data).trim();
            // Only text that starts like an object or array is parsed, so "12" stays a string.
            // Text that fails to parse is passed on as it came, untrimmed.
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return new JSONTokener(text).nextValue();
                } catch (JSONException ignored) {
                    return data;
                }
            }
        }
        // JSON null reaches the handlers as Java null.
        return data == JSONObject.NULL ? null : data;
    }

    /** What the page's script calls; messages are handed to the main thread. */
    class PageInterface {
        @JavascriptInterface
        public void postMessage(final String json) {
            // JavascriptInterface methods are called on a WebView background thread; posting keeps
            // the maps, handlers and loadUrl on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(json);
                }
            });
        }
    }
}
