/*
 * Encrypts strings with DES and stores a device-info value in encrypted form. It goes to a file
 * under the device-id directory when a card is mounted, and to a preferences store otherwise. The
 * slot name is the MD5 hex of a fixed key string, and the stored text is uppercase hex of
 * DES/CBC/PKCS5 ciphertext under SETTINGS_KEY and SETTINGS_IV. encryptToString uses another key
 * pair and Base64 output. Most helpers catch their exceptions and return null, so callers see
 * failures as null results.
 */
package com.zallarix.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.zallarix.ccplayer.cache.PrefsStore;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.file.StoragePaths;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecurityUtil {
    private static String UNUSED_KEY = "key_ph_3";
    /**
     * Key and IV for the stored device info. DESKeySpec uses the first 8 UTF-8 bytes of the key,
     * and DES/CBC requires an 8-byte IV.
     */
    private static String SETTINGS_KEY = "key_ph_2";
    private static String SETTINGS_IV = "iv_ph_02";
    /**
     * encryptBytes passes KEY_ENCRYPT_IV as the DES key and KEY_ENCRYPT_SALT as the IV.
     */
    public static String KEY_ENCRYPT_SALT = "iv_ph_01";
    public static String KEY_ENCRYPT_IV = "key_ph_1";

    private static byte[] encryptBytes(String content) {
        byte[] encryptBytes = null;
        if (content != null) {
            try {
                byte[] contentBytes = utf8Encode(content);
                encryptBytes = encrypt(contentBytes, KEY_ENCRYPT_IV, KEY_ENCRYPT_SALT);
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
        return encryptBytes;
    }

    public static String encryptToString(String content) {
        byte[] encryptBytes = encryptBytes(content);
        // NO_WRAP yields a single-line string. Null comes back for null content or any encryption
        // failure.
        return encryptBytes == null ? null : Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
    }

    public static String getDeviceInfo(final Context context) {
        return loadDeviceInfo(context);
    }

    private static String loadDeviceInfo(final Context context) {
        // Returns null when nothing is stored or when decryption fails.
        String deviceInfo = settingsInfoGet(context, "com.zallarix.akdeviceinfo");
        return deviceInfo;
    }

    public static void saveDeviceCode(final Context context, String deviceInfo) {
        settingsInfoSet(context, "com.zallarix.akdeviceinfo", deviceInfo);
    }


    private static String settingsInfoGet(final Context context, String key) {
        String value;
        // The MD5 hex serves as both the file base name and the preference key.
        String md5Key = md5Hex(key);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(SecurityUtil.class.getSimpleName(), "settingsInfoGet device key = " + key + " md5Key = " + md5Key);
        }
        // Storage is chosen by card state on each call, so a value saved while mounted is not
        // found in preferences after unmounting, and the reverse holds too.
        if(FileUtil.isSdCardMounted()){
            value = (String)FileUtil.readObject(StoragePaths.getDeviceIdDir() + md5Key + ".cache");
        }else{
            PrefsStore prefsStore = new PrefsStore(context, "com.zallarix.ccplayer.identifier");
            value = prefsStore.getString(md5Key);
        }
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return decryptDes(value, SETTINGS_KEY, SETTINGS_IV);
        }
    }

    private static void settingsInfoSet(final Context context, String key, String value) {
        String md5Key = md5Hex(key);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(SecurityUtil.class.getSimpleName(), "settingsInfoSet device key = " + key + " md5Key = " + md5Key);
        }
        // Null content or a failed encryption gives null, which is then written unchanged.
        String encryptValue = encryptDes(value, SETTINGS_KEY, SETTINGS_IV);
        if(FileUtil.isSdCardMounted()){
            FileUtil.saveObjectAsync(StoragePaths.getDeviceIdDir() + md5Key + ".cache",encryptValue);
        }else{
            PrefsStore prefsStore = new PrefsStore(context, "com.zallarix.ccplayer.identifier");
            prefsStore.putString(md5Key,encryptValue);
        }
    }

    private static String md5Hex(String data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
            return "";
        }
        // Each char is cast to a byte, keeping only its low 8 bits, so this matches MD5 of the
        // UTF-8 bytes only for ASCII input.
        char[] asc = data.toCharArray();
        byte[] bt = new byte[asc.length];
        for (int i = 0; i < asc.length; i++) {
            bt[i] = (byte) asc[i];
        }
        byte[] md5 = md.digest(bt);
        StringBuilder sb = new StringBuilder();
        for (byte b : md5) {
            // Masking removes the sign and the padding keeps two digits per byte: 0x0A becomes
            // "0a", and 16 digest bytes give 32 characters.
            int val = b & 0xff;
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        String encValue = sb.toString();
        return encValue;
    }

    private static Key buildDesKey(String key) {
        try {
            // DESKeySpec reads the first 8 bytes and throws if there are fewer, which yields null
            // here.
            DESKeySpec desKeySpec = new DESKeySpec(utf8Encode(key));
            SecretKeyFactory desKeyFactory = SecretKeyFactory.getInstance("DES");
            return desKeyFactory.generateSecret(desKeySpec);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return null;
    }

    private static AlgorithmParameterSpec buildIv(String iv) {
        try {
            return new IvParameterSpec(utf8Encode(iv));
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return null;
    }

    private static String encryptDes(String content, String key, String iv) {
        String encryptStr = null;
        if (content != null) {
            try {
                byte[] contentBytes = utf8Encode(content);
                byte[] encryptBytes = encrypt(contentBytes, key, iv);
                // PKCS5 pads to the next whole 8-byte block. For example, 8 input bytes become 16
                // cipher bytes and 32 hex characters.
                encryptStr = bytesToHexString(encryptBytes);
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
        return encryptStr;
    }

    private static String decryptDes(String content, String key, String iv) {
        String decryptStr = null;
        if (content != null) {
            try {
                // The hex text is turned back into bytes two characters at a time. Odd length or
                // non-hex text throws, and the catch turns that into null.
                byte[] byteEncrypt = utf8Encode(content);
                byteEncrypt = hexCharsToBytes(byteEncrypt);
                byte[] byteDecrypyt = decrypt(byteEncrypt, key, iv);
                decryptStr = utf8Decode(byteDecrypyt);
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
        return decryptStr;
    }

    private static byte[] encrypt(byte[] content, String key, String iv) {
        return crypt(content, Cipher.ENCRYPT_MODE, key, iv);
    }

    private static byte[] decrypt(byte[] content, String key, String iv) {
        return crypt(content, Cipher.DECRYPT_MODE, key, iv);
    }

    private static byte[] crypt(byte[] content, int mode, String key, String iv) {
        byte[] result = null;
        try {
            Cipher cipher = null;
            // A null iv selects ECB, which takes no IV.
            if (iv == null) {
                cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(mode, buildDesKey(key));
            } else {
                cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(mode, buildDesKey(key), buildIv(iv));
            }
            // When decrypting with the wrong key or corrupted data, doFinal usually fails the
            // padding check. The error is caught and null is returned.
            result = cipher.doFinal(content);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return result;
    }

    private static String bytesToHexString(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masks to 0..255 and pads to two digits. The output is uppercased, and parseInt in
            // hexCharsToBytes accepts either case.
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            if (hexString.length() == 1) {
                result += "0" + hexString;
            } else {
                result = result + hexString;
            }
        }
        return result.toUpperCase();
    }

    private static byte[] hexCharsToBytes(byte[] src) {
        if (src.length % 2 != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }
        byte[] dist = new byte[src.length / 2];
        for (int i = 0; i < src.length; i += 2) {
            String strTemp = substringUtf8(src, i, 2);
            // Example: "FF" parses to 255, and the byte cast stores it as -1.
            dist[i / 2] = (byte) Integer.parseInt(strTemp, 16);
        }
        return dist;
    }

    private static byte[] utf8Encode(String data) {
        byte[] encodeData = null;
        try {
            encodeData = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return encodeData;
    }

    private static String utf8Decode(byte[] data) {
        String decodeData = null;
        try {
            decodeData = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return decodeData;
    }

    private static String substringUtf8(byte[] data, int beginIndex, int length) {
        String value = null;
        try {
            // Decodes exactly the two bytes at beginIndex as text for hex parsing.
            value = new String(data, beginIndex, length, "utf-8");
        } catch (UnsupportedEncodingException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return value;
    }

    public static String getDeviceModelInfo() {
        // Brand and model joined by a single space.
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getDeviceSerialInfo(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ANDROID_ID setting and Build.SERIAL joined by a space.
        return deviceId + " " + Build.SERIAL;
    }

}
