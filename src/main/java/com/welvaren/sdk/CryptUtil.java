/*
 * Static helpers for AES string encryption, MD5 hashing, dotted version comparison, Base64,
 * network state, the Wi-Fi MAC address and random salts. The methods share no state. Most failures
 * end in an empty string or 0 rather than an exception, and only encrypt passes its failure to
 * CrashReporter.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.welvaren.sdk.base.util.DigestUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtil {
    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always yields 16 bytes, so any key string becomes an AES-128 key; the "" + key
        // concatenation turns a null key into the text "null" instead of throwing.
        byte[] k = MessageDigest.getInstance("MD5").digest(("" + key).getBytes("UTF-8"));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"));
        return c;
    }

    /** AES under the key's md5, Base64; "" where data is empty or it fails. */
    public static String encrypt(String data, String key) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            CrashReporter.report(e);
            return "";
        }
    }

    /**
     * Reverses encrypt with the same key. A wrong key, bad padding or bad Base64 all return ""
     * silently, so an empty result can't be told apart from empty input.
     */
    public static String decrypt(String data, String key) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String hash(String s) {
        // A null input is hashed as the empty string.
        return DigestUtils.md5(s == null ? "" : s);
    }

    public static String buildQuery(com.welvaren.xutils.d.RequestParams params) {
        return params.getQueryString();
    }

    /** Compares dotted version numbers: > 0 where a is newer. */
    public static int compareVersion(String a, String b) {
        // Missing segments count as 0 and non-numeric ones parse as 0, so "1.0" equals "1". For
        // "1.2" against "1.10", the second segments give 2 < 10, so the result is -1.
        String[] x = ("" + a).split("\\.");
        String[] y = ("" + b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Surrounding spaces are trimmed first; text that is not a number, or that overflows
            // int, makes parseInt throw NumberFormatException and the segment counts as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static byte[] encodeBytes(byte[] data) {
        // Returns the Base64 text as ASCII bytes with no line breaks.
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static String getMacAddress(Context context) {
        try {
            // A null context, a missing Wi-Fi service or any other exception gives "", the same
            // result as a null address.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileMd5(String path) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buf = new byte[8192];
                // Reads in 8 KB chunks until read returns -1 at end of file, so large files are
                // never held in memory whole.
                for (int n; (n = in.read(buf)) > 0; ) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each digest byte becomes two lowercase hex digits, which gives a 32-character
                // string; a missing or unreadable file gives "".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when an active network exists and is connected; the context must not be null.
        return info != null && info.isConnected();
    }

    public static String randomSalt() {
        // nextInt(900000) gives 0 to 899999, so the salt is always a six-digit number from 100000
        // to 999999.
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }
}
