/*
 * Holds three int counts, praise, invite and system, each 0 until its setter runs; unlike
 * CountryBean it is not Serializable.
 */
package com.caltadex.fogmap.entity;

public class MessageStatusBean {
    private int praise;//赞
    private int invite;//邀请好友
    private int system;//系统通知

    public int getPraise() {
        return praise;
    }

    /**
     * No setter checks its value, so negative counts are stored as given.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }
}
