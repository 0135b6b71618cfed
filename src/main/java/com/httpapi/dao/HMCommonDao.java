/*
 * Wraps the home page and group requests. Each method posts to an /Index or /Group path with a
 * fixed number and stores any parsed result in a field exposed by a getter. The int type parameter
 * several methods take is sent as a request field through String.valueOf. It is separate from the
 * fixed number given to post. Getters return null until the matching response has been parsed, and
 * the last response wins.
 */
package com.httpapi.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.httpapi.base.BaseDao;
import com.httpapi.base.UIDataListener;
import com.httpapi.bean.GetGroupList;
import com.httpapi.bean.GroupLog;
import com.httpapi.bean.HomePage;
import com.httpapi.bean.IsGroupUser;

/**
 * 公共接口：首页、群组、群日志等；每个方法的结果以固定的 type 回调
 */
public class HMCommonDao extends BaseDao {

    public HMCommonDao(Context ctx, UIDataListener l) {
        super(ctx, l);
    }

    private GroupLog groupLog;

    /** 群日志，回调 26 */
    public void groupLog(int type, String gid, String uid) {
        // type becomes the "type" request field, while 26 is the number passed to post; for
        // example, groupLog(3, g, u) sends type=3 under number 26.
        post(26, "/Group/grouplog", params("type", String.valueOf(type), "gid", gid, "uid", uid), true, new Reader() {
            @Override
            public void read(String body) {
                groupLog = JSON.parseObject(body, GroupLog.class);
            }
        });
    }

    public GroupLog getGroupLog() {
        return groupLog;
    }

    // 首页：homePage → 1，isGroupUser → 25，lookNotice → 20
    private HomePage mHomePage;
    private IsGroupUser isc;

    public void homePage(int type, String uid, int page, boolean showDialog) {
        // Both ints are sent as text, so page 2 goes out as "2". showDialog is forwarded unchanged
        // as post's fourth argument.
        post(1, "/Index/homePage", params("type", String.valueOf(type), "uid", uid, "page", String.valueOf(page)), showDialog, new Reader() {
            @Override
            public void read(String body) {
                mHomePage = JSON.parseObject(body, HomePage.class);
            }
        });
    }

    public HomePage getmHomePage() {
        return mHomePage;
    }

    public void isGroupUser(int type, String uid, String hxid) {
        // Passes false in the dialog slot and identifies the user by both uid and hxid.
        post(25, "/Index/isGroupUser", params("type", String.valueOf(type), "uid", uid, "hxid", hxid), false, new Reader() {
            @Override
            public void read(String body) {
                isc = JSON.parseObject(body, IsGroupUser.class);
            }
        });
    }

    public IsGroupUser getIsc() {
        return isc;
    }

    public void lookNotice(int type, String uid, String hxid) {
        post(20, "/Index/lookNotice", params("type", String.valueOf(type), "uid", uid, "hxid", hxid), false, new Reader() {
            @Override
            public void read(String body) {
            }
        });
    }

    // 群组列表：回调 type 2
    private GetGroupList mGroupList;

    public GetGroupList getGroupList() {
        return mGroupList;
    }

    public void groupList(String uid) {
        // Uses number 2, the same as DealerOrderDao.lendlist.
        post(2, "/Group/groupList", params("uid", uid), false, new Reader() {
            @Override
            public void read(String body) {
                mGroupList = JSON.parseObject(body, GetGroupList.class);
            }
        });
    }
}
