/*
 * Maps a matching reply: a data list of DataBean records, each with name, tel and fenkun and a
 * list of ZhijiasBean entries. Both lists start empty, so absent keys give zero items rather than
 * null.
 */
package com.httpapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以匹配某个型号的经销商分库支架
 */
public class PiPeiList {

    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Same fields as SearchFenkuZhiJia.DataBean but a distinct class, so a change to one does not
     * reach the other.
     */
    public static class DataBean {
        private String name;
        private String tel;
        private String fenkun;
        /**
         * Empty by default, so a record with no zhijias key still returns a usable empty list.
         */
        private List<ZhijiasBean> zhijias = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getFenkun() {
            return fenkun;
        }

        public void setFenkun(String fenkun) {
            this.fenkun = fenkun;
        }

        public List<ZhijiasBean> getZhijias() {
            return zhijias;
        }

        public void setZhijias(List<ZhijiasBean> zhijias) {
            this.zhijias = zhijias;
        }

        /**
         * One entry with xinghao, img, lot and youxiaotime; unlike the search result entries, it
         * has no shuxing or len.
         */
        public static class ZhijiasBean {
            private String xinghao;
            private String img;
            /**
             * Kept as received; no comparison against a wanted value happens here.
             */
            private String lot;
            /**
             * Date kept as text; no parsing happens here.
             */
            private String youxiaotime;

            public String getXinghao() {
                return xinghao;
            }

            public void setXinghao(String xinghao) {
                this.xinghao = xinghao;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getLot() {
                return lot;
            }

            public void setLot(String lot) {
                this.lot = lot;
            }

            public String getYouxiaotime() {
                return youxiaotime;
            }

            public void setYouxiaotime(String youxiaotime) {
                this.youxiaotime = youxiaotime;
            }
        }
    }
}
