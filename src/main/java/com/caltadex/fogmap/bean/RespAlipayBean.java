/*
 * Adds the order string to the reply fields inherited from BaseResponseParams.
 */
package com.caltadex.fogmap.bean;

/**
 * TssjAlipay 的返回，str 是交给支付宝 payV2 的订单串。
 */
public class RespAlipayBean extends BaseResponseParams {
    private String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
