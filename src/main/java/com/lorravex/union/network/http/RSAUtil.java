/*
 * Wraps one embedded public key: encryptByPublicKey seals short strings for the server, and
 * decryptData opens data the server produced with its private key. Both parse the key again on
 * every call.
 */
package com.lorravex.union.network.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with the public key of this project's 2048-bit key pair (the API server holds
 * the private key). Output is Base64 (DEFAULT, may contain line breaks).
 */
public class RSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    // X.509 (SubjectPublicKeyInfo), Base64
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuEJUFyG07KQI5pCQNbzbW3Cw+/ruTKih"
            + "tMBb/FYfOcp0BjpQVy7FJ7aX/tHyHWoNV1jne91dTS6Qi6iKFJySbMnKblHTC/AKSV98UXaPgLE9"
            + "9pSzbXygvRgRgyZU6kq/ZDswNZYKRbIBuEQZX76xWLGGBEuTZnOhiwJJeqVcsJhXADqIJYQ6CNKr"
            + "T2fwExq01ZEgLN6Soe3KPYoTh+SgmVcMsQQWmMvzDHsrf2kZ7IsAKey4NVabY96D1+lwN2QTpRIu"
            + "dDYjFhuyRqdUCZYQ4hfmd2wBT0l18Fzg7M3OMsbvTDOA6X6pFxBTZO6hpunZHyI/A7O4b0Uhx3jI"
            + "bYPLAwIDAQAB";

    /**
     * 公钥加密（请求头里的 AES 密钥与向量）
     */
    public static String encryptByPublicKey(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey());
            // With a 2048-bit key and PKCS#1 padding, the input may be at most 256 - 11 = 245
            // bytes; the output is always 256 bytes, i.e. 344 Base64 characters plus line breaks.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }

    /**
     * 公钥解密（服务端用私钥加密的响应头）
     */
    public static String decryptData(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, publicKey());
            // After Base64 decoding the input must be one 256-byte block; padding errors and bad
            // Base64 both come out as IllegalStateException.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("RSA decrypt failed", e);
        }
    }

    private static PublicKey publicKey() throws Exception {
        // DER bytes of the SubjectPublicKeyInfo; KeyFactory rebuilds the key from them on each
        // call instead of caching it.
        byte[] der = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
