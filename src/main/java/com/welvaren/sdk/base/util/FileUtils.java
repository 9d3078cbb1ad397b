/*
 * Reads a whole file as UTF-8 text and returns "" for an empty name, a missing file or an
 * IOException while reading.
 */
package com.welvaren.sdk.base.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    public static String readFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return "";

        }
        String name = "";
        FileInputStream file_in = null;
        try {
            file_in = new FileInputStream(file);
            // The buffer size comes from available() and is filled by a single read() call.
            byte[] bytes = new byte[file_in.available()];
            file_in.read(bytes);
            name = new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            name = "";
        } finally {
            // Closing in finally releases the stream on both success and error.
            if (file_in != null) {
                try {
                    file_in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return name;
    }

}
