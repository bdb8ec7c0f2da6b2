/*
 * Reacts to connectivity broadcasts. When the reported network state is CONNECTED, it uses
 * AlarmManager to start LocationService with the upload action thirty minutes later, waking the
 * device if it is asleep; any other state is only logged.
 */
package com.caltadex.fogmap.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.caltadex.fogmap.service.LocationService;

public class WifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }
        // 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.  getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取联网状态的NetworkInfo对象
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                Log.e("pzf","有网络连接");
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent in =new Intent(context, LocationService.class);
                in.setAction("com.caltadex.service.UP_LOAD");
                // Request code 0 with FLAG_UPDATE_CURRENT gives back the same PendingIntent each
                // time, so each new connection replaces the pending alarm instead of adding a
                // second one. The delay is 1 × 1000 × 60 × 30 = 1,800,000 ms.
                PendingIntent pintent = PendingIntent.getService(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
                //延时半小时上传
                manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1 * 1000 * 60 * 30, pintent);

            } else {
                Log.e("pzf","无网络连接");
            }
        }

    }
}
