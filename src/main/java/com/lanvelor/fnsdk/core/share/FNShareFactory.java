/*
 * Static builders that fill an FNShareItem for a link or an image and set shareType to "link" or
 * "image"; fields they don't set keep their "" defaults.
 */
package com.lanvelor.fnsdk.core.share;

/**
 * 创建分享内容
 */
public class FNShareFactory {

    /** 分享网页链接 */
    public static FNShareItem createLink(String title, String desc, String url, String thumbPath) {
        FNShareItem item = new FNShareItem();
        item.title = title;
        item.desc = desc;
        item.link = url;
        item.thumbPath = thumbPath;
        item.shareType = "link";
        return item;
    }

    /** 分享图片（本地路径或网络地址） */
    public static FNShareItem createImage(String imagePath) {
        FNShareItem item = new FNShareItem();
        item.imagePath = imagePath;
        item.shareType = "image";
        return item;
    }
}
