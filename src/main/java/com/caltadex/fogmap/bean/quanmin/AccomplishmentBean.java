/*
 * Holds an achievement list: a resCode and a list of DataBean entries, each with id, name, reward
 * price, required total and a status string.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * GetAchievement 的返回：成就列表。status 不在这个接口里，由 GetAchievementForUser 按 id 填进去
 * （"0" 未达成，"1" 可领取，"2" 已领取）。
 */
public class AccomplishmentBean {

    private int resCode;
    /**
     * Returned by reference, so filling each entry's status through the list from the getter
     * changes the entries held here.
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
     * 一个成就：奖励金币 price，完成需要的总量 scheduleTotle。
     */
    public static class DataBean {

        private int id;
        private String name;
        private int price;
        private int scheduleTotle;
        /**
         * A String, so status checks must compare text such as "1" rather than ints; it stays null
         * until something sets it.
         */
        private String status;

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
    }
}
