/*
 * Posts a local file to a URL as a one-part multipart/form-data body and returns the reply text.
 * upload writes the part header, streams the file with copy, and writes the closing boundary. It
 * then reads a 200 reply into a UTF-8 string. Any other status, and any I/O error, becomes an
 * SsjjFNException, and the connection is disconnected in every case.
 */
package com.lanvelor.fnsdk.tool.voice;

import com.lanvelor.fnsdk.core.SsjjFNException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VoiceUtil {

    /**
     * Made once when the class loads from the nanosecond clock and reused by every upload.
     */
    private static final String BOUNDARY = "----fnvoice" + Long.toHexString(System.nanoTime());

    /**
     * 以 multipart/form-data POST 上传文件
     * @param url 地址
     * @param field 文件的表单字段名
     * @param path 文件路径
     * @return 服务器返回内容
     */
    public static String upload(String url, String field, String path) throws SsjjFNException {
        HttpURLConnection conn = null;
        try {
            File file = new File(path);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            OutputStream out = conn.getOutputStream();
            // Part header: boundary line, a disposition that names the form field and the file's
            // bare name, and a generic binary type, ended by a blank line.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            // Closing the output ends the request body; getResponseCode then waits for the status
            // line.
            out.close();

            int code = conn.getResponseCode();
            // Only 200 counts as success; for example, a 201 reply also throws, with the message
            // "http 201".
            if (code != HttpURLConnection.HTTP_OK) throw new SsjjFNException("http " + code);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream is = conn.getInputStream();
            try {
                copy(is, body);
            } finally {
                is.close();
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            // Only the message is carried over, so the cause's type and stack trace are not passed
            // on.
            throw new SsjjFNException(e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Copies until read returns -1 and neither flushes nor closes; the callers close both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
