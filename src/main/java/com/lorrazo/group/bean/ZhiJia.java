/*
 * An expandable row of type 1 whose children are Dealer rows, with three constructors that chain
 * down to the full one. The seven-argument form passes isChecked false, and the eight-argument
 * form passes position "". So new ZhiJia("A","1","i","L","2","t","s") gives position "" and
 * isChecked false.
 */
package com.lorrazo.group.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 单个支架（列表第三级，item type 1），子项为可租借它的经销商 Dealer
 */
public class ZhiJia extends AbstractExpandableItem<Dealer> implements MultiItemEntity {

    /**
     * Left as "" by both shorter constructors.
     */
    public String position;
    public String xinghao;
    public String id;
    public String img;
    public String lot;
    public String count;
    public String youxiaotime;
    public String select;
    /**
     * Public and mutable, so the selection state can change in place after construction.
     */
    public boolean isChecked;

    public ZhiJia(String xinghao, String id, String img, String lot, String count, String youxiaotime, String select) {
        this(xinghao, id, img, lot, count, youxiaotime, select, false);
    }

    public ZhiJia(String xinghao, String id, String img, String lot, String count, String youxiaotime, String select, boolean isChecked) {
        this("", xinghao, id, img, lot, count, youxiaotime, select, isChecked);
    }

    public ZhiJia(String position, String xinghao, String id, String img, String lot, String count, String youxiaotime, String select, boolean isChecked) {
        this.position = position;
        this.xinghao = xinghao;
        this.id = id;
        this.img = img;
        this.lot = lot;
        this.count = count;
        this.youxiaotime = youxiaotime;
        this.select = select;
        this.isChecked = isChecked;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
