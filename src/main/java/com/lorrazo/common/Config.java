package com.lorrazo.common;

/**
 * 接口配置
 */
public class Config {
    /** 接口路径前缀，位于主机与接口路径之间 */
    public static final String PREFIX = "/api";
}
