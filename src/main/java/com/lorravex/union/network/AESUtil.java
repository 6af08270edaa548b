/*
 * Symmetric helpers: getRandomString makes key and IV text for each request, and encrypt and
 * decrypt turn strings into Base64 ciphertext and back with the same key and IV. A failure in
 * either direction comes out as IllegalStateException.
 */
package com.lorravex.union.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密钥与向量均为 16 位 UTF-8 字符，密文为 Base64（DEFAULT，可能含换行）
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared SecureRandom serves every generated string.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 随机字母数字串，用作一次请求的密钥或向量
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Every character is ASCII, so a 16-character result is exactly 16 UTF-8 bytes, the
            // length an AES-128 key or IV needs.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String encrypt(String plain, String key, String iv) {
        try {
            // PKCS5 padding rounds up to whole 16-byte blocks: 20 bytes of UTF-8 become 32 bytes,
            // which Base64 turns into 44 characters plus a line break.
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    public static String decrypt(String cipherBase64, String key, String iv) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(cipherBase64, Base64.DEFAULT));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("AES decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        // A new Cipher on each call, so concurrent callers share no cipher state; a key or IV of
        // the wrong byte length makes init throw, and the public methods wrap that.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
