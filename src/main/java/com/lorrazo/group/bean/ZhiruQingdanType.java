/*
 * Serializable holder for one stent entry with five string properties plus a select flag. The
 * six-argument constructor fills every field at once, while the no-argument constructor leaves the
 * strings null and select false until setters are called.
 */
package com.lorrazo.group.bean;

import java.io.Serializable;

/**
 * 选中的一个支架：型号、lot、有效期、图片，是否选中
 */
public class ZhiruQingdanType implements Serializable {

    private String img;
    /**
     * status can only be set through the six-argument constructor because it has no setter, so
     * entries built with the no-argument constructor keep it null.
     */
    private String status;
    private String xinghao;
    private String lot;
    private String youxiaoqi;
    private boolean select;

    public ZhiruQingdanType() {
    }

    public ZhiruQingdanType(String img, String status, String xinghao, String lot, String youxiaoqi, boolean select) {
        this.img = img;
        this.status = status;
        this.xinghao = xinghao;
        this.lot = lot;
        this.youxiaoqi = youxiaoqi;
        this.select = select;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStatus() {
        return status;
    }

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

    public String getYouxiaoqi() {
        return youxiaoqi;
    }

    public void setYouxiaoqi(String youxiaoqi) {
        this.youxiaoqi = youxiaoqi;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
