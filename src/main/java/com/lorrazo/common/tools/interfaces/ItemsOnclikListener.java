/*
 * Callback receiving a clicked notice bean together with its list position.
 */
package com.lorrazo.common.tools.interfaces;

import com.httpapi.bean.HomePage;

public interface ItemsOnclikListener {
    void click(HomePage.DataBean.NoticeBean noticeBean, int pos);
}
