/*
 * Response carrying the inherited resCode and one int alianceNum.
 */
package com.caltadex.fogmap.bean;

public class RespGetUserInfoForAliance extends BaseResponseParams {

    private int alianceNum;

    public int getAlianceNum() {
        return alianceNum;
    }

    public void setAlianceNum(int alianceNum) {
        this.alianceNum = alianceNum;
    }
}
