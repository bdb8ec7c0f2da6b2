/*
 * Holds one page of trading-house items. Each ExchangeSellBean pairs a listed fragment with its
 * price, expiry, seller, buyer and how many of that fragment the current user holds. The top-level
 * diamond is the user's own balance. The nested classes are static, so they can be built without
 * an enclosing reply.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

/**
 * AuctionHouse 的返回：用户当前的钻石 diamond 和一页交易行的宝物 data。
 */
public class RespExchangeSell extends BaseResponseParams {
    /**
     * This is the user's balance, separate from each item's own diamond price.
     */
    private int diamond;
    private List<ExchangeSellBean> data;

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public List<ExchangeSellBean> getData() {
        return data;
    }

    public void setData(List<ExchangeSellBean> data) {
        this.data = data;
    }

    /**
     * 交易行里的一件宝物。id 是买或下架时传的宝物 id，bid 是买家 uid（没有卖出时为空），
     * iHave 是当前用户持有这种碎片的数量。
     */
    public static class ExchangeSellBean {
        private String id;
        /**
         * This is the item's price in diamonds, not the user's balance.
         */
        private int diamond;
        /**
         * Kept as received text. Nothing here parses or compares it as a date.
         */
        private String expireDate;
        /**
         * The accessors are spelled getiHave and setiHave, with a lowercase i.
         */
        private int iHave;
        /**
         * Empty while the item is unsold, so a non-empty bid means the item has a buyer.
         */
        private String bid;
        private PatchTongYong patch;
        private UserInfoBean userInfo;
        /**
         * Buyer details, kept alongside userInfo for the seller. Both use the same UserInfoBean
         * type.
         */
        private UserInfoBean buyUserInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public int getiHave() {
            return iHave;
        }

        public void setiHave(int iHave) {
            this.iHave = iHave;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public PatchTongYong getPatch() {
            return patch;
        }

        public void setPatch(PatchTongYong patch) {
            this.patch = patch;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfoBean getBuyUserInfo() {
            return buyUserInfo;
        }

        public void setBuyUserInfo(UserInfoBean buyUserInfo) {
            this.buyUserInfo = buyUserInfo;
        }
    }

    /**
     * 卖家或买家
     */
    public static class UserInfoBean {
        /**
         * Seller and buyer carry only a display name here, with no uid.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
