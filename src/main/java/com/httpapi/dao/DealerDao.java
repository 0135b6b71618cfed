/*
 * Wraps the dealer's /fankui requests. Each public request method builds its parameters with
 * params and calls the inherited post with a fixed number, a path, a boolean and a Reader. For the
 * four data requests, the Reader parses the body with fastjson into one field, and the matching
 * getter returns that field. A getter returns null until its Reader has run, and each later run of
 * the same request overwrites the value. sureNotZhiru and submitzhiru keep nothing from the body.
 */
package com.httpapi.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.httpapi.base.BaseDao;
import com.httpapi.base.UIDataListener;
import com.httpapi.bean.FankuiDoneStatus;
import com.httpapi.bean.PiPeiList;
import com.httpapi.bean.SearchFenkuZhiJia;
import com.httpapi.bean.ZhiRuDetailList;
import com.httpapi.bean.ZhiRuDetailList2;

/**
 * 经销商接口：手术反馈状态、直入清单、匹配和搜索支架、提交直入清单
 */
public class DealerDao extends BaseDao {

    /**
     * Each of these five fields is written only by the Reader of one request and read only through
     * its getter.
     */
    private FankuiDoneStatus fankuidonestatus;
    private ZhiRuDetailList mZhiRuDetailList;
    private SearchFenkuZhiJia searchFenkuZhiJia;
    private PiPeiList piPeiList;
    private ZhiRuDetailList2 zhiRuDetailList2;

    public DealerDao(Context ctx, UIDataListener l) {
        super(ctx, l);
    }

    /** 手术反馈状态，回调 10 */
    public void getDearlerFankuidonestatus(String uid, String gid) {
        // Passes false as the fourth argument, the slot that HMCommonDao.homePage fills from its
        // showDialog parameter.
        post(10, "/fankui/fankuidonestatus", params("uid", uid, "gid", gid), false, new Reader() {
            @Override
            public void read(String body) {
                fankuidonestatus = JSON.parseObject(body, FankuiDoneStatus.class);
            }
        });
    }

    public FankuiDoneStatus getFankuidonestatus() {
        return fankuidonestatus;
    }

    /** 直入清单，回调 12 */
    public void zhirudetaillist(String gid, String uid) {
        post(12, "/fankui/zhirudetaillist", params("gid", gid, "uid", uid), true, new Reader() {
            @Override
            public void read(String body) {
                mZhiRuDetailList = JSON.parseObject(body, ZhiRuDetailList.class);
            }
        });
    }

    public ZhiRuDetailList getmZhiRuDetailList() {
        return mZhiRuDetailList;
    }

    /** 确认未植入，回调 15 */
    public void sureNotZhiru(String uid, String gid) {
        post(15, "/fankui/sureNotZhiru", params("uid", uid, "gid", gid), true, new Reader() {
            @Override
            public void read(String body) {
            }
        });
    }

    /** 按 lot 号搜索分库支架，回调 16 */
    public void searchfenkuzhijia(String gid, String uid, String lot) {
        post(16, "/fankui/searchfenkuzhijia", params("gid", gid, "uid", uid, "lot", lot), true, new Reader() {
            @Override
            public void read(String body) {
                searchFenkuZhiJia = JSON.parseObject(body, SearchFenkuZhiJia.class);
            }
        });
    }

    public SearchFenkuZhiJia getSearchFenkuZhiJia() {
        return searchFenkuZhiJia;
    }

    /** 某型号可匹配的支架，回调 17 */
    public void pipeilist(String gid, String uid, String xinghao) {
        post(17, "/fankui/pipeilist", params("gid", gid, "uid", uid, "xinghao", xinghao), true, new Reader() {
            @Override
            public void read(String body) {
                piPeiList = JSON.parseObject(body, PiPeiList.class);
            }
        });
    }

    public PiPeiList getPiPeiList() {
        return piPeiList;
    }

    /** 提交直入清单，lots 为选中的 lot 号，回调 18 */
    public void submitzhiru(String gid, String uid, String lots) {
        post(18, "/fankui/submitzhiru", params("gid", gid, "uid", uid, "lots", lots), true, new Reader() {
            @Override
            public void read(String body) {
            }
        });
    }

    /** 要上传图片的直入清单，回调 19 */
    public void zhirudetaillist2(String gid, String uid) {
        // Like the status request, this one passes false in the dialog slot.
        post(19, "/fankui/zhirudetaillist2", params("gid", gid, "uid", uid), false, new Reader() {
            @Override
            public void read(String body) {
                zhiRuDetailList2 = JSON.parseObject(body, ZhiRuDetailList2.class);
            }
        });
    }

    public ZhiRuDetailList2 getZhiRuDetailList2() {
        return zhiRuDetailList2;
    }
}
