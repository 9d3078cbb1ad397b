/*
 * Maps six fixed assistant menu ids to their event keys, for example 3006 to assi_menu_gift; any
 * other id, such as 3003, gives null, which callers must check.
 */
package com.welvaren.sdk.support.model;

/** The event key of an assistant menu id. */
public class MenuIdMapper {
    public static String getMenuKey(int id) {
        switch (id) {
            case 2003:
                return "assi_menu_kefu";
            case 3001:
                return "assi_menu_account";
            case 3002:
                return "assi_menu_bbs";
            case 3004:
                return "assi_menu_home";
            case 3006:
                return "assi_menu_gift";
            case 5001:
                return "assi_menu_society";
            default:
                return null;
        }
    }
}
