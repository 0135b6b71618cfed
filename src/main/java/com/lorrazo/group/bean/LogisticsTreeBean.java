/*
 * Exposes getters only and has no getter for id; count, lot and time are kept as Strings, so any
 * arithmetic or date handling happens elsewhere.
 */
package com.lorrazo.group.bean;

/**
 * 物品流向树的一行：id、parentId（0 为根）、name 由 TreeListViewAdapter 读取；
 * 没有值的字段是文字 "null"
 */
public class LogisticsTreeBean {

    /**
     * id and parentId are ints that default to 0, the root marker, so a row whose parentId was
     * never set sits at the root.
     */
    private int id;
    private int parentId;
    private String name;
    private String model;
    private String count;
    private String lot;
    private String time;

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
}
