/*
 * Encrypts a string with DES under the fixed KEY and returns the ciphertext as uppercase hex, two
 * digits per byte; deCrypto parses such hex back to bytes and decrypts it. Both methods build the
 * key and the "DES" cipher the same way, so the output of one feeds the other. Every caught crypto
 * exception is logged through java.util.logging and turned into an empty-string return. main runs
 * one round trip and prints both results.
 */
package com.zallarix.pushservice.sdk.shared;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesHexUtil {

  /**
   * Converted with the platform default charset; DESKeySpec reads its first 8 bytes and throws
   * InvalidKeyException when fewer exist.
   */
  public final static String KEY = "";

  public static String enCrypto(String clearText) {
    try {
      StringBuffer result = new StringBuffer();
      DESKeySpec desKey = new DESKeySpec(KEY.getBytes());
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey securekey = keyFactory.generateSecret(desKey);
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.ENCRYPT_MODE, securekey);
      // Plain text is encoded with the default charset, and deCrypto decodes with the default
      // charset too, so a round trip needs the same default on both ends.
      byte[] cipherText = cipher.doFinal(clearText.getBytes());
      for (int i = 0; i < cipherText.length; i++) {
        // Masking with 0xff stops sign extension: byte -5 gives "fb" instead of "fffffffb", and
        // byte 10 gives "a", which the padding below turns into "0a".
        String tmp = Integer.toHexString(0xff & cipherText[i]);
        // 每个字节固定输出两位十六进制
        if (tmp.length() == 1) {
          result.append("0" + tmp);
        } else {
          result.append(tmp);
        }
      }
      return result.toString().toUpperCase();
    } catch (InvalidKeyException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (NoSuchAlgorithmException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (NoSuchPaddingException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (InvalidKeySpecException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IllegalBlockSizeException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (BadPaddingException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    }
    return "";
  }

  /**
   * Takes hex ciphertext such as enCrypto returns; letter case does not matter since parseInt
   * accepts both.
   */
  public static String deCrypto(String clearText) {
    try {
      DESKeySpec desKey = new DESKeySpec(KEY.getBytes());
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey securekey = keyFactory.generateSecret(desKey);
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, securekey);
      // Two hex digits make one byte, e.g. "0AFF" becomes {10, -1}; an odd-length or non-hex input
      // ends in an unchecked exception that is not caught here.
      byte[] cipherText1 = new byte[clearText.length() / 2];
      for (int i = 0; i < clearText.length(); i += 2) {
        cipherText1[i / 2] = (byte) Integer.parseInt(clearText.substring(i, i + 2), 16);
      }
      String strMi = new String(cipher.doFinal((cipherText1)));
      return strMi;
    } catch (InvalidKeyException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (NoSuchAlgorithmException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (NoSuchPaddingException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (InvalidKeySpecException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IllegalBlockSizeException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    } catch (BadPaddingException ex) {
      Logger.getLogger(DesHexUtil.class.getName()).log(Level.SEVERE, null, ex);
    }
    return "";
  }

  public static void main(String[] args) {
    String cleartext = "原来书记局：123\n"
            + " 123456";

    String result = enCrypto(cleartext);
    System.out.println("result:" + result);
    System.out.println("data:" + deCrypto(result));
  }
}
