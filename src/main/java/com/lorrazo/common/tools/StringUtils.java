package com.lorrazo.common.tools;

import java.util.HashMap;

public class StringUtils {

    /** 把 map 的值用逗号连起来，如 "A,B"；空 map 得 "" */
    public static String getStr(HashMap<String, String> map) {
        StringBuilder s = new StringBuilder();
        boolean isFirst = true;
        for (String value : map.values()) {
            if (!isFirst) {
                s.append(",");
            }
            s.append(value);
            isFirst = false;
        }
        return s.toString();
    }
}
