// Stand-in for the ShareSDK's PlatformDb: no account is ever signed in here, so every field is empty.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getToken() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }
}
