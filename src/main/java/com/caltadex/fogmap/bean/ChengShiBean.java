package com.caltadex.fogmap.bean;

/**
 * Reply of achievement/lists_all: result 1 means success, data.city holds the visited cities
 * separated by commas.
 */
public class ChengShiBean {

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

    public static class DataBean {

        private String city; // 城市名，逗号分隔

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
