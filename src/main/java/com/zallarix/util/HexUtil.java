/*
 * hexToBytes parses each two-digit pair in base 16, and bytesToHex writes each byte as its high
 * nibble, then its low nibble.
 */
package com.zallarix.util;

/**
 * Hex text to bytes and back (two digits a byte).
 */
public class HexUtil {

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops sign extension, so byte -1 gives "ff" and not a
            // negative digit.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
