/*
 * Holds fixed settings for one SDK channel: an auth type number, the endpoints used for account
 * confirmation, role lists, server lists, version checks and asset metadata, and lookup tables
 * keyed by id strings or channel names. The maps are filled in static initializers when the class
 * loads, so they are ready before any caller reads them.
 */
package com.dalralor.sdk;

import java.util.HashMap;
import java.util.Map;

public class Config_4399sy {

    public static final int AUTH_TYPE = 5;

    /**
     * Format template with four %s slots, filled in the order name, uid, ext, auth_code, for
     * example through String.format.
     */
    public static final String ACCOUNT_CONFIRM_URL = "http://list.game.example/fnsdk_login.php?name=%s&uid=%s&ext=%s&auth_code=%s";
    public static final String ACCOUNT_INFO_URL = "http://list.game.example/role_list.php";
    public static final String ACCOUNT_INFO_URL_AUTH_KEY = "YOUR_AUTH_KEY";
    public static final String SERVER_LIST_URL = "http://cdnres.game.example/serverlist/get_server_list.php";
    public static final String VERSION_CHECK_URL = "http://cdnres.game.example/serverlist/check_version.php";
    public static final String ASSET_INFO_URL = "http://cdnres.game.example/serverlist/get_a2_assets_meta.php";

    /**
     * The reference is final but the HashMap stays mutable, so any caller can still add or replace
     * entries after class load.
     */
    public static final Map<String, String> pre_tab_map = new HashMap<String, String>();
    static {
        pre_tab_map.put("1491989992853690", "szl");
        pre_tab_map.put("1493114377914590", "xxws");
        pre_tab_map.put("1497061539717380", "xxwsjzr");
        pre_tab_map.put("1495786903936740", "mxx");
        pre_tab_map.put("1498551667581790", "xytx");
    }

    public static final Map<String, String> pre_tab_map_new = new HashMap<String, String>();
    static {
        pre_tab_map_new.put("1495786903936740", "mxx");
        pre_tab_map_new.put("1498551667581790", "xytx");
        pre_tab_map_new.put("1495786958366760", "dhxj");
    }

    /**
     * Maps a channel name string to a numeric code kept as a string.
     */
    public static final Map<String, String> pre_channel_map = new HashMap<String, String>();
    static {
        pre_channel_map.put("xxwsanysdk", "378");
    }
}
