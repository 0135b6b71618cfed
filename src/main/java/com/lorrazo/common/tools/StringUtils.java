package com.lorrazo.common.tools;

public class StringUtils {

    /** 是否为汉字（CJK统一表意字符，拼音库可转换的范围） */
    public static boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
