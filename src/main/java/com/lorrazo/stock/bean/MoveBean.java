/*
 * Data holder for a sub-warehouse that stock can be moved into. It has an id, fenku, area, a
 * contact name and a phone number, all held as strings with plain getters and setters.
 */
package com.lorrazo.stock.bean;

/**
 * 可移入的分库
 */
public class MoveBean {
    private String id;
    private String fenku;
    private String area;
    private String name;
    private String tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFenku() {
        return fenku;
    }

    public void setFenku(String fenku) {
        this.fenku = fenku;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
