package com.httpapi.dao;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.httpapi.base.BaseDao;
import com.httpapi.base.UIDataListener;
import com.httpapi.bean.GroupLog;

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
}
