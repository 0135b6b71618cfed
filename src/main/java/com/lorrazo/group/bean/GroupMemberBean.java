/*
 * A mutable holder for one group member, with one getter and one setter for each field and no
 * other logic.
 */
package com.lorrazo.group.bean;

/**
 * 群成员
 */
public class GroupMemberBean {

    private String id;
    private String img;
    private String name;
    /**
     * hxid is stored separately from id, and the two are never derived from each other here.
     */
    private String hxid;
    /**
     * is_director and is_authority are ints that default to 0, while is_manager below is a String,
     * so checks on the three flags cannot share one comparison.
     */
    private int is_director;
    private int is_authority;
    private String is_manager;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHxid() {
        return hxid;
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    public int getIs_director() {
        return is_director;
    }

    public void setIs_director(int is_director) {
        this.is_director = is_director;
    }

    public int getIs_authority() {
        return is_authority;
    }

    public void setIs_authority(int is_authority) {
        this.is_authority = is_authority;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }
}
