/*
 * An immutable holder: the constructor sets all four fields once, and they are exposed only
 * through getters.
 */
package com.lorrazo.group.bean;

/**
 * 创建群组时可选的人员：销售、主任、医生
 */
public class GroupPersonBean {

    private String id;
    private String name;
    /**
     * Spelled is_manger and typed int here, while GroupMemberBean uses is_manager as a String; the
     * getter follows this spelling.
     */
    private int is_manger;
    private String img;

    public GroupPersonBean(String id, String name, int is_manger, String img) {
        this.id = id;
        this.name = name;
        this.is_manger = is_manger;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIs_manger() {
        return is_manger;
    }

    public String getImg() {
        return img;
    }
}
