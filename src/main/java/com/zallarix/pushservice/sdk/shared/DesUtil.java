/*
 * Encrypts and decrypts byte arrays with DES in ECB mode with PKCS5 padding, either under a key
 * passed in or under the shared static keys through the one-argument overloads. generateKey
 * supplies a fresh random key. No method throws: every failure is printed to standard error and
 * reported as a null return, so callers must check for null. main round-trips a sample string and
 * then decrypts the bytes Misc.toByteArray returns for a fixed file path.
 */
package com.zallarix.pushservice.sdk.shared;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
    /**
     * Public and mutable; the one-argument encrypt and decrypt read it at call time, so assigning
     * it changes the default key for every caller.
     */
    public static byte[] keys = new byte[]{};

    /**
     * 生成密锁
     */
    public static byte[] generateKey() {
        byte[] desKeyData = null;
        try {
            SecureRandom sr = new SecureRandom();
            //生成密钥
            KeyGenerator kg = KeyGenerator.getInstance("DES");
            kg.init(sr);
            SecretKey key = kg.generateKey();
            // A DES key encodes to 8 bytes, which is the length DESKeySpec needs when this array
            // is passed back to encrypt or decrypt.
            desKeyData = key.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            System.err.println("DES算法，生成密钥出错!");
            e.printStackTrace();
        }
        return desKeyData;
    }

    /**
     * DES算法，加密
     *
     * @param data 待加密字符串
     * @param key  加密私钥，长度不能够小于8位
     * @return 加密后的字节数组，一般结合Base64编码使用
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] encryptedData = null;
        try {
            SecureRandom sr = new SecureRandom();
            //从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key);

            //创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);

            // ECB uses no IV, so the SecureRandom given to init does not change the output: the
            // same data and key always give the same ciphertext. PKCS5 padding rounds up to a
            // multiple of 8 bytes, so 5 bytes become 8 and exactly 8 become 16.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);

            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            System.err.println("");
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * DES算法，解密
     *
     * @param data 待解密字符串
     * @param key  解密私钥，长度不能够小于8位
     * @return 解密后的字节数组
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] decryptedData = null;
        try {
            SecureRandom sr = new SecureRandom();
            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key);
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成
            // 一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            // 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);

            // 正式执行解密操作
            decryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            // A key shorter than 8 bytes, ciphertext whose length is not a multiple of 8, or a
            // failed padding check all land here and give null.
            System.err.println("DES算法，解密出错。");
            e.printStackTrace();
        }
        return decryptedData;
    }

    /**
     * 使用默认密钥加密
     */
    public static byte[] encrypt(byte[] data) {
        return encrypt(data, keys);
    }

    /**
     * 使用默认密钥解密
     */
    public static byte[] decrypt(byte[] data) {
        return decrypt(data, keys);
    }

    public static void main(String[] args) {


        String srcStr = "resourcesName=resources/resources.zip\nres=123.txt";
        byte[] data = encrypt(srcStr.getBytes(), keys);
        System.out.println("end:" + new String(decrypt(data, keys)));


        File in = new File("c://config.dy");
        System.out.println(in.exists());

        File in1 = new File("c://patchTmp//fileSelectPathParent.txt");
        System.out.println(in1.exists());

        try {
            byte[] srcByte = Misc.toByteArray("c://config.dy");
            System.out.println("end:" + new String(decrypt(srcByte)));
        } catch (IOException ex) {
            Logger.getLogger(DesUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
