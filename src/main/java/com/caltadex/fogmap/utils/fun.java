package com.caltadex.fogmap.utils;

import android.app.Activity;
import android.os.Environment;

import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;

/**
 * Small shared helpers: the image folder and the local sign-out.
 */
public class fun {

    /** Folder on external storage where compressed pictures are written. */
    public static final String oss_png = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/caltadex2/oss/png";

    /** The file name part of a path: "/a/b/c.mp4" gives "c.mp4". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * Signs the user out locally, as the settings pages do after the server's quit call: saves an
     * empty user with uid "-1", clears the bound accounts and the current token, and asks for the
     * fog to be reloaded.
     */
    public static void quitLine(Activity activity) {
        User user = new User();
        user.setUid("-1");
        user.setArea("0.0");
        user.setName("");
        user.setPhone("");
        user.setAvatar("");
        user.setLevel("0");
        user.setToken("");
        user.setDistance(0);
        user.setHour(0);
        user.setRanking("0%");
        user.setQQOrigin("");
        user.setWeixinOrigin("");
        user.setSinaOrigin("");
        user.setQQName("");
        user.setSinaName("");
        user.setWeinxinName("");
        Config.saveUser(activity.getApplicationContext(), user);

        Config.setQQBangding(activity, "");
        Config.setChatBangding(activity, "");
        Config.setSinaBangding(activity, "");
        Config.setQQBangdingName(activity, "");
        Config.setChatBangdingName(activity, "");
        Config.setSinaBangdingName(activity, "");

        Config.getInstance().setUid(activity, "-1");
        Config.setLevel(activity, "0");
        Config.explorArea(activity, "0.0");
        Config.setRestartFog(activity, "yes");
        Config.setCurrent_user_token(activity, "");
    }
}
