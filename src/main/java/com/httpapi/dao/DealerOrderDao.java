/*
 * Wraps the order and delivery requests under /Order. Each method posts gid and uid, plus extra
 * fields for some requests, with a fixed number, and the data requests parse the body with
 * fastjson into a field exposed by a getm getter. A getter returns null until its Reader has run,
 * and each rerun overwrites the field. Numbers 1 and 2 are also used by HMCommonDao.homePage and
 * groupList, so one listener serving both DAOs cannot tell those responses apart by number alone.
 */
package com.httpapi.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.httpapi.base.BaseDao;
import com.httpapi.base.UIDataListener;
import com.httpapi.bean.GetOrder;
import com.httpapi.bean.LendList;
import com.httpapi.bean.WuLiuDetail;
import com.httpapi.bean.WuLiuInfo;

/**
 * 订单与配送：取订单 1，租借清单 2，提交订单 3，物流清单 4，开始配送 7，配送信息 8
 */
public class DealerOrderDao extends BaseDao {

    /**
     * Each field is set by one Reader: getorder, lendlist, wuliudetail and wuLiuInfo respectively.
     */
    private GetOrder mGetOrder;
    private LendList mLendList;
    private WuLiuDetail mWuLiuDetail;
    private WuLiuInfo mWuLiuInfo;

    public DealerOrderDao(Context ctx, UIDataListener l) {
        super(ctx, l);
    }

    public GetOrder getmGetOrder() {
        return mGetOrder;
    }

    public LendList getmLendList() {
        return mLendList;
    }

    public WuLiuDetail getmWuLiuDetail() {
        return mWuLiuDetail;
    }

    public WuLiuInfo getmWuLiuInfo() {
        return mWuLiuInfo;
    }

    /** 群组的订单 */
    public void getorder(String gid, String uid) {
        post(1, "/Order/getorder", params("gid", gid, "uid", uid), true, new Reader() {
            @Override
            public void read(String body) {
                mGetOrder = JSON.parseObject(body, GetOrder.class);
            }
        });
    }

    /** 可租借 xinghao（逗号分隔的型号）的经销商 */
    public void lendlist(String gid, String xinghao, String uid) {
        post(2, "/Order/lendlist", params("gid", gid, "xinghao", xinghao, "uid", uid), true, new Reader() {
            @Override
            public void read(String body) {
                mLendList = JSON.parseObject(body, LendList.class);
            }
        });
    }

    /** 提交订单：lots 为选中的 lot，lends 为要租借的型号，均以逗号分隔 */
    public void submitorder(String gid, String uid, String lots, String lends) {
        // lots and lends go out as single strings, so the caller does the comma joining. An empty
        // string is sent as is.
        post(3, "/Order/submitorder", params("gid", gid, "uid", uid, "lots", lots, "lends", lends), true, new Reader() {
            @Override
            public void read(String body) {
            }
        });
    }

    /** 物流清单 */
    public void wuliudetail(String gid, String uid) {
        post(4, "/Order/wuliudetail", params("gid", gid, "uid", uid), true, new Reader() {
            @Override
            public void read(String body) {
                mWuLiuDetail = JSON.parseObject(body, WuLiuDetail.class);
            }
        });
    }

    /** 开始配送 */
    public void startpeisong(String gid, String uid) {
        // Numbers 5 and 6 are skipped here, so the numbering is not contiguous.
        post(7, "/Order/startpeisong", params("gid", gid, "uid", uid), true, new Reader() {
            @Override
            public void read(String body) {
            }
        });
    }

    /** 配送信息 */
    public void wuLiuInfo(String gid, String uid) {
        // The Java method name is camel-cased, but the path it posts to is lowercase wuliuinfo.
        post(8, "/Order/wuliuinfo", params("gid", gid, "uid", uid), true, new Reader() {
            @Override
            public void read(String body) {
                mWuLiuInfo = JSON.parseObject(body, WuLiuInfo.class);
            }
        });
    }
}
