/*
 * Model of the statistics reply: a text result and error, and a StatisticsResult holding the
 * period totals and a per-date list of ListData. Every figure, down to each ListData value, is a
 * String, so callers parse numbers themselves and deal with null or non-numeric text; nothing here
 * converts or validates.
 */
package com.caltadex.fogmap.entity;

import java.util.List;

/**
 * 数据统计接口（data/view）的返回，result 为 "1" 时 data 有效，否则 error 是错误提示
 */
public class Statistics {

    /**
     * A String, not an int as in GameGoodListBean, so the success test compares against the text
     * "1" rather than the number 1.
     */
    private String result;
    private String error;
    private StatisticsResult data;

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

    public StatisticsResult getData() {
        return data;
    }

    public void setData(StatisticsResult data) {
        this.data = data;
    }

    /**
     * 所选时间段的合计和每天（或每段）的数据
     */
    public static class StatisticsResult {
        private String type;
        private String total_distance;// 总里程 km
        /**
         * No unit is stated, whereas ListData.time is in hours, so the two cannot be assumed to
         * match.
         */
        private String total_time;// 总时间
        private String average_speed;// 平均速度 km/h
        /**
         * One ListData per date in the period. Each entry's distance, time and speed use km, h and
         * km/h, the same units as the distance and speed totals.
         */
        private List<ListData> list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTotal_distance() {
            return total_distance;
        }

        public void setTotal_distance(String total_distance) {
            this.total_distance = total_distance;
        }

        public String getTotal_time() {
            return total_time;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        public String getAverage_speed() {
            return average_speed;
        }

        public void setAverage_speed(String average_speed) {
            this.average_speed = average_speed;
        }

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }

        /**
         * 一个日期的数据，数值都是数字文本
         */
        public static class ListData {
            private String date;
            private String distance;// km
            private String time;// h
            /**
             * Stored rather than derived: 12 km over 0.5 h would compute to 24 km/h, but this
             * field holds whatever text was received.
             */
            private String speed;// km/h

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }
        }
    }
}
