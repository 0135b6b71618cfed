/*
 * A top-level expandable row holding only a name, with ZhiJiaList children. Its type number, 3, is
 * the same as PiPeiListBean's.
 */
package com.lorrazo.group.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 支架类别（列表第一级，item type 3），子项为 ZhiJiaList
 */
public class ZhiJiaType extends AbstractExpandableItem<ZhiJiaList> implements MultiItemEntity {

    public String name;

    public ZhiJiaType(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
