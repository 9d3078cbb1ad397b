package com.welvaren.sdk.support.model;

/** The page shown where a support page fails to load; its link retries. */
public class ErrorPageHtml {
    public static final String HTML = "<html><head><meta charset=\"utf-8\"/></head><body style=\"text-align:center\">"
            + "<p>页面加载失败，请检查网络</p><p><a href=\"error.html\">点击重试</a></p></body></html>";
}
