/*
 * An expandable group row of type 3 whose PiPeiBean children are stored by AbstractExpandableItem;
 * it holds only name and fenkun. ZhiJiaType also returns type 3.
 */
package com.lorrazo.group.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 经销商分库（item type 3），子项为 PiPeiBean
 */
public class PiPeiListBean extends AbstractExpandableItem<PiPeiBean> implements MultiItemEntity {

    public String name;
    public String fenkun;

    public PiPeiListBean(String name, String fenkun) {
        this.name = name;
        this.fenkun = fenkun;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
