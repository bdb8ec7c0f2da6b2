/*
 * Holds the two fields of the lighten-map reply. Nothing here validates them, so url is only
 * meaningful once resCode has been checked.
 */
package com.caltadex.fogmap.bean;

/**
 * 点亮地图接口的返回：resCode 为 200 时 url 是生成好的地图图片地址
 */
public class ChinaLightenBean {

    private int resCode;
    private String url;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
