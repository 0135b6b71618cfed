package com.lorrazo.common.tools;

public class StringUtils {

    /** 空值（null 或 "null"）显示为空串 */
    public static String filtString(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }
}
