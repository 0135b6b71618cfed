/*
 * Models a stock list parsed into groups: data holds one entry per group, each with a type, a
 * model and its batches. Each batch carries its lot, origin, area, two date strings, an image and
 * its own copies of model and type. After creation, only a batch's model and type can be set;
 * every other field is read through getters. Batches compare by lot alone, so two batches with the
 * same lot count as one in sets, maps and list lookups.
 */
package com.lorrazo.two.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 库存列表：每个型号一组，组内是该型号的各批次
 */
public class HotelEntity {

    /**
     * Public, with no accessor, and no code here sets it, so it is null until something assigns
     * it.
     */
    public List<TagsEntity> data;

    public static class TagsEntity {
        private String zhijiatype;
        private String xinghao;
        private List<TagInfo> zhijias;

        public String getZhijiatype() {
            return zhijiatype;
        }

        public String getXinghao() {
            return xinghao;
        }

        public List<TagInfo> getZhijias() {
            return zhijias;
        }

        /**
         * 一个批次；同一 lot 即同一批次，刷新列表后也能认出已选中的
         */
        public static class TagInfo implements Serializable {
            private String lot;
            private String origin;
            private String area;
            private String rukutime;
            private String youxiaotime;
            private String img;
            private String xinghao;
            private String zhijiatype;

            public String getLot() {
                return lot;
            }

            public String getOrigin() {
                return origin;
            }

            public String getArea() {
                return area;
            }

            public String getRukutime() {
                return rukutime;
            }

            public String getYouxiaotime() {
                return youxiaotime;
            }

            public String getImg() {
                return img;
            }

            public String getXinghao() {
                return xinghao;
            }

            /**
             * This and the type setter below are the only batch setters, so a batch's model and
             * type can be changed after it is built.
             */
            public void setXinghao(String xinghao) {
                this.xinghao = xinghao;
            }

            public String getZhijiatype() {
                return zhijiatype;
            }

            public void setZhijiatype(String zhijiatype) {
                this.zhijiatype = zhijiatype;
            }

            @Override
            public boolean equals(Object o) {
                // False whenever this batch's lot is null; otherwise true for any batch with an
                // equal lot, whatever its other fields hold.
                return o instanceof TagInfo && lot != null && lot.equals(((TagInfo) o).lot);
            }

            @Override
            public int hashCode() {
                // Derived from lot alone so that equal batches hash alike; a null lot gives 0.
                return lot == null ? 0 : lot.hashCode();
            }
        }
    }
}
