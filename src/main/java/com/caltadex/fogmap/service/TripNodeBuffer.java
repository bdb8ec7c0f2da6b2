/*
 * Buffers location points recorded while the trip status is standing. Each new place is compared
 * with the previous fix and with the last buffered point, and it is kept only if it moved more
 * than span from both. The buffer is emptied when a new point arrives more than 600 timestamp
 * units after the last buffered one. Callers read or reset the buffer through getTempNodes and
 * clearNodes.
 */
package com.caltadex.fogmap.service;

import android.content.Context;

import com.caltadex.fogmap.entity.Place;
import com.caltadex.fogmap.utils.DistanceCalculator;
import com.caltadex.fogmap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存临时添加的打点
 */
public class TripNodeBuffer {

    /**
     * Static, so the constructor's value of 18 replaces it for every instance as soon as any
     * buffer is built.
     */
    private static int span = 30;
    private List<Place> tempNodes=new ArrayList<Place>(10);

    private final static String TAG="LocationService";
    //计数器，超出制定区域的次数
    private int outCounter=0;
    //制定区域标准半径
    private int DistanceLimit=200;

    /**
     * Overrides the field defaults: span becomes 18 and the radius limit becomes 30, in whatever
     * unit DistanceCalculator.get_distance returns.
     */
    public TripNodeBuffer(){
        span=18;
        DistanceLimit=30;
    }

    /**
     * 将每次位置点记录，按完成状态不同处理数据
     */
    public void handleLocation(Context context, Place oldPlace, Place newPlace, int currentTripStatus){
        // Without a previous fix there is nothing to measure against, so the point is dropped;
        // only the standing status is processed further.
        if(oldPlace==null)return;

        if (currentTripStatus == TripStatus.ZCLocationManagerStatusStanding){
            handleStandLocationChange(context,oldPlace,newPlace);
        }
    }
    /**
     * 处理Standing状态 数据
     * @param location
     */
    private boolean handleStandLocationChange(Context context, Place prevPlace, Place location) {
        //若与上一个缓存点间隔超过10*60，则清空缓存信息
        if(!tempNodes.isEmpty()&&((location.getTimestamp()-tempNodes.get(tempNodes.size()-1).getTimestamp())>10*60)){
            clearNodes();
            ToastUtil.creatToast(context, "删除扰动点");
        }

        boolean flag=false;
        double distanceToPrev = DistanceCalculator.get_distance(location.getLatitude(), location.getLongitude(), prevPlace.getLatitude(), prevPlace.getLongitude());
        // Truncating to int turns 18.9 into 18, so such a move is not below span 18 and passes
        // this first check.
        int d =(int)distanceToPrev;
        if(d<span){
            return flag;
        }

        //tempNodes为空得时候将此次得位置添加到tempNodes
        if (tempNodes.isEmpty()){
            tempNodes.add(location);
            return flag;
        }

        int size=tempNodes.size();
        Place tempLast=tempNodes.get(size-1);
        double tempLastD=DistanceCalculator.get_distance(tempLast.getLatitude(),
                tempLast.getLongitude(), location.getLatitude(), location.getLongitude());
        int dt =(int)tempLastD;
        //增加稳定下来之后的定位点
        if(d>span&&dt>span){
            tempNodes.add(location);
            if(d>DistanceLimit)
                outCounter++;

            if(outCounter>1){
                if(tempNodes.size()>1){
                }
            }
            flag=true;
            return flag;
        }

        return flag;
    }
    public List<Place> getTempNodes() {
        return tempNodes;
    }

    public void clearNodes(){
        tempNodes.clear();
    }


}
