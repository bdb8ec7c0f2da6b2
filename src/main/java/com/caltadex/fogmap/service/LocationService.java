/*
 * Runs as a started service that listens to AMap location fixes and handles each fix that lands in
 * a new 8-character geohash cell. For such a fix it stores a position row with flag 0, adds the
 * straight-line walk since the previous such point to a single distance row, and records the
 * visited province, city or country. Intents decide the work: the stop action tears location down,
 * the upload action sends pending points in pieces, one HTTP request at a time, and the accuracy
 * actions (or no action) start or restart location. The uploading flag and mlocationClient
 * together decide when the service stops itself.
 */
package com.caltadex.fogmap.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import ch.hsr.geohash.GeoHash;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.Distance;
import com.caltadex.fogmap.utils.DBUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台定位服务：记录走过的迷雾点，并上传到服务器
 */
public class LocationService extends Service implements AMapLocationListener {

    /**
     * Intent actions read by onStartCommand; LOCATION and any unknown action fall through to the
     * saved accuracy mode.
     */
    public static final String ACTION_LOCATION = "com.caltadex.service.LOCATION";
    public static final String ACTION_LOW_ACCURACY = "com.caltadex.service.LOW_ACCURACY";
    public static final String ACTION_HIGH_ACCURACY = "com.caltadex.service.HIGE_ACCURACY";
    public static final String ACTION_UP_LOAD = "com.caltadex.service.UP_LOAD";
    public static final String ACTION_STOP_LOCATION = "com.woldelu.service.STOP_LOCATION";

    private static final String TAG = "LocationService";
    /**
     * Notification id passed to startForeground.
     */
    private static final int SERVICE_ID = 1241243;
    private static final String UPLOAD_URL = "http://api-new.example/api/FogUpload";

    // 定位间隔：高精度2秒，低精度10秒
    private static final long HIGH_INTERVAL = 2000L;
    private static final long LOW_INTERVAL = 10000L;

    private AMapLocationClient mlocationClient;
    private int currentMode = -1; // 当前定位模式 0 低精度 1 高精度，-1 没有定位
    /**
     * True from the moment upload() starts a run until uploadFinished, so a second upload command
     * during a run returns at once.
     */
    private boolean uploading = false;
    /**
     * Main-looper handler: the upload thread posts its database result here, so the first request
     * and the no-points branch run on the main thread; onDestroy clears its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android 8.0 and later a started service must enter the foreground promptly, so this
        // runs for every command, the stop action included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(SERVICE_ID, new NotificationCompat.Builder(this).getNotification());
        }

        // A sticky restart delivers a null intent, which is treated like a missing action.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_STOP_LOCATION.equals(action)) {
            stopLocation();
            stopSelf();
            // Not sticky, so the system does not recreate the service after an explicit stop.
            return START_NOT_STICKY;
        } else if (ACTION_UP_LOAD.equals(action)) {
            upload();
        } else if (ACTION_LOW_ACCURACY.equals(action)) {
            // The mode is saved before starting so that a sticky restart, which arrives with no
            // action, resumes in the same mode.
            Config.setLocationAccuracyMode(getApplicationContext(), 0);
            startLocation(0);
        } else if (ACTION_HIGH_ACCURACY.equals(action)) {
            Config.setLocationAccuracyMode(getApplicationContext(), 1);
            startLocation(1);
        } else {
            // LOCATION 或者没有action（重新启动的服务）：按保存的模式定位
            startLocation(Config.getLocationAccuracyMode(getApplicationContext()));
        }
        // If the process is killed, the system recreates the service with a null intent, which
        // restarts location in the saved mode.
        return START_STICKY;
    }

    /**
     * 开始定位，模式改变时重新启动定位
     *
     * @param mode 0 低精度 1 高精度
     */
    private void startLocation(int mode) {
        // Any value other than 1 means low accuracy; e.g. a saved -1 or 2 becomes 0.
        if (mode != 1) {
            mode = 0;
        }
        // A repeated command for the running mode keeps the current client instead of restarting
        // it.
        if (mlocationClient != null && currentMode == mode) {
            return;
        }
        // Releases any client in the other mode before the new one is built.
        stopLocation();

        AMapLocationClientOption option = new AMapLocationClientOption();
        if (mode == 1) {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(HIGH_INTERVAL);
        } else {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            option.setInterval(LOW_INTERVAL);
        }
        mlocationClient = new AMapLocationClient(getApplicationContext());
        mlocationClient.setLocationListener(this);
        mlocationClient.setLocationOption(option);
        mlocationClient.startLocation();
        // Set only after the client has started; uploadFinished checks mlocationClient, not this
        // field, when it decides whether to stop.
        currentMode = mode;
        Config.debug(TAG, "start location, mode = " + mode);
    }

    private void stopLocation() {
        if (mlocationClient != null) {
            // onDestroy stops and frees the SDK client; clearing the field lets uploadFinished see
            // that no location is running.
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        currentMode = -1;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // A non-zero error code means there is no usable fix, so nothing is saved.
        if (location.getErrorCode() != 0) {
            Log.e(TAG, "location error " + location.getErrorCode() + ": " + location.getErrorInfo());
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The latest coordinate is stored as floats, which keep about seven significant digits,
        // whether or not the point turns out to be new.
        Config.saveLatitude(getApplicationContext(), (float) latitude);
        Config.saveLongitude(getApplicationContext(), (float) longitude);

        // 同一个geohash格子里的点只存一次
        String uid = Config.getInstance().getUid(getApplicationContext());
        // Precision 8 gives cells of roughly 38 by 19 metres. The method returns when
        // DBUtils.isSameHash reports a match for this uid, so everything below runs only for a new
        // cell.
        String hash = GeoHash.geoHashStringWithCharacterPrecision(latitude, longitude, 8);
        if (DBUtils.isSameHash(uid, hash)) {
            return;
        }
        // Falls back to the device clock when the fix carries no time; the row keeps whole
        // seconds, e.g. 1500000000999 ms becomes "1500000000".
        long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        Position position = new Position();
        position.setUid(uid);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setHash(hash);
        position.setTimestamp((time / 1000) + "");
        // Flag 0 marks a point recorded here; rows written by DownloadUtils carry flag 1.
        position.setFlag(0);
        position.save();

        // 走过的距离（米），游戏首页每满1000米给金币
        DbMangaer db = DbMangaer.getInstance(getApplicationContext());
        Distance walked = db.querydistance();
        // The first stored point only seeds the row, at zero metres, with its coordinate.
        if (walked == null) {
            db.saveDistance(new Distance(0, latitude, longitude, 0, null));
        } else {
            // Adds the straight-line metres since the previous new-cell point; fixes inside an
            // already seen cell returned earlier, so they never add distance.
            walked.setDistance(walked.getDistance() + AMapUtils.calculateLineDistance(
                    new LatLng(walked.getLastLatitude(), walked.getLastLongitude()), new LatLng(latitude, longitude)));
            walked.setLastLatitude(latitude);
            walked.setLastLongitude(longitude);
            db.updateDistance(walked);
        }

        // 走过的地方：国内记省和城市（去掉“省”“市”等，吉林市除外，和登录时取回的一样），国外记国家
        VisitedHelper visited = new VisitedHelper(getApplicationContext());
        // Drops a trailing 市 unless the name is 吉林市, where the lookbehind keeps it: 杭州市 becomes
        // 杭州, while 吉林市 stays whole.
        String city = location.getCity().replaceAll("(?<!^吉林)市$", "");
        if ("中国".equals(location.getCountry()) && !TextUtils.isEmpty(city)) {
            // The province loses its administrative suffix, e.g. 浙江省 becomes 浙江 and 广西壮族自治区
            // becomes 广西, the same form used in CountryCount's province table.
            visited.addVisited(uid, location.getProvince().replaceAll("(省|市|(壮族|回族|维吾尔)?自治区|特别行政区)$", ""), city);
            visited.addVisitToDB(uid, city);
        } else if (!"中国".equals(location.getCountry()) && !TextUtils.isEmpty(location.getCountry())) {
            visited.addVisitToDB(uid, location.getCountry());
        }
    }

    /**
     * 上传上次上传之后记录的迷雾点，每段最多5000个
     */
    private void upload() {
        // A run already in progress is left to finish.
        if (uploading) {
            return;
        }
        final String uid = Config.getInstance().getUid(getApplicationContext());
        int id;
        try {
            id = Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            id = -1;
        }
        // A uid that is not a positive integer counts as signed out; uploadFinished still runs, so
        // a service started only to upload stops.
        if (id <= 0) {
            // 没有登录，不上传
            uploadFinished();
            return;
        }
        uploading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read before the pieces are built, so uploadFailed can write back the value as it
                // stood before this run.
                final long lastUploadTime = Config.getLastUploadTime(getApplicationContext());
                // The database work stays off the main thread, and the result is handed back
                // through the handler.
                final ArrayList<String> list = DBUtils.getPositionPice_Config(uid, getApplicationContext());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                            upload_peace(uid, list, 1, lastUploadTime);
                        } else {
                            // 没有新的点
                            Config.setLastFogAutoSavedTime(getApplicationContext(), System.currentTimeMillis());
                            uploadFinished();
                        }
                    }
                });
            }
        }).start();
    }

    private void upload_peace(final String uid, final ArrayList<String> list, final int serion, final long lastUploadTime) {
        // serion counts from 1, so with three pieces the method sends list indexes 0, 1 and 2 and
        // reaches this branch at 4. The branch is reached only after every piece has succeeded.
        if (serion > list.size()) {
            // 全部上传成功，标记为已上传
            DBUtils.updatePositionForUpdate(uid);
            Config.setLastFogAutoSavedTime(getApplicationContext(), System.currentTimeMillis());
            uploadFinished();
            return;
        }
        // Each piece is the data parameter of one POST, and the next piece is sent only after this
        // one succeeds.
        OkHttpUtils.post().url(UPLOAD_URL).addParams("uid", Config.getUid2(this)).addParams("data", list.get(serion - 1)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                uploadFailed(lastUploadTime);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only resCode 200 moves on; any other code, or a body that does not parse,
                    // falls through to uploadFailed.
                    if (object.getInt("resCode") == 200) {
                        upload_peace(uid, list, serion + 1, lastUploadTime);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadFailed(lastUploadTime);
            }
        });
    }

    /**
     * 上传失败，恢复上传的时间点，下次再传这些点
     */
    private void uploadFailed(long lastUploadTime) {
        Log.e(TAG, "upload failed");
        Config.setLastUploadTime(getApplicationContext(), lastUploadTime);
        uploadFinished();
    }

    private void uploadFinished() {
        // Cleared first so that a later upload command can start a new run.
        uploading = false;
        // 只为上传启动的服务，上传完就结束
        if (mlocationClient == null) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        stopLocation();
        // Drops runnables still queued by the upload thread, so they do not run against a
        // destroyed service.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it works only through started intents.
        return null;
    }
}
