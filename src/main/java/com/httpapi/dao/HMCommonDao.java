package com.httpapi.dao;

import android.content.Context;

import com.httpapi.base.BaseDao;
import com.httpapi.base.UIDataListener;

/**
 * 公共接口：首页、群组、群日志等；每个方法的结果以固定的 type 回调
 */
public class HMCommonDao extends BaseDao {

    public HMCommonDao(Context ctx, UIDataListener l) {
        super(ctx, l);
    }
}
