/*
 * Turns text into a hex string by UTF-8 encoding, deflating and AES-encrypting it with a key
 * padded from keySeed, and undoes those steps in reverse order in decrypt. Both directions must
 * use the same keySeed.
 */
package com.lorvatec.monitor.codec;

import java.io.UnsupportedEncodingException;

public class TextCipher {
    public static final String keySeed = "YOUR_KEY_SEED";
    /**
     * 将字符串加密成十六进制格式
     *
     * @param src 源文本
     * @return 十六进制密文
     */
    public static String encrypt(String src) {
        byte[] after;
        try {
            after = Compressor.deflate(src.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            after = null;
        }
        // Ten deflated bytes pad to one 16-byte block, so toHex returns 32 characters.
        byte[] encrypted = AesCipher.encryptBytes(after, AesCipher.padKey(keySeed).getBytes());
        return AesCipher.toHex(encrypted);
    }

    /**
     * 将十六进制字符串解密成文字
     *
     * @param src 十六进制密文
     * @return 解密后的文字，失败时返回null
     */
    public static String decrypt(String src) {
        byte[] encrypted = AesCipher.fromHex(src);
        byte[] content = AesCipher.decryptBytes(encrypted, AesCipher.padKey(keySeed).getBytes());
        if (content == null) {
            return null;
        }
        // If inflate fails it returns the decrypted bytes unchanged, and those become the text.
        byte[] after = Compressor.inflate(content);
        return new String(after);
    }
}
