/*
 * Hashing and Base64 helpers: md5 returns the lowercase hex MD5 digest of a string's bytes, and
 * the Base64 pair converts strings to and from Android's DEFAULT encoding.
 */
package com.welvaren.sdk.base.util;

import android.util.Base64;

import com.welvaren.sdk.CrashReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5校验类 。 调用方法：DigestUtils.md5(String md5字符串)
 *
 */
public class DigestUtils {
    private static final char[] HEX_CHARS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    public static String md5(String str) {
        String md5Str = null;
        try {
            // If MD5 is unavailable, the failure is printed and reported, and null is returned.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte byteArray[] = messageDigest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < byteArray.length; i++) {
                int l = byteArray[i];
                // Java bytes are signed, so adding 256 maps a value such as -1 to 255.
                if (l < 0) {
                    l = l + 256;
                }
                // Pads single-digit values so that every byte gives two hex characters. For
                // example, 10 becomes "0a", and a 16-byte digest gives 32 characters.
                if (l < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(l));
            }
            md5Str = sb.toString();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            CrashReporter.report(e1);
        }
        return md5Str;
    }

    /**
     * 使用Base64的方式来解码字符串。
     *
     * @param str 需要解码的字符串。
     * @return 字符串的原始形式。
     */
    public static String base64Decode(String str) {
        // The decoded bytes are turned into text with the platform default charset.
        return new String(Base64.decode(str, Base64.DEFAULT));
    }

    /**
     * 使用Base64的方式来编码字符串。
     *
     * @param str 需要编码的字符串。
     * @return 编码后的字符串。
     */
    public static String base64Encode(String str) {
        // DEFAULT wraps long output into lines and adds a trailing newline.
        return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
    }
}
