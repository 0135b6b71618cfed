/*
 * Static string helpers: turning a rating into a star string, joining map values, showing
 * null-like values as blank, and testing whether a char falls in the basic CJK ideograph range.
 */
package com.lorrazo.common.tools;

import java.util.HashMap;

public class StringUtils {

    /** 评分转为五星文字，如 "4" → "★★★★☆" */
    public static String getStr(String level) {
        // parseFloat throws on null or non-numeric input. Math.round rounds halves up, so "3.5"
        // gives 4 filled stars. Values above 5 still give five filled stars, and values of 0 or
        // below give none.
        int stars = Math.round(Float.parseFloat(level));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append(i < stars ? "★" : "☆");
        }
        return sb.toString();
    }

    /** 把 map 的值用逗号连起来，如 "A,B"；空 map 得 "" */
    public static String getStr(HashMap<String, String> map) {
        StringBuilder s = new StringBuilder();
        boolean isFirst = true;
        // Values come out in HashMap iteration order, not insertion order, so the joined order is
        // not guaranteed.
        for (String value : map.values()) {
            if (!isFirst) {
                s.append(",");
            }
            s.append(value);
            isFirst = false;
        }
        return s.toString();
    }

    /** 空值（null 或 "null"）显示为空串 */
    public static String filtString(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    /** 是否为汉字（CJK统一表意字符，拼音库可转换的范围） */
    public static boolean isChineseChar(char c) {
        // Only U+4E00 to U+9FA5 counts. Characters in the CJK extension blocks return false.
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
