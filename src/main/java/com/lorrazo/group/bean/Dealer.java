/*
 * A row for a multi-type list: the constructor sets the four public fields, and getItemType always
 * returns 2, which sets it apart from the types 0, 1 and 3 returned by the other beans.
 */
package com.lorrazo.group.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 可租借支架的经销商（列表第四级，item type 2）
 */
public class Dealer implements MultiItemEntity {

    public String name;
    public String id;
    public String didian;
    public String tel;

    public Dealer(String name, String id, String didian, String tel) {
        this.name = name;
        this.id = id;
        this.didian = didian;
        this.tel = tel;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
