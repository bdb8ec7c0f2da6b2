/*
 * Stateless static helpers for a map app. They convert tile coordinates to a LatLng, test whether
 * a point lies in a LatLng polygon by counting ray crossings, check whether a service with a given
 * class name is running or a network is active, and read an asset file into a string. None of the
 * methods shares state, so they can be called in any order.
 */
package com.caltadex.fogmap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class CommonUtils {
    /**
     * Inverse Web Mercator for tile corners: n = 2^level tiles per side, x maps linearly onto
     * -180..180, and y goes through atan(sinh). For example x 1, y 1 at level 1 gives n 2,
     * longitude 0 and tempY 1, so latitude 0; x 0, y 0 gives about 85.05 and -180.
     */
    public static LatLng toLnglat(int x, int y, int mShowLMLevel) {
        double n = Math.pow(2, mShowLMLevel);
        double longitude = x * 360.0 / n - 180.0;
        double tempY = (y * 2) / n;
        double latitude = Math.atan(Math.sinh((1 - tempY) * Math.PI)) * 180.0 / Math.PI;
        return new LatLng(latitude, longitude);
    }

    /**
     * 判断点是否在多边形内部，本质上判断一条向线段和多边形是否相交
     */
    public static boolean isPolygonContainsPointmi(List<LatLng> polygon, LatLng pointLatLng) {
        boolean inside = false;
        // An empty or null polygon, or a null point, counts as outside.
        if (polygon == null || polygon.size() == 0 || pointLatLng == null) {
            return inside;
        }

        // A point equal to a vertex counts as inside, by exact double equality.
        for (int i = 0; i < polygon.size(); i++) {
            if (pointLatLng.longitude == polygon.get(i).longitude && pointLatLng.latitude == polygon.get(i).latitude) {
                return true;
            }
        }

        double lineStartX = 0.0;
        int intersectionNum = 0;
        for (int i = 0, j = polygon.size(); i < j; i++) {
            LatLng lineStartPoint = polygon.get(i);
            LatLng lineEndPoint = polygon.get((i + 1) % j);
            // Edges with equal latitudes are skipped: the interpolation below would divide by
            // zero, and such an edge runs parallel to the ray.
            if (lineStartPoint.latitude == lineEndPoint.latitude) {
                continue;
            }
            //判断纬度是否在两点中间
            if (pointLatLng.latitude < Math.min(lineStartPoint.latitude, lineEndPoint.latitude)) {
                continue;
            }
            if (pointLatLng.latitude > Math.max(lineStartPoint.latitude, lineEndPoint.latitude)) {
                continue;
            }

            // The longitude where this edge crosses the point's latitude; a point lying exactly on
            // the edge returns true at once.
            lineStartX = lineStartPoint.longitude + (pointLatLng.latitude - lineStartPoint.latitude) * (lineEndPoint.longitude - lineStartPoint.longitude) / (lineEndPoint.latitude - lineStartPoint.latitude);
            if (lineStartX == pointLatLng.longitude) {
                return true;
            }
            //求交点，判断相交次数
            if (lineStartX < pointLatLng.longitude) {
                intersectionNum++;
            }
        }

        if (intersectionNum % 2 == 1) {//交点为单数，点在多边形之内
            return true;
        } else {//交点为偶数，点在多边形之外
            return false;
        }
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(String className, Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are inspected.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        // With an empty list no class name can match, so false is returned early.
        if (serviceList != null && serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String aa = serviceList.get(i).service.getClassName();
            // The match is on the exact fully qualified class name.
            if (aa.equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * 判断网络是否可用
     *
     * @param context Context对象
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network both give false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * 加载assets里面的文件
     */
    public static String getFromAssets(String filePath, Context context) {
        BufferedReader bufReader = null;
        try {
            // Reads with the platform default charset.
            InputStreamReader inputReader = new InputStreamReader(context
                    .getResources().getAssets().open(filePath));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            // Any failure, such as a missing asset, ends with the null below rather than a thrown
            // exception.
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    // Closing the outer reader also closes the wrapped asset stream.
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
