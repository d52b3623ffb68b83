/*
 * md5 hashes the string's UTF-8 bytes with the platform MessageDigest and passes the 16-byte
 * digest to HexUtil.bytesToHex, giving 32 characters.
 */
package com.zallarix.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of strings, as lower-case hex.
 */
public class HashUtil {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexUtil.bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
