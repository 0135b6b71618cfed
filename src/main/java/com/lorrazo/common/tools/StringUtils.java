package com.lorrazo.common.tools;

public class StringUtils {
}
