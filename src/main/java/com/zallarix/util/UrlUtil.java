package com.zallarix.util;

/**
 * Addresses of the app's built-in emotion images on the image server; each ends with the
 * emotion's id, which is how a received message finds the image again.
 */
public class UrlUtil {
    private static final String EMOTION_BASE = "https://img.portal.example/emotion/";

    public static String buildUrl(String id) {
        // The id is appended as given, with no separator or encoding added.
        return EMOTION_BASE + id;
    }
}
