/*
 * Maps the home reply: one data object carrying a pic list, a notice list and a single message
 * object. fastjson fills each level through its setters.
 */
package com.httpapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播图、群组邀请、最新系统消息
 */
public class HomePage {

    /**
     * Null when the reply has no data object, so check it before reaching the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both pic and notice start empty, so a reply without either key gives zero items instead
         * of null.
         */
        private List<PicBean> pic = new ArrayList<>();
        private List<NoticeBean> notice = new ArrayList<>();
        /**
         * Has no default, so it stays null when the reply has no message key; check it before
         * reading lastnotes or unread.
         */
        private MessageBean message;

        public List<PicBean> getPic() {
            return pic;
        }

        public void setPic(List<PicBean> pic) {
            this.pic = pic;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public void setNotice(List<NoticeBean> notice) {
            this.notice = notice;
        }

        public MessageBean getMessage() {
            return message;
        }

        public void setMessage(MessageBean message) {
            this.message = message;
        }

        public static class PicBean {
            private String id;
            private String img;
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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One notice entry with six string fields; hxid and shorturi are kept verbatim and are not
         * validated here.
         */
        public static class NoticeBean {
            private String hxid;
            private String title;
            private String owner;
            private String patient;
            /**
             * Has the same key name as MessageBean's lasttime but is a separate field; the two are
             * not linked.
             */
            private String lasttime;
            private String shorturi;

            public String getHxid() {
                return hxid;
            }

            public void setHxid(String hxid) {
                this.hxid = hxid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public String getPatient() {
                return patient;
            }

            public void setPatient(String patient) {
                this.patient = patient;
            }

            public String getLasttime() {
                return lasttime;
            }

            public void setLasttime(String lasttime) {
                this.lasttime = lasttime;
            }

            public String getShorturi() {
                return shorturi;
            }

            public void setShorturi(String shorturi) {
                this.shorturi = shorturi;
            }
        }

        /**
         * A single object, not a list; unread is a string, so a count must be parsed first, and a
         * missing value stays null.
         */
        public static class MessageBean {
            private String lastnotes;
            private String lasttime;
            private String unread;

            public String getLastnotes() {
                return lastnotes;
            }

            public void setLastnotes(String lastnotes) {
                this.lastnotes = lastnotes;
            }

            public String getLasttime() {
                return lasttime;
            }

            public void setLasttime(String lasttime) {
                this.lasttime = lasttime;
            }

            public String getUnread() {
                return unread;
            }

            public void setUnread(String unread) {
                this.unread = unread;
            }
        }
    }
}
