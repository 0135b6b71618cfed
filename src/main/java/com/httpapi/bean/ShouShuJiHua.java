/*
 * Maps a plan reply: an int code plus a data object holding content text and a list of image
 * strings.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 手术计划：备注和图片
 */
public class ShouShuJiHua {

    /**
     * An int, so fastjson converts the reply's code to a number; it stays 0 when the key is
     * absent.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String content;
        /**
         * No default, so it is null when the reply has no imgs key.
         */
        private List<String> imgs;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }
    }
}
