/*
 * Maps a reply whose data array holds log entries, each with name, content and time as strings.
 */
package com.httpapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群日志：谁在什么时候做了什么
 */
public class GroupLog {

    /**
     * Empty list by default, so an absent data key yields zero entries rather than null.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String content;
        /**
         * Kept as the server's text; no ordering is applied here, so entries stay in the order of
         * the reply array.
         */
        private String time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
