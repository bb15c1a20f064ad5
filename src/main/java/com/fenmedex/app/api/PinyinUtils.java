/*
 * Converts Chinese text to pinyin with pinyin4j. One method takes the uppercase initial of the
 * first character, and the other spells the whole string in uppercase pinyin without tones.
 */
package com.fenmedex.app.api;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.*;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    public static String firstLetter(String name) {
        StringBuilder letter = new StringBuilder();

        // An empty name throws here; a character with no pinyin reading, such as a Latin letter,
        // is kept as it is and only uppercased.
        char firstChar = name.charAt(0);

        String[] result = PinyinHelper.toHanyuPinyinStringArray(firstChar);

        if (result != null) {
            // Only the first reading of a character with several readings is used, and its first
            // letter becomes the result.
            letter.append(result[0].charAt(0));
        } else {
            letter.append(firstChar);
        }

        return letter.toString().toUpperCase();
    }

    public static String toPinyin(String name) {
        StringBuilder sb = new StringBuilder();

        char[] charArr = name.toCharArray();

        HanyuPinyinOutputFormat defaultFormat
                = new HanyuPinyinOutputFormat();

        defaultFormat
                .setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat
                .setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < charArr.length; i++) {

            // Only characters above 128 are looked up; a failed lookup is logged, and that
            // character, like one without a reading, is dropped.
            if (charArr[i] > 128) {

                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(charArr[i], defaultFormat);
                    if (pinyin != null && pinyin.length > 0) {
                        sb.append(pinyin[0]);
                    }

                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                // Characters at or below 128 pass through unchanged; for example, 北京1 gives
                // BEIJING1, using the first reading of each Chinese character.
                sb.append(charArr[i]);
            }
        }
        return sb.toString();
    }
}
