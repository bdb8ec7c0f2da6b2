package com.caltadex.fogmap.bean;

/**
 * Reply carrying the uid the user's fog data is downloaded under.
 */
public class RespSelectCorrectUid extends BaseResponseParams {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
