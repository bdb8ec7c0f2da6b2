package com.caltadex.fogmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;
import com.caltadex.fogmap.backend.ExploredProvider;
import com.caltadex.fogmap.backend.LocationRecorder;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.location.ApproximateLocation;
import com.caltadex.fogmap.utils.TileUtiles;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 主界面：地图上盖一层迷雾，用户走过的地方在迷雾上开洞
 */
public class FogMapActy extends BaseActivity {
    private static final int TILE_SIZE = 256;

    private MapView mapView;
    private AMap aMap;
    private TileOverlay fogOverlay;
    TileProvider fogTiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fogmap);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // 地图样式 "<style>-<color>"：style 2 为卫星图，color white 为白色迷雾
        String[] style = Config.getInstance().getMapStyle(this).split("-");
        aMap.setMapType("2".equals(style[0]) ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
        float latitude = Config.getLatitude(this);
        float longitude = Config.getLongitude(this);
        if (latitude != 0 || longitude != 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
        }
        fogTiles = new FogTileProvider(new LocationRecorder(), Config.getInstance().getUid(this),
                "white".equals(style[1]) ? 255 : 0);
        fogOverlay = aMap.addTileOverlay(new TileOverlayOptions().tileProvider(fogTiles));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // 新记录的点在重新取切片时开洞
        fogOverlay.clearTileCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 迷雾切片：按切片的经纬度范围取出用户走过的点，用 TileUtiles.drawTile 在迷雾上开洞
     */
    static class FogTileProvider implements TileProvider {
        private final ExploredProvider explored;
        private final String uid;
        private final int grey;
        private final Bitmap hole;

        FogTileProvider(ExploredProvider explored, String uid, int grey) {
            this.explored = explored;
            this.uid = uid;
            this.grey = grey;
            hole = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            new Canvas(hole).drawCircle(32, 32, 32, paint);
        }

        @Override
        public Tile getTile(int x, int y, int zoom) {
            double n = Math.pow(2, zoom);
            double west = x / n * 360 - 180;
            double east = (x + 1) / n * 360 - 180;
            double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / n))));
            double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + 1) / n))));

            ApproximateLocation northWest = new ApproximateLocation("Visited");
            northWest.setLatitude(north);
            northWest.setLongitude(west);
            ApproximateLocation southEast = new ApproximateLocation("Visited");
            southEast.setLatitude(south);
            southEast.setLongitude(east);
            ArrayList<LatLng> points = new ArrayList<>();
            for (ApproximateLocation location : explored.selectVisited(uid, northWest, southEast)) {
                points.add(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
            Bitmap tile = TileUtiles.drawTile(hole, TILE_SIZE, TILE_SIZE, points, zoom, bounds, grey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            tile.compress(Bitmap.CompressFormat.PNG, 100, out);
            return new Tile(TILE_SIZE, TILE_SIZE, out.toByteArray());
        }

        @Override
        public int getTileWidth() {
            return TILE_SIZE;
        }

        @Override
        public int getTileHeight() {
            return TILE_SIZE;
        }
    }
}
