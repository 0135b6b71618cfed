/*
 * Maps a reply whose data array lists groups, each with name, gid, time and img as strings.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 我的群组列表
 */
public class GetGroupList {

    /**
     * Unlike the article and log lists, this list starts null, so callers check it when the reply
     * has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group entry; fastjson matches JSON keys to these setter names.
     */
    public static class DataBean {
        private String name;
        private String gid;
        private String time;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
