/*
 * Checks mobile numbers through RegexUtils and cuts strings to a byte budget, counting each char
 * as 1, 2 or 3 UTF-8 bytes by its code range.
 */
package com.fenmedex.app.api;

import com.blankj.utilcode.util.RegexUtils;

public class StringUtils {

    public static boolean isMobile(String str) {
        return RegexUtils.isMobileExact(str);
    }

    public static String truncateByBytes(String str, int bytes) {
        if (str != null && str.getBytes().length > bytes) {
            int byteCount = 0;

            char[] c = str.toCharArray();

            int k = 0;
            for (k = 0; k < c.length; k++) {
                if (c[k] >= 0x0000 && c[k] <= 0x007f) {
                    byteCount++;
                } else if (c[k] >= 0x0080 && c[k] <= 0x07ff) {
                    byteCount += 2;
                } else {
                    byteCount += 3;
                }

                // The char that passes the limit is excluded: "中文ab" with a 5-byte limit counts 3,
                // then 6, and keeps "中".
                if (byteCount > bytes) {
                    break;
                }
            }

            return String.valueOf(c, 0, k);
        } else {
            return str;
        }
    }
}
