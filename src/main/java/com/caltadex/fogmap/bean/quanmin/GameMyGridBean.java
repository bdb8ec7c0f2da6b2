/*
 * Holds one page of the user's grids with a resCode. Each DataBean carries a picture path, a name,
 * grid coordinates, a trade count, a price and a last update time as received. There are only
 * getters and setters and no logic.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * GetUserGridInfo 的返回：我的格子，一页一个 data 列表。
 */
public class GameMyGridBean {

    private int resCode;
    /**
     * Null until set; the getter returns this same list, not a copy.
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
     * 一个格子：展示图 pic1（相对地址）、名字 name、坐标 gName、交易次数 totle、价格 price、
     * 更新时间 updatedAt。
     */
    public static class DataBean {

        private String pic1;
        private String name;
        /**
         * The getter and setter are getGName and setGName with a capital G, while the field is
         * gName.
         */
        private String gName;
        private int totle;
        private int price;
        /**
         * A string as received; nothing here parses it into a date.
         */
        private String updatedAt;

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGName() {
            return gName;
        }

        public void setGName(String gName) {
            this.gName = gName;
        }

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
