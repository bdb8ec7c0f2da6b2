/*
 * Settings screen that sends each menu row to another screen, uploads the user's stored track data
 * to the server in pieces, and logs the user out. onClick either starts activities or opens the
 * upload chooser. The chooser shows the shared progress dialog and calls upload, which reads the
 * local database on a background thread and returns a list of string pieces to the UI thread.
 * upload_peace posts those pieces one at a time, and starts each next request only from the
 * previous success callback. quit posts a logout request, and on success resets stored account
 * values and returns to FogMapActy.
 */
package com.caltadex.fogmap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import ch.hsr.geohash.GeoHash;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.activity.ChangeImageActivity;
import com.caltadex.fogmap.activity.FeedbackActivity;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.Place;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.view.material.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.litepal.tablemanager.Connector;

/**
 * The activity is its own click listener. initView registers it on every row, so each registered
 * row id needs a matching case in onClick, or a tap on that row does nothing.
 */
public class me_setting extends BaseActivity implements View.OnClickListener {

    private static final String TAG = me_setting.class.getSimpleName();
    private LinearLayout back;
    private LinearLayout faq;
    private LinearLayout change_image;
    private LinearLayout privacy;
    private LinearLayout feedback;

    private LinearLayout setting_map;
    private LinearLayout setting_about;
    private LinearLayout ll_fogupdata;
    private SwitchButton autoToggleBtn;
    /**
     * Progress dialog built once in init and reused by both the upload flow and quit. Upload
     * rewrites its message TextView before each show, so it reads as a wait notice.
     */
    private CustomDialog dialog;
    /**
     * Account loaded in init. quit reads the logout token from this copy.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting);
        // initView runs before init, so the listeners exist before dialog and user are set. That
        // order holds up only because neither field is touched until a click arrives, after
        // onCreate has returned.
        initView();
        init();
    }

    private void initView() {
        LinearLayout title = (LinearLayout) findViewById(R.id.me_setting_title);
        back = (LinearLayout) title.findViewById(R.id.back);
        setting_map = (LinearLayout) findViewById(R.id.setting_map_new);
        faq = (LinearLayout) findViewById(R.id.faq_new);
        change_image = (LinearLayout) findViewById(R.id.change_image);
        privacy = (LinearLayout) findViewById(R.id.privacy_new);
        setting_about = (LinearLayout) findViewById(R.id.setting_about_new);
        feedback = (LinearLayout) findViewById(R.id.feedback);
        ll_fogupdata = (LinearLayout) findViewById(R.id.fogupdata);
        TextView mid = (TextView) findViewById(R.id.title);
        mid.setText("设置");
        back.setOnClickListener(this);
        setting_map.setOnClickListener(this);
        faq.setOnClickListener(this);
        privacy.setOnClickListener(this);
        setting_about.setOnClickListener(this);
        feedback.setOnClickListener(this);
        change_image.setOnClickListener(this);
        ll_fogupdata.setOnClickListener(this);
        findViewById(R.id.logout_new).setOnClickListener(this);

        // A long press on the FAQ row calls DBUtils.findtimestamps for the current uid. Returning
        // false leaves the press unconsumed, so Android can still deliver the normal click, and
        // the FAQ screen opens as well.
        faq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                User u = Config.getUser(getApplicationContext());
                DBUtils.findtimestamps(u.getUid());
                return false;
            }
        });
    }

    private void init() {
        user = Config.getUser(this);
        // One dialog instance per activity, so every upload and the logout show and dismiss the
        // same object.
        dialog = new CustomDialog(this, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View arg0) {
        // Forward navigation uses the push-left animations and leaving uses push-right, so opening
        // and closing screens slide in opposite directions.
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.setting_map_new:
                Intent intent_map = new Intent(
                        me_setting.this, Setting_mapStyAct.class);
                startActivity(intent_map);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.change_image:
                Intent intent1 = new Intent(
                        me_setting.this, ChangeImageActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.faq_new:
                Intent intent2 = new Intent(
                        me_setting.this, FAQActivity.class);
                intent2.putExtra("url", "1");
                startActivity(intent2);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.privacy_new:
                Intent intent3 = new Intent(
                        me_setting.this, PrivacyActivity.class);
                intent3.putExtra("title", "隐私政策");
                // The privacy page is a bundled asset loaded by a file URL, so it shows without a
                // network request.
                intent3.putExtra("url", "file:///android_asset/privacyPolicy.html");
                startActivity(intent3);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.setting_about_new:
                Intent intent4 = new Intent(
                        me_setting.this, Setting_aboutAct.class);
                startActivity(intent4);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.feedback:
                Intent intent5 = new Intent(
                        me_setting.this, FeedbackActivity.class);
                startActivity(intent5);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.fogupdata:
                // The upload chooser is rebuilt on every tap of the row. Its buttons capture this
                // local instance, so each button dismisses only the chooser it belongs to.
                final Dialog builderdialog = new Dialog(me_setting.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                View upload = View.inflate(getApplicationContext(), R.layout.me_setting_upload, null);
                View btn_alldata = upload.findViewById(R.id.btn_alldata);
                View btn_notuploaddata = upload.findViewById(R.id.btn_notuploaddata);
                View btn_cancle = upload.findViewById(R.id.btn_cancle);
                builderdialog.setContentView(upload);
                builderdialog.setCancelable(true);
                if (!builderdialog.isShowing()) {
                    builderdialog.show();
                }
                // The width is set after show(), from the current screen metrics. Integer division
                // happens first, e.g. 1080 px wide gives 1080 / 4 = 270, times 3 = 810 px.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams lp = builderdialog.getWindow().getAttributes();
                lp.width = (dm.widthPixels / 4) * 3;
                builderdialog.getWindow().setAttributes(lp);
                // Upload type 0 re-reads every stored position through getAllPosition5000,
                // whatever was sent before.
                btn_alldata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builderdialog.dismiss();
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        message.setText("数据上传中，请耐心等待");
                        dialog.show();
                        upload(0);
                    }
                });
                // Upload type 1 takes its pieces from DBUtils.getPositionPice for the current uid,
                // not from getAllPosition5000.
                btn_notuploaddata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builderdialog.dismiss();
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        message.setText("数据上传中，请耐心等待");
                        dialog.show();
                        upload(1);
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builderdialog.dismiss();
                    }
                });
                break;
            case R.id.logout_new:
                // Connectivity is checked first, so without a network no request is made and the
                // progress dialog never opens; only a toast appears.
                boolean connectInternet = Config.checkNetwork(this);
                if (connectInternet) {
                    quit();
                } else {
                    Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

    /**
     * 模拟数据
     */
    private void addplace() {
        for (int i = 0; i <= 100; i++) {
            for (int j = 0; j <= 200; j++) {
                Place place = new Place();
                place.setFlag(0);
                place.setMod(-1);
                place.setTimestamp((long) (System.currentTimeMillis() * 0.001));

                double latitude = 26.3524978582 - i * 0.01;
                place.setLatitude(latitude);
                double longitude = 100.810546875 - j * 0.01;
                place.setLongitude(longitude);
                DBUtils.appendPlaceLocationDataToDB(place, Config.getInstance().getUid(getApplicationContext()));
                //保存轨迹数据
                Position position = new Position();
                position.setLatitude(latitude);
                position.setLongitude(longitude);
                String hashCode = GeoHash.geoHashStringWithCharacterPrecision(latitude, longitude, 8);
                Connector.getDatabase().execSQL(
                        "insert into position (uid,latitude,longitude,flag,timestamp,hash) values(?,?,?,?,?,?);",
                        new String[]{
                                Config.getInstance().getUid(getApplicationContext()),
                                place.getLatitude() + "",
                                place.getLongitude() + "",
                                "0",
                                System.currentTimeMillis() + "",
                                hashCode});
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 上传
     */
    private void upload(final int uploadtype) {
        // Reading the database and building the JSON pieces happens off the UI thread, because the
        // list can be large. Only the result is handed back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String myuid = Config.getUser(getApplicationContext()).getUid();
                ArrayList<String> stringListupdate = new ArrayList<>();
                // Any type other than 0 or 1 keeps the empty list. That list then takes the
                // no-new-data path below.
                if (uploadtype == 0) {
                    stringListupdate = getAllPosition5000();
                } else if (uploadtype == 1) {
                    stringListupdate = DBUtils.getPositionPice(myuid);
                }
                // A final copy is needed because the inner Runnable can only capture final locals,
                // and stringListupdate is reassigned above.
                final ArrayList<String> finalstringListupdate = stringListupdate;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both null (returned when nothing qualifies) and an empty list end with a
                        // toast and close the dialog. Neither starts a request.
                        if (finalstringListupdate != null && finalstringListupdate.size() > 0) {
                            upload_peace(finalstringListupdate, 1);
                        } else {
                            Toast.makeText(getApplicationContext(), "没有新数据可上传", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 上传
     */
    private void upload_peace(final ArrayList<String> finallist, final int index) {
        // index is 1-based and runs up to the list size. For a list of 3 pieces, calls with index
        // 1, 2 and 3 post pieces 0, 1 and 2, and the call with index 4 takes the completion
        // branch.
        if (index <= finallist.size()) {
            RequestParams requestParams= new RequestParams();
            requestParams.put("token", Config.getUser(this).getToken());
            requestParams.put("imei", Config.getDeviceId(this));
            requestParams.put("platform", "android");
            requestParams.put("data", finallist.get(index - 1));
            // Each piece is sent as the "data" field, along with the session token, the device id
            // and the platform.
            HttpRestClient.post("http://api.app.example/coordinate/fog", requestParams, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String responseString) {
                    if (!StringUtils.isNullOrEmpty(responseString)) {
                        JSONObject result = null;
                        try {
                            result = new JSONObject(responseString);
                            // The chain only moves on when result is "1" and data is empty. A
                            // non-empty data field closes the dialog and stops there, with no
                            // toast and no database update.
                            if (result.getString("result").equals("1")) {
                                String data = result.getString("data");
                                if (TextUtils.isEmpty(data)) {
                                    // Recursing from the success callback keeps the requests
                                    // strictly one after another. A failure at any piece stops the
                                    // remaining ones.
                                    upload_peace(finallist, index + 1);
                                } else {
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // A network or HTTP failure ends the whole chain. Pieces already accepted stay
                    // sent, but the places are not marked.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            dialog.dismiss();
            // This runs only after every piece was accepted. It marks the user's places in the
            // local database with the value 1 through DBUtils.updatePlaceForUpdate.
            DBUtils.updatePlaceForUpdate(Config.getUser(getApplicationContext()).getUid(), 1);
            Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取所有轨迹点并转换为待上传的数据
     *
     * @return 要上传的地图数据
     */
    private ArrayList<String> getAllPosition5000() {
        String myuid = Config.getUser(getApplicationContext()).getUid();
        // Loads every stored position for the current user. Each timestamp is normalized to whole
        // seconds in string form before conversion, and entries that cannot be normalized are
        // dropped.
        List<Position> positions = DBUtils.queryAllPosition(myuid);
        List<Position> positionList = new ArrayList<>();
        for (Position p : positions) {
            try {
                String timest = p.getTimestamp();
                if (!TextUtils.isEmpty(timest)) {

                    // Timestamps saved in scientific notation are expanded and cut to their first
                    // 10 digits. For example, "1.5E12" becomes 1500000000000 (13 digits), then
                    // "1500000000". Only this path truncates; plain digit strings are parsed as
                    // they are.
                    if (timest.contains("E")) {
                        timest = new BigDecimal(timest).toBigInteger().toString();
                        if (timest.length() > 10) {
                            timest = timest.substring(0, 10);
                        }
                    }

                    // Values below the cutoff are replaced with the current time in seconds, and
                    // the position is kept.
                    if (Long.parseLong(timest) < 1104508800) {
                        //小于2005年1月1日，修改为当前时间

                        p.setTimestamp((long) (System.currentTimeMillis() * 0.001) + "");
                    }

                    // Only positions with a non-empty timestamp that parses as a long reach the
                    // list. A NumberFormatException jumps to the catch before this add, so that
                    // position is skipped.
                    positionList.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!positionList.isEmpty()) {
            // StringUtils turns the cleaned positions into the list of JSON strings that
            // upload_peace sends one per request.
            ArrayList<String> positionstrings = StringUtils.getJSONStringListupdate_5000_position(positionList);
            return positionstrings;
        } else {
            // null, not an empty list, signals that nothing qualified. upload checks for both.
            return null;
        }
    }


    /**
     * 获取未上传的地点并转换为待上传的数据
     *
     * @return 要上传的地图数据
     */
    private ArrayList<String> getPlacesNotUpload5000() {
        List<Place> places = DBUtils.queryUnuploadPlace(Config.getInstance().getUid(this), 0);
        List<Place> placeList = new ArrayList<>();
        for (Place p : places) {
            try {
                if (p.getTimestamp() < 1104508800) {
                    //小于2005年1月1日，修改为当前时间
                    p.setTimestamp((long) (System.currentTimeMillis() * 0.001));
                }
                placeList.add(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!placeList.isEmpty()) {
            ArrayList<String> placestrings = StringUtils.getJSONStringListupdate_5000(placeList);
            return placestrings;
        } else {
            return null;
        }
    }

    /*退出*/
    private void quit() {
        // The dialog opens before the request and is closed by both callbacks.
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("token", user.getToken());
        params.put("imei", Config.getDeviceId(this));
        HttpRestClient.post("http://api.app.example/user/quit", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Level, explored area, accomplishment flags and both last-upload times are reset
                // as soon as any success response arrives, before and regardless of parsing the
                // body.
                Config.setLevel(me_setting.this, "0");
                Config.explorArea(me_setting.this, "0.0");
                Config.getInstance().setAccomplishCheck(me_setting.this, false);
                Config.getInstance().setAccomplishTag(me_setting.this, "0");
                try {
                    Config.setLastUploadTime(getApplicationContext(), 0L);
                    Config.setLastUploadTimeNewFog(getApplicationContext(), 0L);
                    if (!StringUtils.isNullOrEmpty(s)) {
                        JSONObject resultObject = new JSONObject(s);
                        String result = resultObject.getString("result");
                        // getString throws JSONException when "error" is absent. Such a reply
                        // jumps to the catch, so the account reset below is skipped while the
                        // later steps still run.
                        resultObject.getString("error");
                        // Both branches write the same blank account, so the server's result value
                        // does not change what is stored locally.
                        if (result.equals("1")) {
                            User tmpUser = new User();
                            tmpUser.setUid("-1");
                            tmpUser.setArea("0.0");
                            tmpUser.setName("");
                            tmpUser.setPhone("");
                            tmpUser.setAvatar("");
                            tmpUser.setLevel("0");
                            tmpUser.setToken("");
                            tmpUser.setDistance(0);
                            tmpUser.setHour(0);
                            tmpUser.setRanking("0%");
                            tmpUser.setQQOrigin("");
                            tmpUser.setWeixinOrigin("");
                            tmpUser.setSinaOrigin("");
                            tmpUser.setQQName("");
                            tmpUser.setSinaName("");
                            tmpUser.setWeinxinName("");
                            Config.saveUser(getApplicationContext(),tmpUser);
                            Config.setQQBangding(me_setting.this, "");
                            Config.setChatBangding(me_setting.this, "");
                            Config.setSinaBangding(me_setting.this,"");
                            Config.setQQBangdingName(me_setting.this, "");
                            Config.setChatBangdingName(me_setting.this, "");
                            Config.setSinaBangdingName(me_setting.this, "");
                            // The uid "-1" is stored both in the saved User and through
                            // Config.setUid, so both sources report the same value after logout.
                            Config.getInstance().setUid(me_setting.this,"-1");
                            Config.setRestartFog(me_setting.this, "yes");
                            Config.setCurrent_user_token(me_setting.this, "");
                        } else {
                            User tmpUser = new User();
                            tmpUser.setUid("-1");
                            tmpUser.setArea("0.0");
                            tmpUser.setName("");
                            tmpUser.setPhone("");
                            tmpUser.setAvatar("");
                            tmpUser.setLevel("0");
                            tmpUser.setToken("");
                            tmpUser.setDistance(0);
                            tmpUser.setHour(0);
                            tmpUser.setRanking("0%");
                            tmpUser.setQQOrigin("");
                            tmpUser.setWeixinOrigin("");
                            tmpUser.setSinaOrigin("");
                            tmpUser.setQQName("");
                            tmpUser.setSinaName("");
                            tmpUser.setWeinxinName("");
                            Config.saveUser(getApplicationContext(),tmpUser);
                            Config.setQQBangding(me_setting.this, "");
                            Config.setChatBangding(me_setting.this, "");
                            Config.setSinaBangding(me_setting.this,"");
                            Config.setQQBangdingName(me_setting.this, "");
                            Config.setChatBangdingName(me_setting.this, "");
                            Config.setSinaBangdingName(me_setting.this, "");
                            Config.getInstance().setUid(me_setting.this,"-1");
                            Config.setRestartFog(me_setting.this, "yes");
                            Config.setCurrent_user_token(me_setting.this, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try whatever the parsing did: track privacy data is turned
                // off and every platform with a valid authorization has its account removed.
                Config.setTrackPrivacyData(getApplicationContext(),false);
                Platform[] platforms = ShareSDK.getPlatformList();
                for ( int i1 = 0; i1 < platforms.length; i1++){
                    Platform plat = platforms[i1];
                    if(plat.isAuthValid()){
                        plat.removeAccount(true);
                    }
                }
                // The dialog is dismissed before finish so it does not outlive the activity.
                // FogMapActy is then started fresh.
                dialog.dismiss();
                finish();
                Intent intent = new Intent(me_setting.this,FogMapActy.class);
                startActivity(intent);

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On failure no stored value is reset and the user stays on this screen.
                dialog.dismiss();
                Toast.makeText(me_setting.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
