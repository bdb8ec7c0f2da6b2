/*
 * Carries five String values, username, from, uniqueid, imei and avatar, through getters and
 * setters with no checks; each stays null until set. Getters are all listed before setters, so
 * adding a field means editing both halves.
 */
package com.caltadex.fogmap.entity;

public class ThirdLogin {
    private String username;
    private String from;
    private String uniqueid;
    private String imei;
    private String avatar;

    public String getUniqueid() {
        return uniqueid;
    }

    public String getUsername() {
        return username;
    }

    public String getFrom() {
        return from;
    }

    public String getImei() {
        return imei;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
