/*
 * Decrypts Base64-encoded RSA data with a Base64, X.509-encoded public key and returns the
 * plaintext as a string. parsePublicKey builds the key, decrypt runs the cipher, and
 * decryptWithPublicKey strips leading 0, 1 and 0xFF bytes before converting to text. Any failure
 * in that path yields null.
 */
package com.lanvelor.chat.sdk.impl.util;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    /**
     * Passed to both KeyFactory and Cipher.getInstance, so the provider's default mode and padding
     * for "RSA" apply.
     */
    private static String ALGORITHM = "RSA";

    public static String decryptWithPublicKey(String data, String publicKey) {
        if (data == null) return null;

        try {
            PublicKey puk = parsePublicKey(publicKey);
            byte[] text = decrypt(decodeBase64(data.getBytes()), puk);
            if (text == null) return null;

            // skip leading padding bytes (0, 1, -1)
            int idx = 0;
            // Stops at the first byte that is not 0, 1 or -1. For example, [0, 1, -1, -1, 0, 'h',
            // 'i'] yields "hi". Any real leading bytes with those values are stripped too.
            loop:
            for (byte b : text) {
                switch (b) {
                    case 1:
                    case -1:
                    case 0:
                        ++idx;
                        break;
                    default:
                        break loop;
                }
            }


            // Decodes with the platform default charset.
            return new String(text, idx, text.length - idx);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps the three listed exceptions to plain Exceptions with fixed messages; a null key
     * surfaces as a NullPointerException here. Invalid Base64 throws IllegalArgumentException,
     * which is not caught in this method.
     */
    public static PublicKey parsePublicKey(String key) throws Exception {
        try {
            byte[] keyBytes = decodeBase64(key.getBytes());

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            RSAPublicKey puk = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            return puk;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    public static byte[] decodeBase64(byte[] input) {
        return Base64.decode(input, Base64.DEFAULT);
    }


    /**
     * Returns null on any failure, such as a wrong key, bad padding or oversized input.
     */
    public static byte[] decrypt(byte[] cipherData, Key key) {
        byte[] decryptedData = null;

        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            decryptedData = cipher.doFinal(cipherData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedData;
    }
}
