package com.huawei.android.pushselfshow.mms;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.pushselfshow.richpush.tools.MimeTypeUtils;
import com.huawei.android.pushselfshow.utils.LogUtils;
import com.huawei.android.pushselfshow.utils.MmsSessionUtils;
import com.huawei.android.pushselfshow.utils.download.FileDownloader;
import com.huawei.android.pushselfshow.utils.download.ZipExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class MmsDownloader {
    private static HashMap MIME_TYPES = new HashMap();
    private Context context;
    private String sender;
    private String address;
    private String subject;
    private String downloadUrl;
    private int retryCount;
    private final Uri mmsUri = Uri.parse("content://mms");

    public MmsDownloader(Context p_context, String p_sender, String p_address, String p_subject,
        String p_downLoadUrl, int p_retry) {
        this.context = p_context;
        this.sender = p_sender;
        this.address = p_address;
        this.subject = p_subject;
        this.downloadUrl = p_downLoadUrl;
        this.retryCount = p_retry;
        this.initMimeTypes();
    }

    private long getDirectorySize(File f) {
        long size = 0L;
        if (f != null && f.isDirectory()) {
            File[] files = f.listFiles();
            if (null == files) {
                return size;
            } else {
                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isFile()) {
                        size += files[i].length();
                    }
                }

                return size;
            }
        } else {
            return size;
        }
    }

    private ContentValues createMmsValues(long threadId, int m_box, String subject,
        long m_size) {
        ContentValues values = new ContentValues();
        values.put("thread_id", new Long(threadId));
        values.put("msg_box", new Integer(m_box));
        values.put("read", new Integer(0));
        long time = System.currentTimeMillis() / 1000L;
        values.put("date", new Long(time));

        try {
            values.put("sub",
                (new String(subject.getBytes("UTF-8"), "iso-8859-1")));
        } catch (Exception e) {
            LogUtils.debug("PushSelfShowLog", "change subject encode fail", e);
        }

        values.put("sub_cs", new Integer(106));
        values.put("ct_t", "application/vnd.wap.multipart.related");
        values.put("m_cls", "informational");
        values.put("m_type", new Integer(132));
        values.put("m_size", new Long(m_size));
        values.put("pri", String.valueOf(129));
        values.put("rr", String.valueOf(129));
        values.put("d_rpt", String.valueOf(129));
        SecureRandom random = new SecureRandom();
        String id = String.valueOf(random.nextInt(200000));
        values.put("m_id", id);
        values.put("tr_id", String.valueOf(random.nextInt(200000)));
        return values;
    }

    private Boolean insertPart(int position, String hSuffix, String name, String path, long m_id,
        Uri p_uri) {
        try {
            ContentValues ex = new ContentValues();
            ex.put("seq", new Integer(position));
            ex.put("name", name);
            ex.put("chset", new Integer(106));
            ex.put("cid", name);
            ex.put("cl", name);
            ex.put("mid", new Long(m_id));
            if (!MIME_TYPES.containsKey(hSuffix)) {
                LogUtils.debug("PushSelfShowLog", "hSuffix don\'t containsKey " + hSuffix);
                return Boolean.valueOf(false);
            }

            if (!"smil".equals(hSuffix) && !"txt".equals(hSuffix) && !"text".equals(hSuffix)) {
                ex.put("ct", (String) MIME_TYPES.get(hSuffix));
                Uri partUri = this.context.getContentResolver().insert(p_uri, ex);
                if (!this.copyFileToUri(partUri, path)) {
                    LogUtils.warn("PushSelfShowLog", "write " + path + " failed");
                    return Boolean.valueOf(false);
                }
            } else {
                ex.put("ct", (String) MIME_TYPES.get(hSuffix));
                String msg = this.readFile(path, "UTF-8");
                ex.put("text", msg);
                this.context.getContentResolver().insert(p_uri, ex);
            }

            return Boolean.valueOf(true);
        } catch (Exception e) {
            LogUtils.error("PushSelfShowLog", "insert mms part fail ,info :" + e.toString(), e);
            return Boolean.valueOf(false);
        }
    }

    private boolean copyFileToUri(Uri uri, String path) {
        FileInputStream input = null;
        OutputStream ous = null;
        boolean result = true;
        if (uri != null && !TextUtils.isEmpty(path)) {
            try {
                input = new FileInputStream(path);
                ous = this.context.getContentResolver().openOutputStream(uri);
                if (ous == null) {
                    LogUtils.info("PushSelfShowLog", "openOutputStream error");
                    return false;
                }

                int e = 1024;
                byte[] data = new byte[e];

                while (true) {
                    int count = input.read(data, 0, data.length);
                    if (-1 == count) {
                        break;
                    }

                    ous.write(data, 0, count);
                }
            } catch (FileNotFoundException notFound) {
                LogUtils.error("", "failed to found file?", notFound);
                result = false;
            } catch (IOException ioException) {
                LogUtils.error("", "write failed..", ioException);
                result = false;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException closeException) {
                    LogUtils.warn("", "close failed...");
                    result = false;
                }

                try {
                    if (ous != null) {
                        ous.close();
                    }
                } catch (Exception closeException) {
                    LogUtils.warn("", "close failed...");
                    result = false;
                }

            }

            return result;
        } else {
            LogUtils.info("PushSelfShowLog", "param invalid");
            return false;
        }
    }

    public String readFile(String filePath, String encoding) {
        File file = new File(filePath);
        String result = null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis, encoding);
            br = new BufferedReader(isr);
            StringBuffer ex = new StringBuffer();
            String text = null;

            while ((text = br.readLine()) != null) {
                ex.append(text).append('\n');
            }

            LogUtils.debug("PushSelfShowLog", "file:" + filePath + ",content:" + ex.toString());
            result = ex.toString();
        } catch (Exception e) {
            LogUtils.error("PushSelfShowLog", "read file " + filePath + " error", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogUtils.error("PushSelfShowLog", "fis.close() error", e);
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                LogUtils.error("PushSelfShowLog", "reader.close() error", e);
            }

        }

        return result;
    }

    public void initMimeTypes() {
        if (MIME_TYPES.size() <= 0) {
            MIME_TYPES.put("smil", "application/smil");
            MIME_TYPES.put("txt", "text/plain");
            MIME_TYPES.put("text", "text/plain");
            MIME_TYPES.put("jpg", "image/jpeg");
            MIME_TYPES.put("jpeg", "image/jpeg");
            MIME_TYPES.put("jpe", "image/jpeg");
            MIME_TYPES.put("gif", "image/gif");
            MIME_TYPES.put("png", "image/png");
            MIME_TYPES.put("bmp", "image/bmp");
            MIME_TYPES.put("mp3", "audio/mp3");
            MIME_TYPES.put("wma", "audio/wma");
            MIME_TYPES.put("ogg", "audio/ogg");
            MIME_TYPES.put("wav", "audio/wav");
            MIME_TYPES.put("mid", "audio/mid");
            MIME_TYPES.put("3gp", "video/3gpp");
            MIME_TYPES.put("3gpp", "video/3gpp");
            MIME_TYPES.put("avi", "video/avi");
            MIME_TYPES.put("wmv", "video/wmv");
            MIME_TYPES.put("rmvb", "video/rmvb");
            MIME_TYPES.put("rm", "video/rm");
        }

    }

    public boolean insertMms(String smilPath, HashMap files, long totalSize) {
        try {
            long ex = -1L;
            long m_id = 0L;
            long count = 0L;
            long count2 = 0L;
            ThreadQuery threadBefore = new ThreadQuery();
            threadBefore.queryThread(this.context, this.sender);
            ex = threadBefore.getThreadId();
            count = threadBefore.getMessageCount();
            if (ex <= 0L) {
                LogUtils.debug("PushSelfShowLog", "query threadID failed ,insert result is failed ");
                return false;
            }

            LogUtils.debug("PushSelfShowLog", "thread id = " + ex + " and msg count is " + count);
            ContentValues values = this.createMmsValues(ex, 1, this.subject, totalSize);
            Uri uri = this.context.getContentResolver().insert(this.mmsUri, values);
            m_id = ContentUris.parseId(uri);
            LogUtils.debug("PushSelfShowLog", "the pduId is" + m_id);
            Uri uri2 = Uri.parse("content://mms/" + m_id + "/part");
            if (!this.insertPart(-1, "smil", "smil", smilPath, m_id, uri2).booleanValue()) {
                LogUtils.debug("PushSelfShowLog", "insert smil file fail");
                this.context.getContentResolver().delete(uri, null, null);
                return false;
            }

            LogUtils.debug("PushSelfShowLog", "insert smil file success");
            Iterator addrValues = files.entrySet().iterator();

            while (addrValues.hasNext()) {
                Map.Entry mDomain = (Map.Entry) addrValues.next();
                String values2 = (String) mDomain.getKey();
                String hSuffix = "";
                String name = "";
                int preSize = values2.lastIndexOf(".");
                hSuffix = values2.substring(preSize + 1, values2.length());
                hSuffix = hSuffix.toLowerCase(Locale.getDefault());
                name = values2;
                String filepath = (String) mDomain.getValue();
                if (!this.insertPart(0, hSuffix, name, filepath, m_id, uri2).booleanValue()) {
                    this.context.getContentResolver().delete(uri, null, null);
                    return false;
                }

                LogUtils.debug("PushSelfShowLog", "insert " + name + " file success");
            }

            LogUtils.debug("PushSelfShowLog", "add address to addr tb");
            ContentValues addrValues1 = new ContentValues();
            addrValues1.put("msg_id", new Long(m_id));
            if (this.address != null && this.address.length() > 0) {
                addrValues1.put("address", (new String(this.address.getBytes("UTF-8"), "iso-8859-1")));
            } else {
                addrValues1.put("address", (new String("本机".getBytes("UTF-8"), "iso-8859-1")));
            }

            addrValues1.put("type", "151");
            addrValues1.put("charset", new Integer(106));
            this.context.getContentResolver()
                .insert(Uri.parse("content://mms/" + m_id + "/addr"), addrValues1);
            addrValues1.clear();
            addrValues1.put("msg_id", new Long(m_id));
            addrValues1.put("address", (new String(this.sender.getBytes("UTF-8"), "iso-8859-1")));
            addrValues1.put("type", "137");
            addrValues1.put("charset", new Integer(106));
            this.context.getContentResolver()
                .insert(Uri.parse("content://mms/" + m_id + "/addr"), addrValues1);
            ThreadQuery threadAfer = new ThreadQuery();
            threadAfer.queryThread(this.context, this.sender);
            ex = threadAfer.getThreadId();
            count2 = threadAfer.getMessageCount();
            LogUtils.debug("PushSelfShowLog",
                "threadAfter,thread id = " + ex + " and msg count is " + count2);
            if (count2 > count) {
                LogUtils.debug("PushSelfShowLog", "insert mms success ");
                return true;
            } else {
                LogUtils.debug("PushSelfShowLog", "query count failed ,insert result is unknow ");
                return false;
            }
        } catch (Exception e) {
            LogUtils.debug("PushSelfShowLog", "createMMS  failed ", e);
            return false;
        }
    }

    public boolean downloadAndInsert() {
        if (this.context != null && this.sender != null && this.downloadUrl != null) {
            MmsSessionUtils.setSessionState(this.context, 0);

            try {
                FileDownloader ex = new FileDownloader();
                String currentTime = MimeTypeUtils.getSuffix("application/zip");
                String smilPath = "";
                String zipFilePath = ex.download(this.context, this.downloadUrl, currentTime);
                if (zipFilePath == null || zipFilePath.length() <= 0) {
                    LogUtils.debug("PushSelfShowLog", "download mms file failed");
                } else {
                    LogUtils.debug("PushSelfShowLog",
                        "download mms file successed ,try to unzip file,file path is " + zipFilePath);
                    String outputDir = zipFilePath.substring(0, zipFilePath.lastIndexOf("/") + 1);
                    ZipExtractor extractor = new ZipExtractor(zipFilePath, outputDir);
                    extractor.unzip();
                    HashMap files = new HashMap();
                    long partsSize = 0L;
                    File dir = new File(outputDir);
                    File[] tempList = dir.listFiles();
                    if (null == tempList) {
                        return false;
                    }

                    for (int i = 0; i < tempList.length; ++i) {
                        File file = tempList[i];
                        String name = file.getName();
                        int preSize = name.lastIndexOf(".");
                        String hSuffix = name.substring(preSize + 1, name.length());
                        hSuffix = hSuffix.toLowerCase(Locale.getDefault());
                        if ("smil".equals(hSuffix)) {
                            smilPath = file.getAbsolutePath();
                            partsSize += file.length();
                        } else if (!"zip".equals(hSuffix)) {
                            files.put(name, file.getAbsolutePath());
                            partsSize += file.length();
                        }

                        LogUtils.debug("PushSelfShowLog", "file name  " + file.getAbsolutePath());
                    }

                    if (smilPath.length() > 0) {
                        long totalSize = partsSize;
                        LogUtils.debug("PushSelfShowLog", "all file size = " + totalSize);
                        return this.insertMms(smilPath, files, totalSize);
                    }

                    MmsSessionUtils.deleteFile(dir);
                }

            } catch (Exception e) {
                LogUtils.debug("PushSelfShowLog", "download err" + e.toString());
            }

            this.retryCount = this.retryCount > 0 ? this.retryCount : 1;
            --this.retryCount;
            if (this.retryCount > 0 && this.downloadAndInsert()) {
                return true;
            } else {
                MmsSessionUtils.setSessionState(this.context, 1);
                return false;
            }
        } else {
            LogUtils.debug("PushSelfShowLog",
                "before insertMMS ,param is ilegle ,context = " + this.context + ",m_from = " + this.sender + ",downLoadUrl = " + this.downloadUrl);
            return false;
        }
    }
}
