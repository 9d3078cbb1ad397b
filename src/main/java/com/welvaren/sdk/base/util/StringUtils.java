/*
 * String checks and conversions in which blankness also covers the literal text "null" in any
 * letter case.
 */
package com.welvaren.sdk.base.util;

public class StringUtils {

    /**
     * 把可能会报错的string转为int
     */
    public static int parseIntOrDefault(String string, int defaultValue) {
        try {
            // Any unparsable text, including null and "", gives defaultValue. For example, ("12x",
            // 5) gives 5.
            return Integer.valueOf(string);
        } catch (NumberFormatException e) {

        }
        return defaultValue;
    }

    /**
     * 判断字符串是空或者空字符串
     */
    public static boolean isBlank(String string) {
        // For example, null, "", "  " and "NULL" are blank, but " null " is not, because the
        // "null" test uses the untrimmed string.
        return string == null || string.trim().length() == 0 || "null".equalsIgnoreCase(string);
    }

    /**
     * 字符串非空，非空格，非字符串"null"
     */
    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    public static boolean isHtml(String content) {
        if (isNotBlank(content)) {
            content = content.toLowerCase();
            // A substring test on the lowercased text, so "<html" or "html>" anywhere in it
            // counts.
            if (content.contains("<html") || content.contains("html>")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 只保留数字字符
     */
    public static String extractDigits(String src) {
        // A null input gives null, and text with no digits gives "".
        if (src == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(100);
        int length = src.length();
        for (int i = 0; i < length; i++) {
            char c = src.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.append(c);
            }
        }

        return builder.toString();
    }
}
