/*
 * A selectable row of type 1 in an expandable list; it keeps only display fields and a checked
 * flag. The constructor accepts id, count and select but discards them.
 */
package com.lorrazo.group.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 经销商分库里可匹配或搜到的一个支架（item type 1）
 */
public class PiPeiBean implements MultiItemEntity {

    public String xinghao;
    public String img;
    public String lot;
    public String youxiaotime;
    /**
     * Public and mutable, so a list can toggle selection on the same object.
     */
    public boolean isChecked;

    /** 参数次序同 ZhiJia，只用型号、图片、lot、有效期和选中 */
    public PiPeiBean(String xinghao, String id, String img, String lot, String count, String youxiaotime, String select, boolean isChecked) {
        this.xinghao = xinghao;
        this.img = img;
        this.lot = lot;
        this.youxiaotime = youxiaotime;
        this.isChecked = isChecked;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
