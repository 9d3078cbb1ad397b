package com.welvaren.sdk.support.model;

/** An assistant menu entry: type SHOW_WEB (data WebMenuData), SHOW_OCS or SHOW_SOCIETY (data ForumsData). */
public class MenuItem {
    public int id;
    public String type = "";
    public Object data;
}
