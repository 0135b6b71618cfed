/*
 * A mutable pair of id and msg; SelectAddressActivity returns these as the "id" and "msg" extras.
 */
package com.lorrazo.group.bean;

/**
 * 省或市：编码和名称
 */
public class SelectAddress {
    private String id;
    private String msg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
