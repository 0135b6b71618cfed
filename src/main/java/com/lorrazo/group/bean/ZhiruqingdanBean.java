/*
 * Tree-row record that receives all nine values in one constructor call and has no setters, so it
 * does not change afterwards. Only parentId, name, model, count, lot and time have getters; id,
 * url and property have no getter here and appear only in the toString output.
 */
package com.lorrazo.group.bean;

/**
 * 植入清单树的一行：id、parentId（0 为根）、name 由 TreeListViewAdapter 读取；
 * 没有值的字段是文字 "null"
 */
public class ZhiruqingdanBean {

    private int id;
    private int parentId;
    private String name;
    private String url;
    private String property;
    private String model;
    private String count;
    private String lot;
    private String time;

    public ZhiruqingdanBean(int id, int parentId, String name, String url, String property, String model, String count, String lot, String time) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.url = url;
        this.property = property;
        this.model = model;
        this.count = count;
        this.lot = lot;
        this.time = time;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getCount() {
        return count;
    }

    public String getLot() {
        return lot;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Prints every field and wraps the string ones in quotes, so a null field and the text
        // "null" both print as 'null' and cannot be told apart here.
        return "ZhiruqingdanBean{id=" + id + ", parentId=" + parentId + ", name='" + name + "', url='" + url
                + "', property='" + property + "', model='" + model + "', count='" + count + "', lot='" + lot
                + "', time='" + time + "'}";
    }
}
