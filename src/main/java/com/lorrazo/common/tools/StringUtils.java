package com.lorrazo.common.tools;

public class StringUtils {

    /** 评分转为五星文字，如 "4" → "★★★★☆" */
    public static String getStr(String level) {
        int stars = Math.round(Float.parseFloat(level));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append(i < stars ? "★" : "☆");
        }
        return sb.toString();
    }
}
