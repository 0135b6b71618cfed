/*
 * An expandable row of type 0 whose ZhiJia children are stored by AbstractExpandableItem. The
 * five-argument constructor passes "" as id to the six-argument one, so that form always leaves id
 * empty.
 */
package com.lorrazo.group.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 支架项目（列表第二级，item type 0），子项为 ZhiJia
 */
public class ZhiJiaList extends AbstractExpandableItem<ZhiJia> implements MultiItemEntity {

    public String shuxing;
    public String img;
    public String id;
    /**
     * len and count are Strings, copied unchanged from the constructor.
     */
    public String len;
    public String count;
    public String xinghao;

    public ZhiJiaList(String shuxing, String img, String len, String count, String xinghao) {
        this(shuxing, img, "", len, count, xinghao);
    }

    public ZhiJiaList(String shuxing, String img, String id, String len, String count, String xinghao) {
        this.shuxing = shuxing;
        this.img = img;
        this.id = id;
        this.len = len;
        this.count = count;
        this.xinghao = xinghao;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
