/*
 * Callbacks for adding or removing a lot at a position, and for reporting a lot with its xinghao.
 */
package com.lorrazo.common.tools.interfaces;

import com.lorrazo.group.bean.ZhiruQingdanType;

/**
 * 直入清单中 lot 的选中、取消和当前匹配项
 */
public interface PiPeiOnClikLister {
    void add(int pos, String lot, ZhiruQingdanType zhiruQingdanType);

    void remove(int pos, String lot);

    void callBackLot(String lot, String xinghao);
}
