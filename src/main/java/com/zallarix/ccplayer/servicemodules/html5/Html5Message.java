package com.zallarix.ccplayer.servicemodules.html5;

import android.net.Uri;

/**
 * A message that a page sends to the app by loading a URL of the form
 * html5://action?key=value&... (for example html5://detail?id=5 or html5://focustarget?param=title).
 * Any other URL is no message.
 */
public class Html5Message {
    public static final String SCHEME = "html5://";

    private final String action;
    private final Uri uri;

    private Html5Message(String action, Uri uri) {
        this.action = action;
        this.uri = uri;
    }

    /** The message the URL holds, or null when the URL is not one. */
    public static Html5Message parse(String url) {
        if (url == null || !url.startsWith(SCHEME) || url.length() == SCHEME.length()) {
            return null;
        }
        String rest = url.substring(SCHEME.length());
        int q = rest.indexOf('?');
        // The action keeps its "?": "detail?id=5" gives "detail?", while "complete" stays
        // "complete". getMethod drops the "?" again.
        String action = q < 0 ? rest : rest.substring(0, q + 1);
        return new Html5Message(action, Uri.parse(url));
    }

    /** The action with its trailing "?" when the message carries parameters, e.g. "detail?". */
    public String getAction() {
        return action;
    }

    /** The action's name without the "?", e.g. "complete". */
    public String getMethod() {
        return action.endsWith("?") ? action.substring(0, action.length() - 1) : action;
    }

    public String getParam() {
        // Null when the URL has no "param" parameter.
        return uri.getQueryParameter("param");
    }

    public int getId() {
        return intParam("id");
    }

    public int getCount() {
        return intParam("count");
    }

    private int intParam(String name) {
        try {
            // A missing parameter gives parseInt(null), which throws like a non-number does, so
            // both yield 0.
            return Integer.parseInt(uri.getQueryParameter(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
