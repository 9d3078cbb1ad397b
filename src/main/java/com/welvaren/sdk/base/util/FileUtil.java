/*
 * Recursive file helpers: delete removes a file or a whole tree, and copy duplicates one at a new
 * path. Both walk directories with listFiles and recurse into each child.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** Deletes a file or a folder with all it holds. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a directory that is not empty,
                // and its result is ignored, so a file that can't be removed stays silently.
                delete(child);
            }
        }
        file.delete();
    }

    /** Copies a file, or a folder with all it holds. */
    public static void copy(Context context, File from, File to) {
        if (from.isDirectory()) {
            // Creating the target directory before recursing means each child file's parent exists
            // when its output stream is opened.
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(context, child, new File(to, child.getName()));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, and the > 0 test ends the loop there.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // Any I/O error is printed and swallowed, so a failed copy may leave a partly written
            // target and the caller is not told.
            e.printStackTrace();
        }
    }
}
