/*
 * Shows one day's recorded trail on a Tencent map. onCreate calls setInfo, which loads the Place
 * rows for the intent's date and the current user into the place field and centres and zooms the
 * map on them. initOverlay then reads that same field and adds the explored overlay, plus a line
 * through the places with start and end marks. Both steps print any exception or OutOfMemoryError
 * and keep the map as it stands. Back, from the button or the key, closes with a slide-right
 * animation.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.entity.Place;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.location.overlays.ExploredOverlay;
import com.caltadex.fogmap.location.overlays.LineOverlay;
import com.caltadex.fogmap.utils.URLUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class Trail_MapAct extends MapActivity implements View.OnClickListener{
    private static final String TAG= Trail_MapAct.class.getName();
    private MapView mapView;
    private MapController mapController;
    private String uid;
    private List<Place> place;
    /**
     * Bounding box of the loaded places in degrees, filled by getDataBigOrSmall only when two or
     * more places exist.
     */
    private double lat_big,lng_big,lat_small,lng_small;
    private ExploredOverlay exploredOverlay;
    private LinearLayout back;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trail_map);
        mapView=(MapView)findViewById(R.id.mapView);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        // Order matters: initOverlay reads the place list that setInfo fills.
        setInfo();
        initOverlay();
    }
    private void setInfo(){
        try {
            mapController=mapView.getController();
            mapView.setBuiltInZoomControls(false);
            mapView.setSatellite(false);
            uid = Config.getInstance().getUid(Trail_MapAct.this);
            // Rows whose date equals the 'date' intent extra and whose uid is the signed-in
            // user's; the first and last rows drive the centre below.
            place = DataSupport.where("date=? and uid=?", getIntent().getStringExtra("date"),uid).find(Place.class);
            if(place==null||place.size()==0){return;}
            if(place.size()==1){
                // GeoPoint takes whole microdegrees; the cast truncates, so 39.9087654 becomes
                // 39908765.
                GeoPoint point=new GeoPoint((int) (place.get(0).getLatitude()*1E6), (int) (place.get(0).getLongitude()*1E6));
                mapController.animateTo(point);
                mapController.setCenter(point);
                // A single point has no span to fit, so a fixed zoom is used.
                mapController.setZoom(12);
            }else {
                getDataBigOrSmall(place);
                // Half the difference of first and last point; subtracting it from the first gives
                // their midpoint, e.g. first 30.0, last 31.0 gives -0.5, then 30.0 - (-0.5) =
                // 30.5.
                double lat_bc=(place.get(0).getLatitude()-place.get(place.size()-1).getLatitude())/2;
                double lng_bc=(place.get(0).getLongitude()-place.get(place.size()-1).getLongitude())/2;
                if(lat_bc>0){
                    lat_bc=place.get(0).getLatitude()-lat_bc;
                }else {
                    lat_bc=place.get(0).getLatitude()-lat_bc;
                }
                if(lng_bc>0){
                    lng_bc=place.get(0).getLongitude()-lng_bc;
                }else {
                    lng_bc=place.get(0).getLongitude()-lng_bc;
                }
                GeoPoint point=new GeoPoint((int) (lat_bc*1E6), (int) (lng_bc*1E6));
                mapController.animateTo(point);
                mapController.setCenter(point);
                // Fits the zoom to opposite corners of the bounding box: (min lat, max lng) and
                // (max lat, min lng).
                mapController.zoomToSpan(new GeoPoint((int) (lat_small*1E6),(int) (lng_big*1E6)),new GeoPoint((int) (lat_big*1E6),(int) (lng_small*1E6)));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private void initOverlay(){
        try {
            exploredOverlay = new ExploredOverlay(this);
            mapView.addOverlay(exploredOverlay);
            // The explored overlay is added even with no places; only the trail line needs them.
            if(place==null||place.size()==0){return;}
            LineOverlay lineOverlay=new LineOverlay(this, URLUtils.getLocations(place));
            lineOverlay.setLineType(2);
            lineOverlay.setStartMarkResouce(R.drawable.startmark);
            lineOverlay.setEndMarkResouce(R.drawable.endmark);
            mapView.addOverlay(lineOverlay);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }
    /**
     * 最大和最小值
     *
     * @param data
     */
    private  void getDataBigOrSmall(List<Place> data){
        // All four bounds start at the first place and widen in one pass, e.g. latitudes 30.2,
        // 30.9, 30.5 give lat_small 30.2 and lat_big 30.9.
        lat_big=data.get(0).getLatitude();
        lat_small=data.get(0).getLatitude();
        lng_big=data.get(0).getLongitude();
        lng_small=data.get(0).getLongitude();
        System.out.print("数组A的元素包括：");
        for(int i=0;i<data.size();i++){
            if(data.get(i).getLatitude()>lat_big){
                lat_big = data.get(i).getLatitude();
            }
            if(data.get(i).getLongitude()>lng_big){
                lng_big = data.get(i).getLongitude();
            }
            if(data.get(i).getLongitude()<lng_small){
                lng_small = data.get(i).getLongitude();
            }
            if(data.get(i).getLatitude()<lat_small){
                lat_small = data.get(i).getLatitude();
            }
        }
        Config.debug(TAG,"经度的最大值是："+lat_big+"纬度的最大值是："+lng_big);
        Config.debug(TAG,"经度的最小值是："+lat_small+"纬度的最小值是："+lng_small);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
}
