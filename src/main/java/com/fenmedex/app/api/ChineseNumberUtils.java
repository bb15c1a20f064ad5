package com.fenmedex.app.api;

public class ChineseNumberUtils {

    static String[] CHINESE_UNITS = new String[]{"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    static char[] CHINESE_DIGITS = new char[]{'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * Reads the digits left to right and gives each one a unit by its position. A run of zeros
     * followed by a non-zero digit becomes one 零; trailing zeros give nothing. Examples: 1005 gives
     * 一千零五, 10 gives 一十. Input must be positive: 0 gives "", and a minus sign fails to parse.
     */
    public static String toChineseNumber(int number) {

        char[] chars = String.valueOf(number).toCharArray();
        int n = chars.length;
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < n; i++) {
            boolean isZero
                    = Integer.valueOf("" + chars[i]) == 0;
            String unit = CHINESE_UNITS[n - 1 - i];
            if (isZero) {
                if (i + 1 < n && '0' != chars[i + 1]) {
                    result.append(CHINESE_DIGITS[0]);
                }
            } else {
                result.append(CHINESE_DIGITS[Integer.valueOf("" + chars[i])]);
                result.append(unit);
            }
        }
        return result.toString();
    }

    /**
     * The argument counts months, 12 to a year: 14 gives 一年二个月, 24 gives 二年, 5 gives 五个月.
     */
    public static String toChineseDuration(int months) {

        int years = months / 12;

        String duration;
        if (years >= 1) {
            int left = months % 12;
            if (left == 0) {
                duration = toChineseNumber(years) + "年";
            } else {
                duration = toChineseNumber(years) + "年" + toChineseNumber(left) + "个月";
            }
        } else {
            duration = toChineseNumber(months) + "个月";
        }
        return duration;
    }
}
