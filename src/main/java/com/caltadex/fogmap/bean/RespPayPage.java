/*
 * Holds the pay-page figures as received. money and diamond default to 0. expireDate stays null
 * without a monthly card, so check it for null before showing it.
 */
package com.caltadex.fogmap.bean;

/**
 * GetPayPage 的返回：月卡到期日 expireDate（没有月卡时为 null）、金币 money、钻石 diamond。
 */
public class RespPayPage extends BaseResponseParams {
    /**
     * Kept as text. Nothing here parses or compares it with today's date.
     */
    private String expireDate;
    private int money;
    private int diamond;

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }
}
