/*
 * Share content holder extending FNEntity; every field starts as "" rather than null.
 */
package com.lanvelor.fnsdk.core.share;

import com.lanvelor.fnsdk.lib.sdk.FNEntity;

/**
 * 分享内容：链接、图片或文字，shareType 为分享类型
 */
public class FNShareItem extends FNEntity {
    public String title = "";
    public String desc = "";
    public String link = "";
    public String thumbPath = "";
    public String imagePath = "";
    public String imageUrl = "";
    public String shareType = "";
}
