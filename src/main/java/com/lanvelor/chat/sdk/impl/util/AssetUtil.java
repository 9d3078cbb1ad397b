/*
 * Static helpers that read, copy and compare files bundled in the app's assets against files on
 * disk. Each method opens its own streams and closes them in finally through closeQuietly or
 * flushAndClose. Errors are swallowed and show up only as return values (null or false).
 * copyStreamToFile takes ownership of the stream it is given and closes it.
 */
package com.lanvelor.chat.sdk.impl.util;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtil {

    /**
     * Returns the whole asset decoded with the platform default charset, or null if context is
     * null or opening or reading fails.
     */
    public static String readAssetText(Context context, String fileName) {
        if (context == null) return null;

        String result = null;
        InputStream in = null;

        try {
            in = context.getResources().getAssets().open(fileName);
            if (in == null) return result;

            result = readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }

        return result;
    }

    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Deletes any existing target and creates missing parent directories first. The copy stops
     * when read returns 0 or -1. On an exception the partly written file is deleted, and the
     * incoming stream is closed in every case.
     */
    public static void copyStreamToFile(InputStream in, String filePath) {
        LogUtil.logInfoIfDebugFile("copy stream to " + filePath);

        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            if (file.exists()) file.delete();
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

            file.createNewFile();

            out = new FileOutputStream(filePath);
            byte[] bytes = new byte[1024];
            int len;
            while ((len = in.read(bytes, 0, bytes.length)) > 0) {
                out.write(bytes, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (filePath != null) new File(filePath).delete();
        } finally {
            flushAndClose(out);
            closeQuietly(in);
        }

    }

    /**
     * Flushes before closing so buffered bytes reach the file; errors from either call are
     * ignored.
     */
    public static void flushAndClose(OutputStream out) {
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Overwrites path with an 8 KB buffered copy of the asset; returns true once every byte has
     * been written to the stream.
     */
    public static boolean copyAsset(Context context, String assetName, String path) {
        boolean success = false;

        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getResources().getAssets().open(assetName);
            if (in == null) return false;

            File file = new File(path);
            if (file.exists()) file.delete();
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

            os = new BufferedOutputStream(new FileOutputStream(path));

            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }

            success = true;
        } catch (Exception e) {
        } finally {
            flushAndClose(os);
            closeQuietly(in);
        }

        return success;
    }


    /**
     * Checks only a prefix: it reads up to length bytes from each source with a single read call.
     * Returns false if path is blank, the file is missing, the two read counts differ, or any byte
     * in 0..length-1 differs.
     */
    public static boolean compareAsset(Context context, String assetName, String path, int length) {
        boolean result = false;

        if (path == null || path.trim().length() == 0) {
            return result;
        }

        if (!new File(path).exists()) {
            return result;
        }

        InputStream in1 = null;
        InputStream in2 = null;

        try {
            in1 = new FileInputStream(path);
            in2 = context.getResources().getAssets().open(assetName);

            // A negative length throws NegativeArraySizeException, which is caught below, so the
            // result is false.
            byte[] buf1 = new byte[length];
            byte[] buf2 = new byte[length];

            int read1 = in2.read(buf1);
            int read2 = in1.read(buf2);

            if (read1 == read2) {
                boolean equals = true;
                for (int i = 0; i < length; ++i) {
                    if (buf1[i] != buf2[i]) {
                        equals = false;
                        break;
                    }
                }

                result = equals;
            }
        } catch (Exception e) {
            LogUtil.logInfoIfDebugFile("cmpAssets err: " + assetName + " -> " + e.getMessage());
        } finally {
            closeQuietly(in1);
            closeQuietly(in2);
        }

        return result;
    }


    /**
     * Copies one byte at a time. On an IOException it returns whatever was read so far, decoded
     * with the default charset.
     */
    private static String readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            while ( (i = inputStream.read()) != -1) {
                byteArrayOutputStream.write(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    /**
     * Tests existence by opening the asset; the stream is closed immediately.
     */
    public static boolean assetExists(Context context, String name) {
        try {
            InputStream in = context.getResources().getAssets().open(name);
            in.close();

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
