/*
 * Holds the data object of a membership reply, whose single isc field is read as text.
 */
package com.httpapi.bean;

/**
 * 是否仍在群内：isc 为 "1" 表示在
 */
public class IsGroupUser {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Compare with "1" as a string; a missing key gives null.
         */
        private String isc;

        public String getIsc() {
            return isc;
        }

        public void setIsc(String isc) {
            this.isc = isc;
        }
    }
}
