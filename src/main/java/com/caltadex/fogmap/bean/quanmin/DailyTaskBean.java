/*
 * Holds a daily task list: a resCode and a list of DataBean entries, each with id, name, reward
 * price and required count, plus status and num, which stay null and 0 until set.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * GetDailyTasks 的返回：每日任务列表。status 和 num 由 GetDailyTasksForUser 按 id 填进去
 * （status "0" 去完成，"1" 可领取，"2" 已领取；num 是已看视频次数）。
 */
public class DailyTaskBean {

    private int resCode;
    /**
     * The same list object the getter returns, so setting status or num on its entries updates
     * this bean in place.
     */
    private List<DataBean> data;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个任务：奖励 price，完成需要的次数 scheduleTotle。
     */
    public static class DataBean {

        private int id;
        private String name;
        private int price;
        private int scheduleTotle;
        /**
         * Text, not a number, so callers compare strings; null means it was never set.
         */
        private String status;
        /**
         * Counts whole times done; 0 is both the default and a real count, so it cannot tell a
         * missing value from none done.
         */
        private int num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getScheduleTotle() {
            return scheduleTotle;
        }

        public void setScheduleTotle(int scheduleTotle) {
            this.scheduleTotle = scheduleTotle;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
