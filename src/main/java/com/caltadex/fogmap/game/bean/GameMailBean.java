/*
 * Model of the mail list reply: an int result and a list of DataBean mails. Each mail has a text
 * id, title, date, message and author, a numeric dateline and an int reward. The date appears both
 * as display text and as the number dateline, and nothing here keeps the two consistent.
 */
package com.caltadex.fogmap.game.bean;

import java.util.List;

/**
 * 邮件列表 message/lists 的返回。result 为 1 表示正常。id 是字符串形式的数字，
 * reward 是邮件附带的金币。
 */
public class GameMailBean {

    /**
     * An int, so a reply without the key leaves 0 rather than the success value 1.
     */
    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Digits as text. "42" must be parsed to be used as a number, and as strings "100" sorts
         * before "42".
         */
        private String id;
        private String title;
        private String date;
        /**
         * A long, so values beyond int range, such as 3000000000, still fit.
         */
        private long dateline;
        private String message;
        /**
         * An int, unlike the String prices in GameGoodListBean, so it can be added to a balance
         * without parsing; a missing key gives 0.
         */
        private int reward;
        private String author;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public long getDateline() {
            return dateline;
        }

        public void setDateline(long dateline) {
            this.dateline = dateline;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }
}
