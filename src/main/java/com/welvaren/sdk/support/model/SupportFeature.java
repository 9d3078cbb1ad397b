package com.welvaren.sdk.support.model;

/** An assistant feature of /plugin/data: id, action (SHOW_WEB, SHOW_OCS, SHOW_SOCIETY, SHOW_ADS) and its page. */
public class SupportFeature {
    public int id;
    public String action = "";
    public WebParams params = new WebParams();
}
