/*
 * Adds the current user's invite code to the inherited reply fields. It stays null when none is
 * set.
 */
package com.caltadex.fogmap.bean;

/**
 * CreateInviteCode 的返回，inviteCode 是当前用户的邀请码。
 */
public class RespCreateInviteCode extends BaseResponseParams {
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
