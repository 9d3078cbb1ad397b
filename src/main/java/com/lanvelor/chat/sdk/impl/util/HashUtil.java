/*
 * Computes MD5 digests of strings and files as 32-character lowercase hex, and decodes Base64 into
 * a string. md5File streams the file in 1 KB chunks and formats the digest with toHex, while
 * md5Text formats inline. On failure both log the error and return null.
 */
package com.lanvelor.chat.sdk.impl.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class HashUtil {
    private static final char[] HEX_CHARS = {'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String md5Text(String text) {
        try {
            MessageDigest msgDigest =
                    java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            msgDigest.update(text.getBytes());
            byte[] bytes = msgDigest.digest();
            String md5Str = new String();
            md5Str = "";
            int tmp;

            for (int i=0;i<bytes.length;i++) {
                tmp = bytes[i];
                // Maps a signed byte to 0..255 (for example, -1 becomes 255, giving "ff"); values
                // below 16 get a leading zero (10 gives "0a").
                if (tmp < 0) {
                    tmp += 256;
                }

                if (tmp < 16) {
                    md5Str += "0";
                }

                md5Str += Integer.toHexString(tmp);
            }
            return md5Str;
        } catch (Exception e) {
            LogUtil.logError("md5 text err: " + e);
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same formatting as md5Text, using & 0xFF; a null digest gives "".
     */
    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; digest != null && i < digest.length; ++i) {
            int value = digest[i] & 0xFF;
            String str = Integer.toHexString(value);

            if (str.length() == 1) {
                sb.append('0');
            }

            sb.append(str);
        }

        return sb.toString();
    }

    public static String md5File(String path) {
        InputStream in = null;
        MessageDigest msgDigest;
        byte[] buffer = new byte[1024];
        int read;

        try {
            in = new FileInputStream(path);
            msgDigest = MessageDigest.getInstance("MD5");

            // Stops when read returns -1 at end of file.
            while ((read = in.read(buffer)) > 0) {
                msgDigest.update(buffer, 0, read);
            }
            in.close();

            return toHex(msgDigest.digest());
        } catch (Exception e) {
            LogUtil.logError("md5 file err: " + e);
            System.out.println("md5File error: " + path);
        }

        return null;
    }

    /**
     * Decodes the bytes with the default charset. Invalid Base64 makes Base64.decode throw
     * IllegalArgumentException, which reaches the caller.
     */
    public static String base64Decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT));
    }
}
