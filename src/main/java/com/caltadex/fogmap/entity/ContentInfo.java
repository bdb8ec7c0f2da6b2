/*
 * Reply wrapper with getters only: a status string, an error text and a nested Data holding a
 * title, a summary and three addresses.
 */
package com.caltadex.fogmap.entity;

/**
 * 新闻详情接口 get_newsinfo 的回复。result 为 "1" 时成功，否则 error 是错误说明。
 */
public class ContentInfo {

    /**
     * A String, so test it with "1".equals(result).
     */
    private String result;
    private String error;
    /**
     * Nothing here ties data to result, so check result before reading data.
     */
    private Data data;

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    /**
     * 一条新闻：h5url 是详情页，shareurl/summary/img_large 用于分享
     */
    public static class Data {
        /**
         * Used both for display and when sharing.
         */
        private String title;
        private String summary;
        private String h5url;
        private String shareurl;
        private String img_large;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getH5url() {
            return h5url;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getImg_large() {
            return img_large;
        }
    }
}
