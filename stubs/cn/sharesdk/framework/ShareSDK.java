// Stand-in for the ShareSDK's ShareSDK entry point: hands out one Platform object per name; none of them works here.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one cached Platform per name: the four known names get their platform subclasses, and
 * any other name gets a plain Platform.
 */
public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                platform = new Platform(name);
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static Platform[] getPlatformList() {
        return new Platform[] {
            getPlatform(Wechat.NAME),
            getPlatform(WechatMoments.NAME),
            getPlatform(QZone.NAME),
            getPlatform(SinaWeibo.NAME)
        };
    }
}
