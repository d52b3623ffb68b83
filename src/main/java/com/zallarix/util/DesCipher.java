/*
 * DES encryption of byte arrays, with the key and an optional IV given as strings and converted to
 * UTF-8 bytes. crypt uses ECB when there is no IV and CBC when there is one, both with PKCS5
 * padding. Each step catches its own exceptions, logs the stack trace and returns null, so any
 * failure shows up only as a null result from encrypt.
 */
package com.zallarix.util;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    private static Key createDesKey(String s) {
        Key key = null;
        try {
            // DESKeySpec takes the first 8 bytes of the key. A key shorter than 8 UTF-8 bytes
            // throws here and leaves the key null, which then makes cipher.init in crypt fail.
            key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(getKeyBytes(s)));
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return key;
    }

    private static byte[] getKeyBytes(String key) {
        byte[] keyBytes = null;
        try {
            keyBytes = key.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return keyBytes;
    }

    private static byte[] crypt(byte[] in, int encryptMode, String key, String iv) {
        byte[] result = null;
        try {
            Cipher cipher;
            if (iv == null) {
                cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(encryptMode, createDesKey(key));
            } else {
                cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(encryptMode, createDesKey(key), createIv(iv));
            }
            result = cipher.doFinal(in);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return result;
    }

    private static AlgorithmParameterSpec createIv(String iv) {
        AlgorithmParameterSpec ivParam = null;
        try {
            // For CBC the IV must be exactly 8 bytes; any other length makes cipher.init throw,
            // and crypt then returns null.
            ivParam = new IvParameterSpec(getKeyBytes(iv));
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return ivParam;
    }

    public static byte[] encrypt(byte[] in, String key, String iv) {
        // 1 is Cipher.ENCRYPT_MODE.
        return crypt(in, 1, key, iv);
    }
}
