/*
 * url starts empty; needOauth and fullScreen default to zero.
 */
package com.welvaren.sdk.support.model;

public class WebMenuData {
    public String url = "";
    public int needOauth;
    public int fullScreen;
}
