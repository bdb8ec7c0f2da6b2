/*
 * Holds the share reply: a status string, an error text and a nested result with two addresses,
 * each with a getter and a setter.
 */
package com.caltadex.fogmap.entity;

/**
 * 成就分享接口的返回。result 为 "1" 时 data 里有截图地址和网页地址，否则 error 是错误信息。
 */
public class AccomplishShareBean {
    /**
     * A String, so test it with "1".equals(result).
     */
    private String result;
    private String error;
    /**
     * Nothing here ties data to result, so check result before reading data.
     */
    private AccomplishShareBeanResult data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public AccomplishShareBeanResult getData() {
        return data;
    }

    public void setData(AccomplishShareBeanResult data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an AccomplishShareBean instance.
     */
    public static class AccomplishShareBeanResult {
        private String picurl;  // 截图路径
        private String htmlurl; // 分享网页

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getHtmlurl() {
            return htmlurl;
        }

        public void setHtmlurl(String htmlurl) {
            this.htmlurl = htmlurl;
        }
    }
}
