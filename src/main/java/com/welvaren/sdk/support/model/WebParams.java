package com.welvaren.sdk.support.model;

/** A feature's page: url, openMode (2: full screen) and titleMode. */
public class WebParams {
    public String url = "";
    public int openMode;
    public int titleMode;
}
