/*
 * Provides AES encryption and decryption of byte arrays and strings, plus the Base64 and hex text
 * forms that carry the ciphertext. The string methods pass their key through padKey, which forces
 * it to exactly 16 characters, and use its UTF-8 bytes directly as the AES key for
 * AES/ECB/PKCS5Padding. encryptBase64 and decryptBase64 wrap encryptBytes and decryptBytes with
 * UTF-8 and Base64, while toHex and fromHex are the byte/text conversion TextCipher uses instead.
 * Most failures are printed and reported as null rather than thrown.
 */
package com.lorvatec.monitor.codec;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 */
public class AesCipher {

    /**
     * 补位
     *
     * @param key
     *            密钥
     * @return 截断或补"0"后的16位密钥
     */
    public static String padKey(String key) {
        // A null key throws NullPointerException here, before any padding.
        int keySize = key.length();
        // Longer keys keep only their first 16 characters, so two keys that differ only after
        // character 16 encrypt identically.
        if (keySize > 16) {
            key = key.substring(0, 16);
        } else if (keySize < 16) {
            // One '0' is appended per pass: "abc" gets thirteen of them and becomes
            // "abc0000000000000", and an empty key becomes sixteen '0's.
            while (keySize < 16) {
                key = new StringBuffer().append(key).append("0").toString();
                keySize = key.length();
            }
        }
        // Sixteen characters give 16 key bytes only when every character is one byte in UTF-8;
        // multi-byte characters give a longer byte key, which AES accepts only at 24 or 32 bytes.
        return key;
    }

    /**
     * 对字符串base64加密
     *
     * @param str
     *            源文本
     * @param key
     *            密钥
     * @return base64编码后的密文，失败时返回null
     */
    public static String encryptBase64(String str, String key) {
        byte[] result = null;
        try {
            // A null str throws NullPointerException, which this catch does not handle.
            result = encryptBytes(str.getBytes("utf-8"), padKey(key)
                    .getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps long output with line breaks and ends it with a newline;
        // decryptBase64 decodes with the same flag, which accepts them.
        return result == null ? null : new String(Base64.encode(result, Base64.DEFAULT));
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            final String HEX = "0123456789ABCDEF";
            // The shift and 0x0f mask isolate each nibble even for negative bytes: -89 (0xA7)
            // shifts to -6, masked to 10, giving 'A', then 7, giving "A7".
            result.append(HEX.charAt((buf[i] >> 4) & 0x0f)).append(
                    HEX.charAt(buf[i] & 0x0f));
        }
        return result.toString();
    }

    /**
     * AES加密
     *
     * @param content
     *            需要加密内容
     * @param password
     *            密钥
     * @return 密文，失败时返回null
     */
    @SuppressLint("TrulyRandom")
    public static byte[] encryptBytes(byte[] content, byte[] password) {
        try {
            // 派生出的密钥未被使用，加密直接使用传入的密钥
            generateKey(password);
            // The key length decides AES-128, -192 or -256; any other length makes init throw,
            // which the catch turns into null.
            SecretKey key = new SecretKeySpec(password, "AES");

            // With no IV the same content and key always give the same ciphertext, and padding
            // rounds up to the next multiple of 16 with at least one added byte: 20 bytes become
            // 32, and 16 become 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedBytes = cipher.doFinal(content);
            return encryptedBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * base64字符串解密
     *
     * @param str
     *            待解密字符串
     * @param key
     *            密钥
     * @return 明文，失败时返回null
     */
    public static String decryptBase64(String str, String key) {
        byte[] result = null;
        try {
            result = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Text that is not valid Base64 makes decode throw IllegalArgumentException, which is not
        // caught here and reaches the caller.
        result = Base64.decode(result, Base64.DEFAULT);

        try {
            // A wrong key, bad padding or a length that is not a multiple of 16 comes back from
            // decryptBytes as null and flows to the null return.
            result = decryptBytes(result, padKey(key).getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = null;
        }
        // new String decodes with the platform default charset, which is UTF-8 on Android and so
        // matches the UTF-8 encoding in encryptBase64.
        return result == null ? null : new String(result);
    }

    public static byte[] fromHex(String inputString) {
        // Null or empty input yields null, which decryptBytes in turn reports as null.
        if (TextUtils.isEmpty(inputString)) {
            return null;
        }
        // An odd length drops the last character: "A7B" gives one byte.
        byte[] inputBytes = new byte[inputString.length() / 2];
        for (int i = 0; i < inputBytes.length; i++) {
            // Integer.valueOf("A7", 16) is 167, and byteValue wraps it to -89, restoring the
            // signed byte that toHex read; a non-hex pair throws NumberFormatException to the
            // caller.
            inputBytes[i] = Integer.valueOf(
                    inputString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return inputBytes;
    }

    /**
     * Seeds a SHA1PRNG generator with the password and draws a 128-bit AES key from it, returning
     * its 16 encoded bytes or null when the provider lacks either algorithm.
     */
    private static byte[] generateKey(byte[] password) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            sr.setSeed(password);
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            byte[] skeyAsByte = skey.getEncoded();
            return skeyAsByte;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密二进制
     *
     * @param content
     *            源二进制
     * @param password
     *            密钥
     * @return 明文，失败时返回null
     */
    public static byte[] decryptBytes(byte[] content, byte[] password) {
        try {
            // 派生出的密钥未被使用，解密直接使用传入的密钥
            generateKey(password);
            SecretKey key = new SecretKeySpec(password, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A wrong key usually fails the padding check and is caught below as null, but it can
            // occasionally pass and return garbage bytes instead.
            byte[] decryptedBytes = cipher.doFinal(content);
            return decryptedBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
