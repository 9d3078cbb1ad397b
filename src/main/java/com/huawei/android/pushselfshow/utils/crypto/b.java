/*
 * Decrypts the whole data array by calling the decrypt entry of a with a data length of 0, which
 * that method widens to the full array.
 */
package com.huawei.android.pushselfshow.utils.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class b {
    public b() {
    }

    public static byte[] a(byte[] data, byte[] key, int keyLength) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return a.a(data, 0, key, keyLength);
    }
}
