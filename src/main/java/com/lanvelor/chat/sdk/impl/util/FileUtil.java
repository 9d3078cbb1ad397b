/*
 * Small helpers for plugin checks: one hashes an apk's signing certificate, the other tests that a
 * path exists.
 */
package com.lanvelor.chat.sdk.impl.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.security.MessageDigest;

public class FileUtil {

    /**
     * 插件apk签名证书的md5 (小写16进制)
     */
    public static String readFile(Context context, String apkPath) throws Exception {
        // getPackageArchiveInfo gives null for an archive it cannot read, so this throws instead
        // of returning; signatures[0] is the first signing certificate.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        byte[] cert = info.signatures[0].toByteArray();
        byte[] digest = MessageDigest.getInstance("MD5").digest(cert);

        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 gives 32
            // characters.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
