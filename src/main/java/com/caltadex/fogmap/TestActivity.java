/*
 * Shows an AMap map and reports where a tapped point lies. If the converter says AMap data covers
 * the point, a fixed label is shown. Otherwise the point is rounded and sent to a web reverse
 * geocoder, and the nation from the JSON reply is shown. The MapView must get every activity
 * lifecycle call, which the overridden callbacks forward.
 */
package com.caltadex.fogmap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.caltadex.fogmap.bean.CountryCityBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

public class TestActivity extends Activity {

    /**
     * Created from the layout in onCreate and forwarded onResume, onPause, onSaveInstanceState and
     * onDestroy.
     */
    private MapView mMapView = null;
    private AMap aMap;
    private TextView mTvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        mTvMsg = (TextView)findViewById(R.id.tv_msg);
        mMapView =  (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // Fetched from the MapView once; the click listener below is attached to this instance.
        if (aMap == null) {
            aMap = mMapView.getMap();

        }
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A new converter is made for every tap; its availability check alone decides
                // between the fixed label and the network request.
                CoordinateConverter converter  = new CoordinateConverter(getApplicationContext());
                boolean isAMapDataAvailable = converter.isAMapDataAvailable(latLng.latitude,latLng.longitude);
                if (isAMapDataAvailable) {
                    //国内
                    mTvMsg.setText("在中国");
                } else {
                    //国外，经纬度保留6位小数
                    double latitudeVal = new BigDecimal(latLng.latitude).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Rounds half up to six places, e.g. 31.2304165 becomes 31.230417, before both
                    // values are placed in the query string.
                    double longitudeVal = new BigDecimal(latLng.longitude).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // The location parameter is latitude first, then longitude, joined by a comma.
                    String url = "https://apis.map.qq.com/ws/geocoder/v1/?location="+latitudeVal+","+longitudeVal+"&key=YOUR_QQ_MAP_KEY";
                    OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a failed request the exception message replaces the label text.
                            mTvMsg.setText(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {


                            Gson gson = new Gson();
                            // Gson leaves absent fields null. A reply without result or
                            // address_component is therefore ignored.
                            CountryCityBean bean = gson.fromJson(response,CountryCityBean.class);
                            if (bean == null || bean.getResult() == null || bean.getResult().getAddress_component() == null) {
                                return;
                            }
                            CountryCityBean.ResultBean.AddressComponentBean addressComponentBean = bean.getResult().getAddress_component();
                            // Province is read but only the nation is shown.
                            String nation = addressComponentBean.getNation();
                            String province = addressComponentBean.getProvince();
                            mTvMsg.setText("在国外"+nation);

                        }
                    });
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

}
