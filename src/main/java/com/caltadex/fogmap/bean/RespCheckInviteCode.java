package com.caltadex.fogmap.bean;

/**
 * Reply of CheckInviteCode: status 1 means the invite code exists.
 */
public class RespCheckInviteCode extends BaseResponseParams {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
