/*
 * Maps a reply whose data array holds articles; fastjson fills each DataBean through its setters.
 */
package com.httpapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯文章列表
 */
public class GetArticle {

    /**
     * Starts as an empty list, so a reply without a data key gives no items instead of null.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One article; every field is kept as the text the server sent, createtime included, with no
     * date parsing.
     */
    public static class DataBean {
        private String id;
        private String img;
        private String title;
        private String summary;
        private String createtime;
        /**
         * Stored as received; no URL is built or checked here.
         */
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
