/*
 * Main map screen: an AMap map with a fog tile overlay on top. Each fog tile is drawn from the
 * user's visited points that fall near it. onCreate reads a "style-color" config string for the
 * map type and fog shade, and centers on the last saved position. It then wires the menu entries,
 * can upload local fog and download cloud fog page by page, and starts location recording or sends
 * the user to the permission screen. The overlay's tile cache is cleared in onResume and after
 * each downloaded page, so tiles are redrawn with newer points. FogTileProvider turns tile
 * x/y/zoom into lat/lng bounds and queries a padded box. It hands the points to
 * TileUtiles.drawTile and PNG-encodes the result.
 */
package com.caltadex.fogmap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;
import com.caltadex.fogmap.activity.AddAllianceActivity;
import com.caltadex.fogmap.activity.ExploringActivity;
import com.caltadex.fogmap.activity.LocationPremissionAcitivity;
import com.caltadex.fogmap.activity.PlazaActivity;
import com.caltadex.fogmap.backend.ExploredProvider;
import com.caltadex.fogmap.backend.LocationRecorder;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.game.GameHomeActivity;
import com.caltadex.fogmap.game.MailboxActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.location.ApproximateLocation;
import com.caltadex.fogmap.quanmin.DailyTaskActivity;
import com.caltadex.fogmap.quanmin.RankGameActivity;
import com.caltadex.fogmap.service.LocationService;
import com.caltadex.fogmap.shequ.ImpressionActivity;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.FogMapShareUtil;
import com.caltadex.fogmap.utils.PopuUtils;
import com.caltadex.fogmap.utils.game.GameUtils;
import com.caltadex.fogmap.wxapi.Share_zuji_webview;
import com.caltadex.fogmap.utils.TileUtiles;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 主界面：地图上盖一层迷雾，用户走过的地方在迷雾上开洞
 */
public class FogMapActy extends BaseActivity {
    /**
     * Tile edge in pixels. The same value sizes the drawn bitmap, the Tile object and
     * getTileWidth/getTileHeight, so these all stay equal.
     */
    private static final int TILE_SIZE = 256;
    // 更改图标页（ChangeImageActivity）各行的图标，存的选择 "-1"、"100"…"600" 除以 100 即下标
    private static final int[] MARKER_ICONS = {R.drawable.jiaoya, R.drawable.huabanche, R.drawable.zixingche,
            R.drawable.motuo, R.drawable.car, R.drawable.huoche, R.drawable.feiji_blue};

    private MapView mapView;
    private AMap aMap;
    private TileOverlay fogOverlay;
    TileProvider fogTiles;
    private Marker marker;
    private FogMapShareUtil shareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fogmap);
        mapView = (MapView) findViewById(R.id.map);
        // MapView must get onCreate with the saved state before getMap is used. The lifecycle
        // overrides below forward onResume, onPause, onSaveInstanceState and onDestroy the same
        // way.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // 地图样式 "<style>-<color>"：style 2 为卫星图，color white 为白色迷雾
        String[] style = Config.getInstance().getMapStyle(this).split("-");
        // The config string must contain a '-' because style[1] is read when the provider is
        // built. A first part of "2" gives a satellite map, and any other value gives the normal
        // map.
        aMap.setMapType("2".equals(style[0]) ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
        float latitude = Config.getLatitude(this);
        float longitude = Config.getLongitude(this);
        // A saved position of exactly 0/0 counts as "none yet", so the camera keeps the map's
        // default. Otherwise it zooms to level 15 on the last location.
        if (latitude != 0 || longitude != 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
        }
        // A color part of "white" gives grey 255 and anything else gives 0. The grey value is
        // passed through to drawTile for every tile.
        fogTiles = new FogTileProvider(new LocationRecorder(), Config.getInstance().getUid(this),
                "white".equals(style[1]) ? 255 : 0);
        // The overlay is kept so clearTileCache can force the provider to be queried again after
        // new points are stored.
        fogOverlay = aMap.addTileOverlay(new TileOverlayOptions().tileProvider(fogTiles));
        // Starts as an empty marker. onResume sets its position and icon on every resume.
        marker = aMap.addMarker(new MarkerOptions());
        // 点地图打开所点格子的印象版
        aMap.setOnMapClickListener(latLng -> startActivity(new Intent(this, ImpressionActivity.class)
                .putExtra("gname", GameUtils.getName(latLng).getName())));

        // 菜单栏：打开/收起的状态下次进入时恢复；用户按钮登录后进个人页，否则进登录页
        final View menu = findViewById(R.id.ll_fogmap_menu);
        // Restores the menu open state saved by the toggle below.
        menu.setVisibility(Config.getLastMenuStatu(this) ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_fogmap_menu).setOnClickListener(v -> {
            // The new state is the opposite of the current visibility. It is saved right away so
            // the next launch opens the menu the same way.
            boolean open = menu.getVisibility() != View.VISIBLE;
            menu.setVisibility(open ? View.VISIBLE : View.GONE);
            Config.setLastMenuStatu(this, open);
        });
        // A uid of "-1" means not logged in, so the user goes to HomeActivity. A logged-in user
        // goes to the profile page with the explored area and level percent.
        findViewById(R.id.tv_fogmap_user).setOnClickListener(v -> startActivity(new Intent(this,
                "-1".equals(Config.getInstance().getUid(this)) ? HomeActivity.class : UserInfoNewActivity.class)
                .putExtra("area", Config.getExplorArea(this)).putExtra("progress", Config.getLevelPercent(this))));
        findViewById(R.id.tv_fogmap_data).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        // 菜单里其余各页的入口
        door(R.id.tv_fogmap_world, WorldAct.class);
        door(R.id.tv_fogmap_explore, ExploringActivity.class);
        door(R.id.tv_fogmap_plaza, PlazaActivity.class);
        door(R.id.tv_fogmap_alliance, AddAllianceActivity.class);
        door(R.id.tv_fogmap_game, GameHomeActivity.class);
        door(R.id.tv_fogmap_ranking, RankGameActivity.class);
        door(R.id.tv_fogmap_search, searchActivity.class);
        door(R.id.tv_fogmap_message, me_system_info.class);
        door(R.id.tv_fogmap_share, ShareActy.class);
        door(R.id.tv_fogmap_report, WebActivity.class);
        door(R.id.tv_fogmap_zan, me_zan.class);
        door(R.id.tv_fogmap_friend, me_invite.class);
        door(R.id.tv_fogmap_mail, MailboxActivity.class);
        findViewById(R.id.tv_fogmap_zuji).setOnClickListener(v -> startActivity(new Intent(this, Share_zuji_webview.class)
                .putExtra("area", Config.getExplorArea(this))));
        // The float coordinates are cast to double so the extras are stored as doubles.
        findViewById(R.id.tv_fogmap_task).setOnClickListener(v -> startActivity(new Intent(this, DailyTaskActivity.class)
                .putExtra("currLat", (double) Config.getLatitude(this)).putExtra("currLng", (double) Config.getLongitude(this))));
        // 更多：排行榜、点亮地图、勋章、足迹分享
        PopuUtils more = new PopuUtils();
        // The more popup calls shareMap when its footprint-share entry is used.
        more.setShareMap(this::shareMap);
        more.morePopWindowNew(this, (GridView) findViewById(R.id.gv_fogmap_more));

        // 启动时上传本地迷雾，登录用户再下载云端迷雾
        if (getIntent().getBooleanExtra("upload", false)) {
            // The upload is started whenever the "upload" extra is true, even for a guest. The
            // download runs only for a logged-in uid and starts at page 1.
            startService(new Intent(this, LocationService.class).setAction(LocationService.ACTION_UP_LOAD));
            if (!"-1".equals(Config.getInstance().getUid(this))) {
                downloadFog(Config.getInstance().getUid(this), 1);
            }
        }
        // 有定位权限就开始记录，没有先去申请（申请页授权后再打开地图）
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, LocationService.class).setAction(LocationService.ACTION_LOCATION));
        } else {
            // Without coarse location permission, the permission screen opens and this one
            // finishes. By then the rest of onCreate has already run.
            startActivity(new Intent(this, LocationPremissionAcitivity.class));
            finish();
        }
    }

    private void door(int id, final Class<?> screen) {
        // Each menu entry opens its screen with no extras.
        findViewById(id).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }

    /** 足迹分享：地图截图放进分享窗口，点平台按钮分享出去 */
    private void shareMap() {
        // The screenshot arrives asynchronously, so the share window can only be built inside this
        // callback.
        aMap.getMapScreenShot(bitmap -> {
            // The inner lambda reads the shareUtil field, which this same statement has assigned
            // by the time a platform button runs it.
            shareUtil = new FogMapShareUtil(this, bitmap, () -> shareUtil.share(bitmap, "我的足迹", "迷雾地图",
                    new FogMapShareUtil.ShareCallBackListener() {
                        @Override
                        public void onComplete(int i, HashMap<String, Object> hashMap) {
                            Toast.makeText(FogMapActy.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int i, Throwable throwable) {
                            Toast.makeText(FogMapActy.this, "分享出错", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(int i) {
                            Toast.makeText(FogMapActy.this, "分享取消", Toast.LENGTH_SHORT).show();
                        }
                    }));
            // Shown centered over the map view.
            shareUtil.showAtLocation(mapView, Gravity.CENTER, 0, 0);
        });
    }

    /**
     * 按页下载云端迷雾存到本地（同一 geohash 格子只存一次），直到某页没有点
     */
    private void downloadFog(final String uid, final int page) {
        // Posts the uid and page number. Each accepted, non-empty page leads to a request for the
        // next page.
        OkHttpUtils.post().url("http://newfogapi.example/api/FogDownload").addParams("uid", uid)
                .addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Paging stops at the first page whose resCode is not 200 or whose thisTotle
                    // is 0. Network errors and JSON errors also stop it without a message.
                    // Example: if pages 1 and 2 hold points and page 3 has thisTotle 0, then three
                    // requests are made and two saves happen.
                    if (json.getInt("resCode") == 200 && json.getInt("thisTotle") > 0) {
                        DBUtils.saveDownloadFog(FogMapActy.this, uid, json.getJSONArray("data"));
                        // The cache is cleared after every saved page, so visible tiles are drawn
                        // again with the new points.
                        fogOverlay.clearTileCache();
                        downloadFog(uid, page + 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded to MapView as the map's lifecycle requires.
        mapView.onResume();
        // 新记录的点在重新取切片时开洞
        fogOverlay.clearTileCache();
        // 用户的位置（上次定位）标上更改图标里选的图标
        marker.setPosition(new LatLng(Config.getLatitude(this), Config.getLongitude(this)));
        // The level0 choice is stored as "-1" or "100" to "600", and Java's integer division
        // truncates toward zero. So "-1" / 100 = 0 picks jiaoya, and "300" / 100 = 3 picks motuo.
        marker.setIcon(BitmapDescriptorFactory.fromResource(MARKER_ICONS[Integer.parseInt(Config.getLevel0(this)) / 100]));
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
        /**
         * Source of visited points, queried once per tile in draw.
         */
        private final ExploredProvider explored;
        private final String uid;
        private final int grey;
        /**
         * A 64×64 bitmap holding a black anti-aliased circle of radius 32 that fills it edge to
         * edge. The same bitmap is reused as the stamp for every tile.
         */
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
            // The Tile wants encoded image bytes. PNG is lossless and keeps the alpha channel, and
            // its quality argument is ignored.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            draw(x, y, zoom).compress(Bitmap.CompressFormat.PNG, 100, out);
            return new Tile(TILE_SIZE, TILE_SIZE, out.toByteArray());
        }

        /** 切片 (x, y, zoom) 的迷雾图 */
        Bitmap draw(int x, int y, int zoom) {
            // Web Mercator tile math, with n tiles per axis at this zoom. Example for zoom 1, x 1,
            // y 0: n = 2, west = 1/2·360−180 = 0, east = 180, north = atan(sinh(π)) ≈ 85.05°,
            // south = atan(sinh(0)) = 0.
            double n = Math.pow(2, zoom);
            double west = x / n * 360 - 180;
            double east = (x + 1) / n * 360 - 180;
            double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / n))));
            double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + 1) / n))));

            // 取点范围向四周各扩一个切片：切片外半径以内的点也要在边上开洞（drawTile 按半径扩边）
            ApproximateLocation northWest = new ApproximateLocation("Visited");
            // Each side is padded by this tile's own degree span, so the query covers a 3×3 block
            // of tile-sized spans centered on this tile.
            northWest.setLatitude(north + (north - south));
            northWest.setLongitude(west - (east - west));
            ApproximateLocation southEast = new ApproximateLocation("Visited");
            southEast.setLatitude(south - (north - south));
            southEast.setLongitude(east + (east - west));
            ArrayList<LatLng> points = new ArrayList<>();
            // Visited points inside the padded box are converted to LatLng for drawTile.
            for (ApproximateLocation location : explored.selectVisited(uid, northWest, southEast)) {
                points.add(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            // The bounds are the unpadded tile, so points outside them are still passed in but
            // belong to neighboring tiles.
            LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
            return TileUtiles.drawTile(hole, TILE_SIZE, TILE_SIZE, points, zoom, bounds, grey);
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
