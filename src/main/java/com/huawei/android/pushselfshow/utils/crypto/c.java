/*
 * Converts a hexadecimal string into bytes, two characters per byte. It returns null for a null
 * string, an odd length or any non-hex character, and an empty array for an empty string.
 */
package com.huawei.android.pushselfshow.utils.crypto;

import java.util.Locale;

public class c {
    public c() {
    }

    // Parses an even-length hex string; returns null for invalid input.
    public static byte[] a(String hex) {
        byte[] result;
        if(hex == null) {
            result = null;
        } else {
            int length = hex.length();
            if(length % 2 != 0) {
                result = null;
            } else {
                // Uppercasing lets lowercase a to f pass the check below, which accepts only '0'
                // to '9' (48 to 57) and 'A' to 'F' (65 to 70).
                hex = hex.toUpperCase(Locale.getDefault());

                for(int index = 0; index < length; ++index) {
                    char ch = hex.charAt(index);
                    if((ch < 48 || ch > 57) && (ch < 65 || ch > 70)) {
                        return null;
                    }
                }

                byte[] bytes = new byte[length / 2];
                byte[] digits = new byte[2];
                int position = 0;

                for(length = 0; length < bytes.length; ++length) {
                    // Both characters of a pair are read, and position then moves two places
                    // ahead; next is reused as the inner loop counter.
                    int next = position + 1;
                    digits[0] = (byte)hex.charAt(position);
                    position = next + 1;
                    digits[1] = (byte)hex.charAt(next);

                    for(next = 0; next < 2; ++next) {
                        // Subtracting 55 maps 'A' to 'F' to 10 to 15, and subtracting 48 maps '0'
                        // to '9' to 0 to 9.
                        if(65 <= digits[next] && digits[next] <= 70) {
                            digits[next] = (byte)(digits[next] - 55);
                        } else {
                            digits[next] = (byte)(digits[next] - 48);
                        }
                    }

                    // For example, "3F" gives 3 << 4 | 15 = 0x3F, which is 63.
                    bytes[length] = (byte)(digits[0] << 4 | digits[1]);
                }

                result = bytes;
            }
        }

        return result;
    }
}
