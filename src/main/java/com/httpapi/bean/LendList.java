/*
 * Maps a lending reply nested like the order list. The data list groups by zhijiatype, each group
 * holds ZhijialistBean items, and each item holds ZhijiasBean entries. Each entry pairs one zhijia
 * object with a list of DealerBean records, so every entry carries its own dealers. No list has a
 * default, so a missing key leaves null, and all values, count and selected included, are strings.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 可向经销商租借的支架：类别 → 项目 → 支架及其经销商
 */
public class LendList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Top-level group, named by the zhijiatype text.
     */
    public static class DataBean {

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
         * One item in a group; len and count are text and need parsing before arithmetic.
         */
        public static class ZhijialistBean {

            private String shuxing;
            private String img;
            private String len;
            /**
             * Item-level count, separate from the count held on each ZhijiaBean; nothing here
             * keeps the two in step.
             */
            private String count;
            private String xinghao;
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
             * Pairs a zhijia with its dealer list; either is null when its key is absent from the
             * reply.
             */
            public static class ZhijiasBean {

                /**
                 * A single object rather than a list, so one entry describes exactly one zhijia.
                 */
                private ZhijiaBean zhijia;
                /**
                 * Dealers for this entry only; null when the key is absent, empty when the reply
                 * sends an empty array.
                 */
                private List<DealerBean> dealer;

                public ZhijiaBean getZhijia() {
                    return zhijia;
                }

                public void setZhijia(ZhijiaBean zhijia) {
                    this.zhijia = zhijia;
                }

                public List<DealerBean> getDealer() {
                    return dealer;
                }

                public void setDealer(List<DealerBean> dealer) {
                    this.dealer = dealer;
                }

                /**
                 * Detail of the zhijia, with its own id, lot and count, all as text.
                 */
                public static class ZhijiaBean {

                    private String id;
                    private String xinghao;
                    private String img;
                    private String lot;
                    private String count;
                    /**
                     * Date kept as text; compare only after parsing.
                     */
                    private String youxiaotime;
                    /**
                     * Held as a string; nothing here turns it into a boolean or limits its values.
                     */
                    private String selected;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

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

                    public String getSelected() {
                        return selected;
                    }

                    public void setSelected(String selected) {
                        this.selected = selected;
                    }
                }

                /**
                 * One dealer record; id, name, didian and tel are plain strings kept verbatim with
                 * no format check.
                 */
                public static class DealerBean {

                    private String id;
                    private String name;
                    private String didian;
                    private String tel;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getDidian() {
                        return didian;
                    }

                    public void setDidian(String didian) {
                        this.didian = didian;
                    }

                    public String getTel() {
                        return tel;
                    }

                    public void setTel(String tel) {
                        this.tel = tel;
                    }
                }
            }
        }
    }
}
