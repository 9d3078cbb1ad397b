/*
 * Decrypts data with AES in ECB mode with PKCS5 padding, under a 16-byte key built from the given
 * key bytes. A null data or key array gives a null result instead of an exception.
 */
package com.huawei.android.pushselfshow.utils.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class a {
    public a() {
    }

    /**
     * Always passes mode 1, so this entry point only decrypts.
     */
    public static byte[] a(byte[] data, int dataLength, byte[] key, int keyLength) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return a(data, dataLength, key, keyLength, 1);
    }

    // Mode 0 encrypts, any other mode decrypts; the key is zero-padded or cut to 16 bytes.
    private static byte[] a(byte[] data, int dataLength, byte[] key, int keyLength, int mode) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] result = null;
        if(data != null && key != null) {
            // A length that is zero, negative or past the array end falls back to the whole array;
            // the same rule applies to the key length below.
            if(dataLength <= 0 || dataLength > data.length) {
                dataLength = data.length;
            }

            if(keyLength <= 0 || keyLength > key.length) {
                keyLength = key.length;
            }

            if(keyLength > 16) {
                keyLength = 16;
            }

            // For example, a 10-byte key fills bytes 0 to 9 and leaves bytes 10 to 15 at zero,
            // while a 20-byte key uses only its first 16 bytes.
            byte[] keyBytes = new byte[16];

            int index;
            for(index = 0; index < 16; ++index) {
                keyBytes[index] = 0;
            }

            for(index = 0; index < keyLength; ++index) {
                keyBytes[index] = key[index];
            }

            // ECB with PKCS5 padding means the input to decrypt must be a multiple of 16 bytes, or
            // doFinal throws IllegalBlockSizeException. A wrong key usually shows up as
            // BadPaddingException.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            int cipherMode;
            if(mode == 0) {
                // The values 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
                cipherMode = 1;
            } else {
                cipherMode = 2;
            }

            cipher.init(cipherMode, new SecretKeySpec(keyBytes, 0, 16, "AES"));
            result = cipher.doFinal(data, 0, dataLength);
        }

        return result;
    }
}
