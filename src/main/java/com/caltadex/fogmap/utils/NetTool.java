/*
 * Reports whether the device has a usable network connection by querying ConnectivityManager's
 * active network.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetTool {
    public static final String TAG = "NetTool";

    /**
     * Returns true only when an active network exists, reports isConnected and has state
     * CONNECTED; a missing service, no active network or any exception gives false, with the
     * exception logged.
     */
    public static boolean checkNet(Context context) {
        try {
            //	 获得网络连接服务
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) { // 获取网络状态
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                Log.i(TAG, "info =" + info);
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "exception=" + e.toString());
        }
        return false;

    }
}
