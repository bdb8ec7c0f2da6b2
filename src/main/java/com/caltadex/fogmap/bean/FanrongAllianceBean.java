/*
 * Plain data holder for a name, grid count and price, a color int, aliance and flourish counts and
 * a double percent, with getters and setters only. RespGetChartInfo carries a list of these.
 */
package com.caltadex.fogmap.bean;

public class FanrongAllianceBean {

    private int gridNum;
    private int gridPrice;
    /**
     * Kept as the int it was given; nothing here derives it, unlike PatchTongYong, which computes
     * its color from quality.
     */
    private int color;
    private String name;
    private int aliance;
    private int flourish;
    private double percent;

    public int getGridNum() {
        return gridNum;
    }

    public void setGridNum(int gridNum) {
        this.gridNum = gridNum;
    }

    public int getGridPrice() {
        return gridPrice;
    }

    public void setGridPrice(int gridPrice) {
        this.gridPrice = gridPrice;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAliance() {
        return aliance;
    }

    public void setAliance(int aliance) {
        this.aliance = aliance;
    }

    public int getFlourish() {
        return flourish;
    }

    public void setFlourish(int flourish) {
        this.flourish = flourish;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
