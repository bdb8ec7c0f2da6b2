/*
 * A two-level holder. Check result before reading getData().getShareurl(), because data is null
 * when the reply carries none.
 */
package com.caltadex.fogmap.bean;

/**
 * share/treasure_pic 的返回。result 为 1 时 data 里的 shareurl 是宝物分享图的地址。
 */
public class ShareBaowuPicBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * It is static, so it can be created without an enclosing reply.
     */
    public static class DataBean {

        private String shareurl;

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }
    }
}
