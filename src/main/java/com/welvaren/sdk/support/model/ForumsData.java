/*
 * Every field starts as an empty string rather than null.
 */
package com.welvaren.sdk.support.model;

public class ForumsData {
    public String clientId = "";
    public String forumsId = "";
    public String uid = "";
    public String accessToken = "";
    public String webUrl = "";
}
