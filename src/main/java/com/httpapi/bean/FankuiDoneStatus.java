/*
 * Holds the data object of a feedback-status reply, which fastjson fills through its setters.
 */
package com.httpapi.bean;

/**
 * 手术反馈状态：0 还没提交反馈，1 已植入提交反馈，2 未植入提交反馈
 */
public class FankuiDoneStatus {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as text, so compare it with strings such as "0".
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
