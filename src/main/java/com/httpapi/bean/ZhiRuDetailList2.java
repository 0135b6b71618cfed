/*
 * Holds the same three-level tree as ZhiRuDetailList (group type, then product, then individual
 * item), filled by DealerDao.zhirudetaillist2 through fastjson and the setters. Only the leaf
 * differs: ZhijiasBean has picstatus where the other class has count. The two classes share no
 * code, so a field added to one must be added to the other by hand if both responses carry it.
 * Every value is a String, and numbers or flags are left for callers to interpret.
 */
package com.httpapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传支架图片的直入清单：类型 → 产品 → 支架，picstatus 为 0 的还没上传图片
 */
public class ZhiRuDetailList2 {

    /**
     * Empty by default so a new instance iterates as zero groups. setData can still replace it
     * with null.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String zhijiatype;
        /**
         * Same empty default, so a group without products is an empty loop rather than a null.
         */
        private List<ZhijialistBean> zhijialist = new ArrayList<>();

        public String getZhijiatype() {
            return zhijiatype;
        }

        public void setZhijiatype(String zhijiatype) {
            this.zhijiatype = zhijiatype;
        }

        public List<ZhijialistBean> getZhijialist() {
            return zhijialist;
        }

        public void setZhijialist(List<ZhijialistBean> zhijialist) {
            this.zhijialist = zhijialist;
        }

        public static class ZhijialistBean {
            private String shuxing;
            private String img;
            /**
             * len and count are text and need parsing before use. Integer.parseInt throws on empty
             * or non-numeric input.
             */
            private String len;
            private String count;
            private String xinghao;
            /**
             * Empty default list of items for this product.
             */
            private List<ZhijiasBean> zhijias = new ArrayList<>();

            public String getShuxing() {
                return shuxing;
            }

            public void setShuxing(String shuxing) {
                this.shuxing = shuxing;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getLen() {
                return len;
            }

            public void setLen(String len) {
                this.len = len;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getXinghao() {
                return xinghao;
            }

            public void setXinghao(String xinghao) {
                this.xinghao = xinghao;
            }

            public List<ZhijiasBean> getZhijias() {
                return zhijias;
            }

            public void setZhijias(List<ZhijiasBean> zhijias) {
                this.zhijias = zhijias;
            }

            /**
             * Static nested class, so fastjson can instantiate it on its own without an outer
             * instance.
             */
            public static class ZhijiasBean {
                private String xinghao;
                private String lot;
                private String img;
                /**
                 * A String, so test it with "0".equals(picstatus) rather than comparing numbers. A
                 * null picstatus is neither uploaded nor not uploaded under that test.
                 */
                private String picstatus;
                /**
                 * Raw text from the response; no date handling happens here.
                 */
                private String youxiaotime;

                public String getXinghao() {
                    return xinghao;
                }

                public void setXinghao(String xinghao) {
                    this.xinghao = xinghao;
                }

                public String getLot() {
                    return lot;
                }

                public void setLot(String lot) {
                    this.lot = lot;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getPicstatus() {
                    return picstatus;
                }

                public void setPicstatus(String picstatus) {
                    this.picstatus = picstatus;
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
}
