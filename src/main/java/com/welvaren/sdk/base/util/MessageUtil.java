/*
 * Shared static helpers for requests and device state: URL encoding, query parsing into Bundles,
 * turning failure text into a network error code and a message for the player, and reading the
 * active network type and SIM operator. The error helpers chain together: parseErrorCode finds the
 * code, getErrorMessage maps it to text, and getMessage and translateMessage choose between that
 * text, a default and the raw message. No state is kept.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class MessageUtil {
    public static final String TAG = "sdk";

    /** network types of getNetworkType: flags, as the update code reads them (1 wifi; 2, 4, 8 mobile data) */
    public static final int NET_NONE = -1, NET_WIFI = 1, NET_2G = 2, NET_3G = 4, NET_4G = 8, NET_OTHER = 16;
    /** SIM carriers of getSimType/getCarrier */
    public static final int SIM_UNKNOWN = 0, SIM_MOBILE = 1, SIM_UNICOM = 2, SIM_TELECOM = 3;

    /** error codes of parseErrorCode: a network failure is > 0 */
    public static final int ERROR_NONE = 0, ERROR_NO_HOST = 1, ERROR_CONNECT = 2, ERROR_TIMEOUT = 3;

    /**
     * Lets the other helpers treat null as an empty string.
     */
    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(orEmpty(s), "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the text is returned unencoded rather than dropped.
            return orEmpty(s);
        }
    }

    public static String encodeParams(Bundle params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Only String values are written, and a number or other type is skipped: {a:"1 2",
                // n:5} gives "a=1+2", since URLEncoder writes a space as '+'. Key order is the
                // Bundle's own.
                if (!(value instanceof String)) {
                    continue;
                }
                // The '&' goes before every pair but the first, so there is no leading or trailing
                // separator.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(key)).append('=').append(encode((String) value));
            }
        }
        return sb.toString();
    }

    /** The parameters of a query string (or of a url's query). */
    public static Bundle parseBundle(String query) {
        Bundle bundle = new Bundle();
        if (query == null) {
            return bundle;
        }
        // Everything up to the first '?' is dropped, so both a full url and a bare query are
        // accepted.
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair needs a non-empty name, so "b" and "=c" are skipped, and a repeated name
            // keeps its last value: "a=1&b&=c&a=2" yields only a=2.
            if (eq > 0) {
                try {
                    bundle.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    // If decoding fails, for example on a bad %-escape, the pair is stored raw.
                    bundle.putString(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return bundle;
    }

    /** The query parameters of a url. */
    public static Bundle parseParams(String url) {
        Bundle bundle = new Bundle();
        try {
            Uri uri = Uri.parse(url);
            // The encoded query is taken so that parseBundle decodes it once, and any exception
            // leaves the empty bundle.
            String query = uri.getEncodedQuery();
            if (query != null) {
                bundle = parseBundle(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /** The network error behind a failure message, 0 where it is none. */
    public static int parseErrorCode(String msg) {
        if (msg == null) {
            return ERROR_NONE;
        }
        // Matching looks for class names in the text, in this order, and a message matching none,
        // including a non-network failure, gives ERROR_NONE.
        if (msg.contains("UnknownHostException")) {
            return ERROR_NO_HOST;
        }
        if (msg.contains("ConnectException") || msg.contains("NoRouteToHostException")) {
            return ERROR_CONNECT;
        }
        if (msg.contains("SocketTimeoutException") || msg.contains("ConnectTimeoutException")) {
            return ERROR_TIMEOUT;
        }
        return ERROR_NONE;
    }

    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case ERROR_NO_HOST:
                return "网络异常，无法连接服务器，请检查网络设置";
            case ERROR_CONNECT:
                return "网络连接失败，请稍后重试";
            case ERROR_TIMEOUT:
                return "网络连接超时，请稍后重试";
            // Any other code, ERROR_NONE included, gets the generic request-failed text.
            default:
                return "请求失败，请稍后重试";
        }
    }

    public static String getErrorMessage(Context context, String msg) {
        return getErrorMessage(context, parseErrorCode(msg));
    }

    /** The message for a failed request: the network's, else the given default, else the failure text. */
    public static String getMessage(Context context, String msg, String defaultMsg) {
        int code = parseErrorCode(msg);
        // Only a recognised network error overrides the default, and a blank default falls back to
        // the raw failure text, or "" for null.
        if (code > 0) {
            return getErrorMessage(context, code);
        }
        if (!StringUtils.isBlank(defaultMsg)) {
            return defaultMsg;
        }
        return orEmpty(msg);
    }

    /** A failure text as it is shown to the player. */
    public static String translateMessage(Context context, String msg) {
        int code = parseErrorCode(msg);
        return code > 0 ? getErrorMessage(context, code) : orEmpty(msg);
    }

    /**
     * Any failure reaching the connectivity service counts as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A missing or unconnected network gives NET_NONE, -1, which is not one of the flag bits.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Types other than wifi and mobile, such as ethernet, give NET_OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            // Only the listed 2G subtypes and LTE are named, and every other mobile subtype, known
            // or new, counts as 3G.
            default:
                return NET_3G;
        }
    }

    public static String getNetworkName(Context context) {
        switch (getNetworkType(context)) {
            case NET_WIFI:
                return "WIFI";
            case NET_2G:
                return "2G";
            case NET_3G:
                return "3G";
            case NET_4G:
                return "4G";
            case NET_OTHER:
                return "OTHER";
            default:
                // NET_NONE gives an empty name.
                return "";
        }
    }

    public static int getSimType(Context context) {
        String op = null;
        try {
            op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception e) {
        }
        // A missing telephony service or a refused read leaves op null, which gives SIM_UNKNOWN.
        if (op == null) {
            return SIM_UNKNOWN;
        }
        // The code from getSimOperator is matched against fixed lists, and an empty string or any
        // unlisted code falls through to SIM_UNKNOWN.
        if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
            return SIM_MOBILE;
        }
        if (op.equals("46001") || op.equals("46006")) {
            return SIM_UNICOM;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return SIM_TELECOM;
        }
        return SIM_UNKNOWN;
    }

    public static String getSimName(int simType) {
        switch (simType) {
            case SIM_MOBILE:
                return "中国移动";
            case SIM_UNICOM:
                return "中国联通";
            case SIM_TELECOM:
                return "中国电信";
            default:
                return "";
        }
    }

    public static int getCarrier(Context context) {
        return getSimType(context);
    }

    /**
     * This is the package name URL-encoded, with null read as empty.
     */
    public static String getPackageKey(String packageName) {
        return encode(packageName);
    }
}
