package com.fenmedex.app.api;

import d.a.a.a.b_2;

public class PinyinUtils {

    /**
     * Returns the upper-cased first letter of the first reading, or the first character itself
     * when there is none. An empty name throws.
     */
    public static String firstLetter(String name) {
        StringBuilder letter = new StringBuilder();

        char arrChar = name.charAt(0);

        String[] result = d.a.a.c_2.a(arrChar);

        if (result != null) {
            letter.append(result[0].charAt(0));
        } else {
            letter.append(arrChar);
        }

        return letter.toString().toUpperCase();
    }

    public static String toPinyin(String name) {
        StringBuilder sb = new StringBuilder();

        char[] charArr = name.toCharArray();

        b_2 defaultFormat
                = new b_2();

        defaultFormat
                .a(d.a.a.a.a_2.a);
        defaultFormat
                .a(d.a.a.a.c_2.b);

        for (int i = 0; i < charArr.length; i++) {

            // Only characters above 128 are looked up; a failed lookup is logged and that
            // character is dropped.
            if (charArr[i] > 128) {

                try {
                    sb.append(d.a.a.c_2.a(charArr[i], defaultFormat)[0]);

                } catch (d.a.a.a.a.a_2 e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(charArr[i]);
            }
        }
        return sb.toString();
    }
}
