/*
 * Maps a delivery reply whose data object carries a status string, one patient object and a list
 * of groups. The groups repeat the logistics layout one level down: ZhijialistBeanX groups by
 * zhijiatype, each group holds ZhijialistBean items, and each item holds ZhijiasBean entries.
 * Nothing has a default, so data, patient and every list are null when their keys are missing, and
 * every value is text.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 配送信息：配送状态（0 未开始，1 已出库，其他 已送达）、患者、支架清单
 */
public class WuLiuInfo {

    /**
     * Null when the reply has no data object; check it before reading status or patient.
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
         * Kept as text and compared as a string, not parsed to a number; null when the key is
         * absent.
         */
        private String status;
        /**
         * A single object, not a list, so the reply describes one patient.
         */
        private PatientBean patient;
        /**
         * The element type is ZhijialistBeanX because a nested class may not share its enclosing
         * class's name, so it cannot also be called ZhijialistBean.
         */
        private List<ZhijialistBeanX> zhijialist;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public PatientBean getPatient() {
            return patient;
        }

        public void setPatient(PatientBean patient) {
            this.patient = patient;
        }

        public List<ZhijialistBeanX> getZhijialist() {
            return zhijialist;
        }

        public void setZhijialist(List<ZhijialistBeanX> zhijialist) {
            this.zhijialist = zhijialist;
        }

        /**
         * Patient fields as strings; shoushutime is not parsed into a date, and didian is kept
         * verbatim.
         */
        public static class PatientBean {

            private String name;
            private String shoushutime;
            private String didian;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShoushutime() {
                return shoushutime;
            }

            public void setShoushutime(String shoushutime) {
                this.shoushutime = shoushutime;
            }

            public String getDidian() {
                return didian;
            }

            public void setDidian(String didian) {
                this.didian = didian;
            }
        }

        /**
         * One group keyed by zhijiatype, holding its own zhijialist of items; same shape as
         * WuLiuDetail.DataBean but a separate class.
         */
        public static class ZhijialistBeanX {

            private String zhijiatype;
            private List<ZhijialistBean> zhijialist;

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

            /**
             * Item with the same fields as WuLiuDetail's items; len and count are text and need
             * parsing before arithmetic.
             */
            public static class ZhijialistBean {

                private String shuxing;
                private String img;
                private String len;
                private String count;
                private String xinghao;
                /**
                 * Null when the key is absent; empty only when the reply sends an empty array.
                 */
                private List<ZhijiasBean> zhijias;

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
                 * Entry with xinghao, img, lot, count and youxiaotime, all text, so summing counts
                 * across entries needs each value parsed: "2" and "3" give 5 only after parsing,
                 * and "23" if joined as strings.
                 */
                public static class ZhijiasBean {

                    private String xinghao;
                    private String img;
                    private String lot;
                    private String count;
                    /**
                     * Date as text; no parsing or range check here.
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

                    public String getCount() {
                        return count;
                    }

                    public void setCount(String count) {
                        this.count = count;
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
}
