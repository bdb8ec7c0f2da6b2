package com.caltadex.fogmap.service;

/**
 * 记录当前移动状态
 */
public class TripStatus {
    //静止状态
    public static int ZCLocationManagerStatusStanding=10;
    //移动状态
    public static int ZCLocationManagerStatusMoving=11;
    //未知状态
    public static int ZCLocationManagerStatusUnknown=12;

}
