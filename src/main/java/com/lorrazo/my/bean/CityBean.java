/*
 * Serializable pair of a code and a name for a region, district or hospital; CityAdapter displays
 * the name.
 */
package com.lorrazo.my.bean;

import java.io.Serializable;

/**
 * 地区、区县或医院：编码和名称
 */
public class CityBean implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
