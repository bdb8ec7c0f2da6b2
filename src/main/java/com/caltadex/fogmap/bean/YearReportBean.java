/*
 * Wraps the year report reply: an int result code plus a nested object carrying one url string,
 * each with a getter and setter.
 */
package com.caltadex.fogmap.bean;

/**
 * 年度报告（我的足迹）接口的返回。result 为 1 时 data.url 是要打开的网页。
 */
public class YearReportBean {
    private int result;
    private YearReportData data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public YearReportData getData() {
        return data;
    }

    public void setData(YearReportData data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without a YearReportBean.
     */
    public static class YearReportData {
        private String url; // 报告网页

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
