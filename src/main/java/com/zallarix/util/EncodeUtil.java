package com.zallarix.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes text for the login's cache info: the UTF-8 bytes as Base64, on one line.
 */
public class EncodeUtil {

    public static String encode(String text) {
        // NO_WRAP keeps the result on one line. "ab" encodes as "YWI=". A null text throws.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
