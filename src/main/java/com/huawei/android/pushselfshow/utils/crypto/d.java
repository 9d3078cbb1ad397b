/*
 * Adds error handling around the AES decryption in this package. The byte overload logs any
 * exception and returns null. The string overload decodes a hex string, decrypts it with the key
 * from a_2.d() and returns the UTF-8 text, or an empty string when the input is empty or any step
 * fails.
 */
package com.huawei.android.pushselfshow.utils.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.pushselfshow.utils.a_2;
import com.huawei.android.pushselfshow.utils.d_2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class d {
    public d() {
    }

    public static byte[] a(byte[] data, byte[] key) {
        byte[] result = null;

        try {
            // Key length 0 makes the cipher use the whole key, cut to 16 bytes.
            result = b.a(data, key, 0);
        } catch (InvalidKeyException e) {
            d_2.c("PushSelfShowLog", "InvalidKeyException:" + e.getMessage(), e);
        } catch (BadPaddingException e) {
            d_2.c("PushSelfShowLog", "BadPaddingException:" + e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            d_2.c("PushSelfShowLog", "IllegalBlockSizeException:" + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            d_2.c("PushSelfShowLog", "NoSuchAlgorithmException:" + e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            d_2.c("PushSelfShowLog", "NoSuchPaddingException:" + e.getMessage(), e);
        } catch (Exception e) {
            d_2.c("PushSelfShowLog", "Exception:" + e.getMessage(), e);
        }

        return result;
    }

    public static String a(Context context, String hex) {
        // This default is returned unchanged when the input is null or empty.
        String result = "";
        if(!TextUtils.isEmpty(hex)) {
            try {
                // Invalid hex makes c.a return null. The AES routine returns null for null data
                // without throwing, so decrypted is null and the result stays empty.
                byte[] encrypted = c.a(hex);
                byte[] decrypted = a(encrypted, a_2.d());
                if(decrypted != null) {
                    result = new String(decrypted, "UTF-8");
                }
            } catch (Exception e) {
                d_2.c("PushSelfShowLog", "UnsupportedEncodingException:" + e.getMessage(), e);
                result = "";
            }
        }

        return result;
    }
}
