/*
 * Plain mutable holder for four string properties, xinghao, lot, youxiaotime and img, each with
 * its own getter and setter. Nothing is validated or converted, so null or empty values are stored
 * and returned exactly as passed.
 */
package com.lorrazo.group.bean;

/**
 * 手术反馈里已植入的支架
 */
public class ZhiJiaqingdanBean {
    private String xinghao;
    private String lot;
    private String youxiaotime;
    private String img;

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

    public String getYouxiaotime() {
        return youxiaotime;
    }

    public void setYouxiaotime(String youxiaotime) {
        this.youxiaotime = youxiaotime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
