/*
 * Shows a user profile screen with name, level, avatar, medal, country and city counts, asset
 * numbers, and links to other screens. onCreate binds the views, counts achievements and visited
 * cities on a worker thread, syncs the accuracy and recording switches, and fetches asset numbers
 * from the server. The avatar flow runs through startActivityForResult: a picked or captured image
 * is cropped, saved to tempFile, then base64-encoded and posted, and the stored User is rewritten
 * with the returned URL. Track upload packs stored positions into chunks and posts them one after
 * another, each next request fired from the previous success callback. Not-yet-uploaded visited
 * cities are synced in a separate request.
 */
package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chininaiiss.test.Test;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.activity.ChangeImageActivity;
import com.caltadex.fogmap.activity.InviteUserActivity;
import com.caltadex.fogmap.activity.LightmapActivity;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.entity.CountryBean;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.quanmin.GameGridHistoryActivity;
import com.caltadex.fogmap.quanmin.GameMyGridActivity;
import com.caltadex.fogmap.service.LocationService;
import com.caltadex.fogmap.shequ.MyImpressActivity;
import com.caltadex.fogmap.utils.CommonUtils;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.DateUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.ImageUtil;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.grid.achievements.AchievementsManager;
import com.caltadex.fogmap.view.CircleImageView;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.view.material.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every registered click is handled by this class's own onClick, keyed by view id.
 */
public class UserInfoNewActivity extends Base2Activity implements OnClickListener {
    /**
     * Numeric user id string read once in initview. person_impress and upload_peace parse it with
     * Integer.parseInt, so a non-numeric value throws there.
     */
    private String uid;
    private TextView tv_city_num, tv_country_num, tv_medal;
	private Button cameraBtn;
    private Button photoBtn;
    private Button cancelBtn;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The steps chain: a
     * capture or pick leads to a crop request, and the crop result is decoded and saved.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Avatar image file shared by the camera capture, the crop step, saveHeadphoto and
     * upload_avatar. saveHeadphoto creates a new one under DIRPATH when it is null or no longer
     * exists.
     */
    private File tempFile = null;
    /**
     * Output location set by startPhotoZoomXiaomi. onActivityResult reads the cropped image back
     * from here for PHOTO_REQUEST_CUT.
     */
    private Uri uritempFile;
    private static final String DIRPATH = "/ZuJi/head";
    private static final String TAG = "UserInfoNewActivity";
    /**
     * Shared progress dialog. It is created in onCreate and reused by the track upload, which
     * dismisses it on every end path of upload_peace. upload_avatar replaces it with a new
     * instance.
     */
    private Dialog dialog;// 头像上传时的提示
    private CircleImageView circleImageView;

    /**
     * Created lazily, either by the setMsg worker thread or by the medal click, whichever runs
     * first.
     */
    private AchievementsManager mgr2;
    private Context mContext;
    /**
     * btn is the accuracy-mode switch, and btn_recorded shows whether the location service runs.
     */
    private SwitchButton btn, btn_recorded;

    // 延迟后打开相机拍照
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, sent by the camera button in setDialogListener, triggers a capture.
            // Other messages only reach the superclass.
            if (msg.what == 1) {
                try {
                    // Blocks the handling thread for 250 ms before checking storage and launching
                    // the camera.
                    Thread.sleep(250);
                    if (!ImageUtil.isMounted()) {
                        ToastUtil.creatToast(UserInfoNewActivity.this, "检测不到SD卡，请检查后再使用").show();
                        return;
                    }
                    // The capture intent writes the full photo into this file via EXTRA_OUTPUT,
                    // and onActivityResult later crops from the same file, so tempFile must stay
                    // set until then. If creation returns null, no camera is launched.
                    tempFile = ImageUtil.createFile(UserInfoNewActivity.this, DIRPATH);
                    if (tempFile != null) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfonew);
        // Created before initview so the upload flows can reuse it. Its message text is set again
        // before each show.
        dialog = new CustomDialog(this, 220, 160, R.layout.dialog,
                R.style.MyDialogStyle);
        mContext = getApplicationContext();
        ((TextView) dialog.findViewById(R.id.message)).setText("正在上传");
        // initview must run first, because setMsg, initLocationMode and checkServiceRunning all
        // use the views it binds.
        initview();
        // Both setMsg and getGeziMsg deliver their numbers later, so the screen first shows the
        // layout's default texts.
        setMsg();
        initLocationMode();
        getGeziMsg();

        // Aligns the recording switch with the real service state each time the screen is created.
        checkServiceRunning();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_medal_num://成就
                Intent intent = new Intent(UserInfoNewActivity.this, AccomplishActivity.class);
                // setMsg may still be creating mgr2 on its worker thread. A null here just builds
                // another instance.
                if(mgr2==null){
                    mgr2 = new AchievementsManager();
                }
                // The medal list travels as a Serializable extra, so its concrete List type must
                // be serializable.
                intent.putExtra("achievement_list", (Serializable) mgr2.getDefaultMedalBeanList(getApplicationContext()));
                startActivity(intent);
                MobclickAgent.onEvent(mContext, "zl_game_achievement_user");
                break;
            case R.id.rl_country_num://征团
                Intent intent2 = new Intent(UserInfoNewActivity.this, LightmapActivity.class);
                intent2.putExtra("type", "country");
                startActivity(intent2);
                MobclickAgent.onEvent(mContext, "zl_game_country_user");
                break;
            case R.id.rl_city_num://足迹
                Intent intent1 = new Intent(UserInfoNewActivity.this, LightmapActivity.class);
                intent1.putExtra("type", "city");
                MobclickAgent.onEvent(mContext, "zl_game_city_user");
                startActivity(intent1);
                break;
            case R.id.rl_upload://提交足迹
                // upload_fog only shows the chooser; the upload itself starts from the chooser's
                // buttons.
                upload_fog();
                break;
            case R.id.rl_myplace://我的领地
                Intent intent3 = new Intent(this, GameMyGridActivity.class);
                startActivity(intent3);
                MobclickAgent.onEvent(mContext, "zl_game_mygrid_user");
                break;
            case R.id.rl_mybag://格子生涯
                MobclickAgent.onEvent(mContext, "zl_game_gezishengya");
                Intent intent4 = new Intent(this, GameGridHistoryActivity.class);
                startActivity(intent4);
                break;
            // Avatar clicks go straight to the gallery picker. Users logged in through a third
            // party get a toast instead.
            case R.id.iv_avator:
                if (!Config.isThirdLogin(this)) {
                    MobclickAgent.onEvent(mContext, "zl_tuoxiang_user");
                    Intent intent5 = new Intent(Intent.ACTION_PICK, null);
                    intent5.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent5, PHOTO_REQUEST_GALLERY);
                } else {
                    Toast.makeText(UserInfoNewActivity.this,
                            "第三方登陆无法修改头像", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.person_impress:
                CommDataBean bean = new CommDataBean();
                // Throws NumberFormatException if uid is not a plain integer string.
                bean.setUid(Integer.parseInt(uid));
                bean.setUName(Config.getUser(UserInfoNewActivity.this).getName());
                Intent intent5 = new Intent(UserInfoNewActivity.this, MyImpressActivity.class);
                intent5.putExtra("commData", bean);
                startActivity(intent5);
                break;
            case R.id.rl_laxin:
                startActivity(new Intent(UserInfoNewActivity.this, InviteUserActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(UserInfoNewActivity.this, SettingActivity2.class));
                MobclickAgent.onEvent(mContext, "zl_game_setting2");
                break;
            case R.id.rl_common_problem:
                MobclickAgent.onEvent(mContext, "zl_faq");
                Intent intent3s = new Intent(this, FAQActivity.class);
                // FAQActivity receives a "url" extra that selects the page: "1" here and "3" for
                // the rules entry.
                intent3s.putExtra("url", "1");
                startActivity(intent3s);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.rl_game_rude://游戏规则
                MobclickAgent.onEvent(mContext, "zl_game_rule");
                Intent intent3ss = new Intent(this, FAQActivity.class);
                intent3ss.putExtra("url", "3");
                startActivity(intent3ss);
                break;
            case R.id.rl_map_style:
                MobclickAgent.onEvent(mContext, "zl_mapstype");
                startActivity(new Intent(UserInfoNewActivity.this,Setting_mapStyAct.class));
                break;
            case R.id.rl_change_jiaoya:
                MobclickAgent.onEvent(mContext, "zl_jioayao");
                startActivity(new Intent(UserInfoNewActivity.this,ChangeImageActivity.class));
                break;
            case R.id.btn_private_msg:
                // Flips the stored accuracy mode, then redraws btn from the new value.
                toChangeLocationMode();
                break;
            case R.id.btn_recorded:
                // A checked switch means recording is on, so the click asks for confirmation in
                // showDialog. Otherwise recording is switched on at once and the service is
                // started.
                if (btn_recorded.isChecked()) {
                    //正在记录，则点击后会停止记录提示
                    showDialog();
                    MobclickAgent.onEvent(mContext, "zl_stop_recorded");
                } else {
                    // The switch is set checked without waiting for the service to report that it
                    // runs.
                    btn_recorded.setChecked(true);
                    startLocationService(true);
                    MobclickAgent.onEvent(mContext, "zl_start_recorded");
                }
                break;
        }

    }

    /**
     * Looks the service up by its fully qualified class name string and sets the switch to match
     * the answer.
     */
    private void checkServiceRunning() {
        boolean isRunning = CommonUtils.isServiceRunning("com.caltadex.fogmap.service.LocationService", mContext);
        if (isRunning) {
            btn_recorded.setChecked(true);
        } else {
            btn_recorded.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("UserInfoNewActivity", "resultCode = " + resultCode);
        switch (requestCode) {
            // Camera result: the photo was written to tempFile, so the crop starts from that file
            // with a 150-pixel square output.
            case PHOTO_REQUEST_TAKEPHOTO:
                if (tempFile != null) {
                    startPhotoZoom(Uri.fromFile(tempFile), 150);
                    Config.debug("", this.tempFile.getAbsolutePath());
                }
                break;
            // Gallery result: data carries the picked image URI. A null data does nothing.
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    LogUtil.e("UserInfoNewActivity", "上传失败，空的空的空的空的空的空的111111111");
                    startPhotoZoomXiaomi(data.getData(), 150);
                }
                break;
            case PHOTO_REQUEST_CUT:
                LogUtil.e("UserInfoNewActivity", "上传失败，空的空的空的空的空的空的333333");
                // A cancelled or failed crop leaves the current avatar unchanged.
                if (resultCode != RESULT_OK) {
                    break;
                }
                Bitmap bitmap;
                try {
                    // The cropped image is read from uritempFile, not from the returned intent.
                    InputStream in = getContentResolver().openInputStream(uritempFile);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
                        // saveHeadphoto writes the bitmap to tempFile and, when a network is
                        // available, uploads it.
                        saveHeadphoto(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches asset and grid counts for the header. On resCode 200 it shows totleAssets and grid.
     * When grid is empty, the literal "null" or "0", a second request for user info overwrites the
     * asset number with its money field. A reply that cannot be parsed as JSON takes the same
     * second request, while a well-formed non-200 reply changes nothing.
     */
    private void getGeziMsg() {
        OkHttpUtils.post().url("http://api-new.example//api/GetRankList").addParams("uid", Config.getUid2(this)).addParams("type", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG, "fail  " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e(TAG, response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("resCode") == 200) {
                        JSONObject jsonObject = object.getJSONObject("usr");
                        // getInt throws JSONException if totleAssets is missing or not numeric,
                        // which routes control to the fallback request in the catch block.
                        int money = jsonObject.getInt("totleAssets");
                        String grid = jsonObject.getString("grid");
                        TextView tv_asset_num = findViewById(R.id.tv_asset_num);
                        tv_asset_num.setText(String.valueOf(money));
                        TextView tv_grid_num = findViewById(R.id.tv_grid_num);
                        tv_grid_num.setText(String.valueOf(grid));
                        // Example: grid "0" keeps "0" in the grid view, but the asset number is
                        // replaced by money from the user-info reply.
                        if (TextUtils.isEmpty(grid) || grid.equals("null") || grid.equals("0")) {
                            OkHttpUtils.post().url("http://api-new.example/api/GetUserInfo").addParams("uid", Config.getUid2(UserInfoNewActivity.this)).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        // A non-200 reply here leaves the rank reply's asset value
                                        // on screen.
                                        if (object.getInt("resCode") == 200) {
                                            int money = object.getInt("money");
                                            TextView tv_asset_num = findViewById(R.id.tv_asset_num);
                                            tv_asset_num.setText("" + money);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure falls back to the same user-info request, so the asset
                    // number can still appear when the rank reply is malformed.
                    e.printStackTrace();
                    LogUtil.e("TAG", e.getMessage());
                    OkHttpUtils.post().url("http://api-new.example/api/GetUserInfo").addParams("uid", Config.getUid2(UserInfoNewActivity.this)).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getInt("resCode") == 200) {
                                    int money = object.getInt("money");
                                    TextView tv_asset_num = findViewById(R.id.tv_asset_num);
                                    tv_asset_num.setText("" + money);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Maps the stored accuracy mode to the switch: 1 is checked, while 0 and any other value are
     * unchecked. It also records an analytics event on every call, including the refresh from
     * toChangeLocationMode.
     */
    private void initLocationMode() {
        MobclickAgent.onEvent(mContext, "zl_qiehuanxingnengmoshi");
        int mode = Config.getLocationAccuracyMode(getApplicationContext());
        if (mode == 0) {
            btn.setChecked(false);
        } else if (mode == 1) {
            btn.setChecked(true);
        } else {
            btn.setChecked(false);
        }
        btn.setOnClickListener(UserInfoNewActivity.this);
    }

    /**
     * Toggles between mode 0 and mode 1: it saves the new mode, sends the matching action to
     * LocationService and shows an explanation dialog. A stored mode other than 0 or 1 changes
     * nothing, and the final refresh then shows the switch unchecked.
     */
    private void toChangeLocationMode() {
        int mode = Config.getLocationAccuracyMode(getApplicationContext());
        if (mode == 0) {//低耗电 ，正常模式
            MobclickAgent.onEvent(mContext, "home_high_battery");
            Intent intent = new Intent(UserInfoNewActivity.this, LocationService.class);
            intent.setAction("com.caltadex.service.HIGE_ACCURACY");
            // In this branch the mode is saved before the service is started, and in the other
            // branch after; either way both happen before the refresh at the end.
            Config.setLocationAccuracyMode(getApplicationContext(), 1);
            startService(intent);
            new AlertDialog.Builder(this).setTitle("高性能模式").setMessage("此模式下会绘制更完美的迷雾路径，GPS的使用和耗电量会相对增加。").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        } else if (mode == 1) {//高耗电，高精度 模式
            MobclickAgent.onEvent(mContext, "home_normal_battery");
            Intent intent = new Intent(UserInfoNewActivity.this, LocationService.class);
            intent.setAction("com.caltadex.service.LOW_ACCURACY");
            startService(intent);
            Config.setLocationAccuracyMode(getApplicationContext(), 0);
            new AlertDialog.Builder(this).setTitle("平衡模式").setMessage("此模式下会绘制默认的迷雾路径，相对降低GPS的使用及电量的消耗。").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        }
        initLocationMode();// 刷新开关状态
    }

    /**
     * The counts run on a worker thread because they read achievement and visited-city data. The
     * results return to the views through runOnUiThread.
     */
    private void setMsg() {
        // A final array lets the worker write results that the UI runnable, an inner class, then
        // reads.
        final int[] num = new int[3];
        new Thread(new Runnable() {
            @Override
            public void run() {
                mgr2 = new AchievementsManager();
                // 1. 勋章
                List<AccomplishBean> datas = mgr2.getDefaultMedalBeanList(getApplication());
                int medal_count = 0;
                for (AccomplishBean bb : datas) {
                    // A medal counts as earned only when its percentage is at least 1, so 0.99
                    // does not count.
                    if (bb.getPercentage() >= 1) {
                        medal_count += 1;
                    }
                }
                num[0] = medal_count;
                // 2.征团
                List<CountryBean> datas2 = mgr2.getContinents();
                // Only the entry titled 全世界 is used, and the size of its placeGone list becomes
                // the country count. If no entry matches, num[1] stays 0; if several match, the
                // last one wins.
                for (int z1 = 0 ;z1 < datas2.size() ; z1++){
                    CountryBean bean = datas2.get(z1);
                    if(bean.getTitle().equals("全世界")){
                        List<String> list = bean.getPlaceGone();
                        num[1] = list.size();
                    }
                }
                // 3. 足迹
                String[] city_names = {"北京", "上海", "天津", "重庆", "石家庄", "唐山",
                        "承德", "邯郸", "邢台", "保定", "张家口", "秦皇岛", "沧州", "廊坊",
                        "衡水", "太原", "大同", "朔州", "长治", "晋城", "阳泉", "忻州", "吕梁",
                        "晋中", "临汾", "运城", "呼和浩特", "包头", "乌海", "赤峰", "呼伦贝尔",
                        "通辽", "乌兰察布", "鄂尔多斯", "巴彦淖尔", "锡林郭勒盟", "阿拉善盟",
                        "兴安盟", "沈阳", "大连", "铁岭", "抚顺", "本溪", "丹东", "锦州",
                        "营口", "阜新", "辽阳", "盘锦", "鞍山", "朝阳", "葫芦岛", "长春", "吉林市",
                        "白城", "辽源", "通化", "白山", "四平", "松原", "延边朝鲜族自治州", "哈尔滨",
                        "大庆", "牡丹江","佳木斯", "齐齐哈尔", "伊春", "鸡西", "鹤岗", "双鸭山",
                        "七台河", "绥化", "黑河", "大兴安岭地区", "南京", "苏州", "扬州", "常州",
                        "无锡", "南通", "连云港", "淮安", "盐城", "徐州", "镇江", "泰州", "宿迁",
                        "杭州", "绍兴", "嘉兴", "宁波", "湖州", "温州", "金华", "衢州", "台州",
                        "丽水", "舟山", "合肥", "黄山", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵",
                        "安庆", "芜湖", "阜阳", "宿州", "滁州", "六安", "宣城", "池州", "亳州",
                        "福州", "厦门", "泉州", "莆田", "漳州", "龙岩", "三明", "南平", "宁德",
                        "南昌", "赣州", "宜春", "吉安", "上饶", "抚州", "九江", "景德镇", "萍乡",
                        "新余", "鹰潭", "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁",
                        "泰安", "威海", "日照", "滨州", "德州", "聊城", "临沂", "菏泽", "莱芜", "郑州",
                        "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌",
                        "漯河", "三门峡", "商丘", "周口", "驻马店", "南阳", "信阳", "武汉", "黄石",
                        "十堰", "荆州", "宜昌", "襄阳", "鄂州", "荆门", "黄冈", "孝感", "咸宁",
                        "随州", "恩施土家族苗族自治州", "长沙", "株洲", "湘潭", "衡阳", "邵阳",
                        "岳阳", "张家界", "益阳", "常德", "娄底", "郴州", "永州", "怀化",
                        "湘西土家族苗族自治州", "广州", "深圳", "珠海", "汕头", "佛山", "韶关",
                        "湛江", "肇庆", "江门", "茂名", "惠州", "梅州", "汕尾", "河源", "阳江",
                        "清远", "东莞", "中山", "潮州", "揭阳", "云浮", "南宁", "柳州", "桂林",
                        "梧州", "北海", "崇左", "来宾", "贺州", "玉林", "百色", "河池", "钦州",
                        "防城港", "贵港", "海口", "三亚", "三沙", "儋州", "成都", "绵阳", "自贡",
                        "攀枝花", "泸州", "德阳", "广元", "遂宁", "内江", "乐山", "资阳", "宜宾", "南充",
                        "达州", "雅安", "广安", "巴中", "眉山", "阿坝藏族羌族自治州",
                        "甘孜藏族自治州", "凉山彝族自治州", "贵阳", "六盘水", "遵义", "铜仁", "毕节",
                        "安顺", "黔东南苗族侗族自治州", "黔南布依族苗族自治州", "黔西南布依族苗族自治州",
                        "昆明", "昭通", "曲靖", "玉溪", "普洱", "保山", "丽江", "临沧",
                        "楚雄彝族自治州", "红河哈尼族彝族自治州", "文山壮族苗族自治州",
                        "西双版纳傣族自治州", "大理白族自治州", "德宏傣族景颇族自治州",
                        "怒江傈僳族自治州", "迪庆藏族自治州", "拉萨", "日喀则", "昌都", "林芝",
                        "山南", "那曲", "阿里地区", "西安", "铜川", "宝鸡", "咸阳", "渭南",
                        "汉中", "安康", "商洛", "延安", "榆林", "兰州", "嘉峪关", "金昌", "白银",
                        "天水", "酒泉", "张掖", "武威", "定西", "陇南", "平凉", "庆阳",
                        "临夏回族自治州", "甘南藏族自治州", "西宁", "海东", "海南藏族自治州",
                        "海北藏族自治州", "海西蒙古族藏族自治州", "黄南藏族自治州", "果洛藏族自治州",
                        "玉树藏族自治州", "银川", "石嘴山", "吴忠", "固原", "中卫", "乌鲁木齐",
                        "克拉玛依", "吐鲁番", "哈密", "伊犁哈萨克自治州", "博尔塔拉蒙古自治州",
                        "昌吉回族自治州", "巴音郭楞蒙古自治州", "克孜勒苏柯尔克孜自治州", "和田地区",
                        "阿克苏地区", "喀什地区", "塔城地区", "阿勒泰地区", "台湾", "香港", "澳门"};
                // list3 holds the fixed city names for lookup, and city_names_1 collects the
                // visited entries found in it.
                ArrayList<String> list3 = new ArrayList<String>();
                ArrayList<String> city_names_1 = new ArrayList<String>();
                Collections.addAll(list3, city_names);
                // 原征服城市
                VisitedHelper helper = new VisitedHelper(getApplicationContext());
                // Visited names for uid; entries that are not in the fixed list are dropped below.
                List<String> list2 = helper.getVisited1(uid);
                city_names_1.clear();
                for (int z1 = 0; z1 < list2.size(); z1++) {
                    String temp = list2.get(z1);
                    // contains scans the list linearly, and duplicates in list2 are each counted:
                    // visited [北京, 北京, Paris] gives 2.
                    if (list3.contains(temp)) {
                        city_names_1.add(temp);
                    }
                }
                list3.clear();
                num[2] = city_names_1.size();//足迹
                // Views may only be touched on the UI thread, hence runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_medal.setText(""+num[0]);
                        tv_country_num.setText(""+num[1]);
                        tv_city_num.setText(""+num[2]);
                    }
                });
            }
        }).start();
    }

    /**
     * Refreshes the name every time the screen returns to the front, so a name changed on another
     * screen appears without recreating the activity.
     */
    protected void onResume() {
        super.onResume();
        TextView tv_name = (TextView)findViewById(R.id.tv_name);
        tv_name.setText(Config.getUser(getApplicationContext()).getName());
    }

    private void initview() {
        // This uid comes from the Config instance, while other places read the id from the stored
        // User or from getUid2.
        uid = Config.getInstance().getUid(getApplicationContext());
        // area and progress come from the launching intent; a missing progress defaults to 0.
        String area = getIntent().getStringExtra("area");
        String level = Config.getLevel(getApplicationContext());
        String avatar = Config.getUser(getApplicationContext()).getAvatar();
        circleImageView = (CircleImageView) findViewById(R.id.iv_avator);
        // Glide loads the avatar URL asynchronously into the circular view.
        Glide.with(UserInfoNewActivity.this).load(avatar).into(circleImageView);
        Button button = (Button) findViewById(R.id.btn_recorded);
        TextView area_text = (TextView) findViewById(R.id.tv_area);
        area_text.setText(area);
        TextView tv_level = (TextView) findViewById(R.id.tv_level);
        tv_level.setText("LV   " + level);
        int progress = getIntent().getIntExtra("progress", 0);
        ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
        pb.setProgress(progress);

        btn = (SwitchButton) findViewById(R.id.btn_private_msg);
        tv_medal = (TextView) findViewById(R.id.tv_medal_num);
        tv_country_num = (TextView) findViewById(R.id.tv_country_num);
        tv_city_num = (TextView) findViewById(R.id.tv_city_num);
        findViewById(R.id.rl_medal_num).setOnClickListener(UserInfoNewActivity.this);
        findViewById(R.id.rl_country_num).setOnClickListener(UserInfoNewActivity.this);
        findViewById(R.id.rl_city_num).setOnClickListener(UserInfoNewActivity.this);
        findViewById(R.id.rl_upload).setOnClickListener(UserInfoNewActivity.this);
        findViewById(R.id.rl_myplace).setOnClickListener(UserInfoNewActivity.this);
        findViewById(R.id.rl_mybag).setOnClickListener(UserInfoNewActivity.this);
        findViewById(R.id.person_impress).setOnClickListener(UserInfoNewActivity.this);
        circleImageView.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.rl_game_rude).setOnClickListener(this);
        findViewById(R.id.rl_common_problem).setOnClickListener(this);
        findViewById(R.id.rl_map_style).setOnClickListener(this);
        findViewById(R.id.rl_change_jiaoya).setOnClickListener(this);
        findViewById(R.id.rl_laxin).setOnClickListener(this);

        // btn_recorded holds the btn_location_recorded switch, while the click listener below is
        // attached to the btn_recorded button. onClick reads the switch's state.
        btn_recorded = (SwitchButton) findViewById(R.id.btn_location_recorded);
        button.setOnClickListener(this);
    }

    /**
     * Shows a chooser dialog sized to three quarters of the screen width. Its buttons start a
     * whole-history upload (upload(0)) or a new-data-only upload (upload(1)), or cancel.
     */
    private void upload_fog() {
        final Dialog dialog = new Dialog(this,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = View.inflate(getApplicationContext(),
                R.layout.me_setting_upload, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params1 = (dialog).getWindow()
                .getAttributes();
        // Integer math divides before it multiplies: 1080 px gives 1080 / 4 * 3 = 810, and 1081 px
        // also gives 810.
        params1.width = metrics.widthPixels / 4 * 3;
        (dialog).getWindow().setAttributes(params1);
        view.findViewById(R.id.btn_alldata).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chooser is dismissed first. The shared progress dialog is then shown
                        // until upload_peace reaches an end state.
                        dialog.dismiss();
                        ((TextView) UserInfoNewActivity.this.dialog
                                .findViewById(R.id.message)).setText("数据上传中，请耐心等待");
                        UserInfoNewActivity.this.dialog.show();
                        MobclickAgent.onEvent(UserInfoNewActivity.this.mContext, "rl_upload_all_fog");
                        upload(0);
                    }

                });
        // New-data mode passes 1 to upload.
        view.findViewById(R.id.btn_notuploaddata).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        ((TextView) UserInfoNewActivity.this.dialog
                                .findViewById(R.id.message)).setText("数据上传中，请耐心等待");
                        UserInfoNewActivity.this.dialog.show();
                        MobclickAgent.onEvent(UserInfoNewActivity.this.mContext, "rl_upload_new_fog");
                        upload(1);
                    }
                });

        view.findViewById(R.id.btn_cancle).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds the chunk list off the UI thread, then starts the chunk chain on the UI thread. Type
     * 0 takes every stored position through getAllPosition5000, and type 1 asks DBUtils for the
     * positions it selects for the user. Any other type leaves the list empty.
     */
    private void upload(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local uid, read from the stored User, shadows the field.
                String uid = Config.getUser(getApplicationContext()).getUid();
                ArrayList<String> list = new ArrayList<String>();
                if (type == 0) {
                    list = getAllPosition5000();
                } else if (type == 1) {
                    list = DBUtils.getPositionPice_Config(uid, getApplicationContext());
                }
                final ArrayList<String> finalList = list;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getAllPosition5000 returns null when no position qualifies, so both null
                        // and an empty list mean there is nothing to send.
                        if (finalList != null && finalList.size() > 0) {
                            Test.writeToFileAutoSavedLogPosition("个人中心上传" + type + "     开始" + DateUtils.getDate_yyyy_MM_dd());
                            // Chunk numbers start at 1; upload_peace converts them to list
                            // indices.
                            upload_peace(finalList, 1);
                        } else {
                            // 没有新数据要上传，说明距离上次上传之后没有新的轨迹数据
                            if (type == 1) {
                                Config.setLastUploadTime(getApplicationContext(), System.currentTimeMillis() / 1000);
                                Config.setLastUploadTimeNewFog(getApplicationContext(), System.currentTimeMillis() / 1000);
                            }
                            Toast.makeText(getApplicationContext(), "没有新数据可上传", Toast.LENGTH_SHORT).show();
                            UserInfoNewActivity.this.dialog.dismiss();
                        }
                    }
                });

                // Runs on the worker thread right after the UI runnable is posted, whether or not
                // the chunk upload later succeeds.
                syncCehngjiu();
            }
        }).start();
    }


    /**
     * Sends the visited cities not yet uploaded as one comma-joined list. When the server replies
     * with result "1", the helper's updateFlag is called. A null or empty list sends nothing, and
     * network errors are ignored.
     */
    private void syncCehngjiu() {
        final User user = Config.getUser(this);
        final VisitedHelper visitedHelper = new VisitedHelper(
                getApplicationContext());
        List<String> cityList = visitedHelper.getNotUpload(uid);
        if (cityList != null && !cityList.isEmpty()) {
            StringBuilder citySb = new StringBuilder();
            Iterator<String> it = cityList.iterator();
            while (it.hasNext()) {
                citySb.append(it.next());
                citySb.append(",");
            }
            String citys = citySb.toString();
            // Removes the trailing comma: [A, B] builds "A,B," and becomes "A,B". The list is
            // non-empty here, so a comma is always present.
            citys = citys.substring(0, citys.toString().lastIndexOf(","));
            Test.writeToFileAutoSaved("城市数据上传 ：" + citys + DateUtils.getFormatTime());

            // 同步成就
            OkHttpUtils.post().url("http://api.example/achievement/save")
                    .addParams("imei", Config.getDeviceId(getApplicationContext()))
                    .addParams("token", user.getToken())
                    .addParams("platform", "android")
                    .addParams("cityname", citys)
                    .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!StringUtils.isNullOrEmpty(response)) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (obj.getString("result").equals("1")) {
                                        visitedHelper.updateFlag();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获得一些符合条件的需要上传的轨迹点
     */
    private ArrayList<String> getAllPosition5000() {
        // Loads every position of the current user, normalizes the timestamps to whole seconds and
        // packs the positions into upload strings via StringUtils. It returns null when no
        // position survives.
        final ArrayList<String> finalList;
        ArrayList<Position> ps = new ArrayList<Position>();
        List<Position> list = DBUtils.queryAllPosition(Config.getUser(
                getApplicationContext()).getUid());
        for (Position position : list) {
            String timestamp = position.getTimestamp();

            // Positions with an empty timestamp are skipped.
            if (!TextUtils.isEmpty(timestamp)) {
                // Scientific notation is expanded to an integer and cut to its first 10 digits:
                // "1.6E12" becomes 1600000000000, then 1600000000.
                if (timestamp.contains("E")) {
                    timestamp = new BigDecimal(timestamp).toBigInteger().toString();
                    if (timestamp.length() > 10) {
                        timestamp = timestamp.substring(0, 10);
                    }
                }
                try {
                    // Timestamps below 1104508800 are replaced by the current time in seconds,
                    // computed as milliseconds times 0.001 and then truncated. Text that is not an
                    // integer throws here, and that position is left out.
                    if (Long.parseLong(timestamp) < 1104508800) {
                        double a = System.currentTimeMillis();
                        a = a * 0.001;
                        position.setTimestamp("" + ((long) a));
                    }
                    ps.add(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if (!ps.isEmpty()) {
            finalList = StringUtils.getJSONStringListupdate_5000_position(ps);
        } else {
            finalList = null;
        }
        return finalList;
    }

    /**
     * Uploads chunk number serion, counted from 1. On a resCode 200 reply it calls itself from the
     * callback with serion + 1, so chunks go out strictly one after another. Example with 3
     * chunks: serion 1, 2 and 3 send indices 0, 1 and 2, and serion 4 exceeds the size and
     * finishes. A network error, a non-200 code or an unparsable reply stops the chain and
     * dismisses the dialog.
     */
    private void upload_peace(final ArrayList<String> finalList, int serion) {
        // Success end: records the upload time in seconds and reports success.
        if (serion > finalList.size()) {
            dialog.dismiss();
            Config.setLastUploadTime(getApplicationContext(), System.currentTimeMillis() / 1000);
            Config.setLastUploadTimeNewFog(getApplicationContext(), System.currentTimeMillis() / 1000);
            Test.writeToFileAutoSavedLogPosition("个人中心上传结束" + DateUtils.getDate_yyyy_MM_dd());
            Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked before each chunk; a uid of 0 or less stops before any request is sent.
        if (Integer.parseInt(uid) <= 0) {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "请登录后再上传", Toast.LENGTH_SHORT).show();
            return;
        }
        // serion - 1 maps the 1-based chunk number to the list index.
        String data = finalList.get(serion - 1);
        OkHttpUtils.post().url("http://api-new.example/api/FogUpload").addParams("uid", Config.getUid2(this)).addParams("data", data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("TAG", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("resCode") == 200) {
                        // The next chunk is requested before the log line, from inside this
                        // callback.
                        upload_peace(finalList, serion + 1);
                        LogUtil.e("TAG", "上传成功第" + serion + "段数据");
                    } else {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Opens the login screen when the stored uid is "-1". Otherwise it opens a bottom-anchored
     * dialog offering camera, gallery or cancel. A null user does nothing.
     */
    private void showHead() {
        User user = Config.getUser(this);
        if (user != null) {
            Config.debug(TAG, user.getUid());
            if (user.getUid().equals("-1")) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("flag", "setting");
                startActivity(intent);
                // The network check runs after login has started and only adds a toast.
                if (!Config.checkNetwork(UserInfoNewActivity.this)) {
                    Toast.makeText(UserInfoNewActivity.this,
                            "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    final Dialog dialog = new Dialog(UserInfoNewActivity.this,
                            R.style.customAlertDialog);
                    View view = LayoutInflater.from(UserInfoNewActivity.this)
                            .inflate(R.layout.pop, null);
                    // The button fields must be assigned before setDialogListener, which attaches
                    // listeners to them.
                    cameraBtn = (Button) view.findViewById(R.id.camerabtn);
                    photoBtn = (Button) view.findViewById(R.id.photobtn);
                    cancelBtn = (Button) view.findViewById(R.id.cancelbtn);
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setWindowAnimations(R.style.pop_anim); // 添加动画
                    dialogWindow.setGravity(Gravity.BOTTOM); // 让dialog显示在底层底层
                    setDialogListener(dialog);
                    dialog.setContentView(view);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setDialogListener(final Dialog dialog) {
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Message msg = new Message();
                msg.what = 1;
                // The camera capture is handed to the handler, which waits 250 ms, prepares
                // tempFile and launches the camera.
                handler.sendMessage(msg);
            }
        });
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Crops a picked image to a size-by-size square and has the crop activity write a JPEG named
     * small.jpg under the external storage directory. The URI is kept in uritempFile for
     * onActivityResult.
     */
    private void startPhotoZoomXiaomi(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");// 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);// 输出图片大小
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // Built as a file URI under the external storage directory; it must still be readable when
        // the crop returns.
        uritempFile = Uri.parse("file://" + "/" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        LogUtil.e("UserInfoNewActivity", "上传失败，空的空的空的空的空的空的333333");
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    /*
        * 剪切图片
        */
    private void startPhotoZoom(Uri uri, int size) {

        // Requests a square crop of the given image with return-data set, so the crop activity may
        // return the bitmap in the result extras rather than in a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配安卓7.0裁剪报错问题
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /*
    * 提取保存裁剪之后的图片数据，并设置头像部分的View
    */
    private void setPicToView(Intent picdata) {
        // Takes the cropped bitmap from the "data" extra that return-data produces. A missing
        // bundle or bitmap does nothing.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            if (photo != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
                saveHeadphoto(photo);
            }
        }
    }

    /**
     * 将头像保存在本地
     */
    private void saveHeadphoto(Bitmap photo) {

        FileOutputStream out = null;
        try {
            // Reuses tempFile when it still exists; otherwise a fresh file is created under
            // DIRPATH.
            if (tempFile == null || !tempFile.exists())
                tempFile = ImageUtil.createFile(this, DIRPATH);
            String filename = tempFile.getAbsolutePath();
            out = new FileOutputStream(filename);
            // Writes a quality-100 JPEG before the upload step, because upload_avatar reads this
            // file back.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Offline, the image is still written locally and only a failure toast is shown.
            Boolean netType = Config.checkNetwork(this);
            if (netType) {
                LogUtil.e("UserInfoNewActivity", "上传失败，空的空的空的空的空的空的111111111");
                upload_avatar();
            } else {
                ToastUtil.creatToast(this, "上传头像失败").show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the shared dialog field with a new progress dialog, reads tempFile in full, and
     * posts it base64-encoded with the token, uid and device id. On result "1" it notifies the
     * server via noteNet, shows the returned avatar URL and saves a new User that copies the old
     * fields with that URL. Otherwise it toasts the server's error text.
     */
    private void upload_avatar() throws FileNotFoundException {
        dialog = new CustomDialog(this, 220, 160, R.layout.dialog,
                R.style.MyDialogStyle);
        ((TextView) dialog.findViewById(R.id.message)).setText("正在上传");
        dialog.show();

        RequestParams params = new RequestParams();
        params.put("token", Config.getInstance().getToken(this));
        byte[] buff = null;
        try {
            FileInputStream fis = new FileInputStream(tempFile);
            // available() sizes the buffer to the bytes readable without blocking, and a single
            // read fills it. On an IOException, buff stays null.
            buff = new byte[fis.available()];// 创建字节数组
            fis.read(buff);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("uid", Config.getUser(getApplicationContext()).getUid());
        params.put("pic", ImageUtil.encodeToBase64(buff));
        params.put("imei", Config.getDeviceId(this));
        LogUtil.e("图片base64", ImageUtil.encodeToBase64(buff));
        HttpRestClient.post("http://api.example/user/upload_avatar", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        LogUtil.e("图片base64----", responseString);
                        try {
                            if (!StringUtils.isNullOrEmpty(responseString)) {
                                JSONObject obj = new JSONObject(responseString);

                                String result = obj.getString("result");
                                String eror = obj.getString("error");
                                if (result.equals("1")) {
                                    noteNet();
                                    JSONObject obj2 = obj.getJSONObject("data");
                                    String imaUrl = obj2.getString("avatar");

                                    Glide.with(UserInfoNewActivity.this).load(imaUrl).into(circleImageView);

                                    User user = Config.getUser(UserInfoNewActivity.this);
                                    // Only the fields copied here reach the saved User; any other
                                    // field of the old user is not carried over.
                                    User user1 = new User();
                                    user1.setAvatar(imaUrl);
                                    user1.setUid(user.getUid());
                                    user1.setArea(user.getArea());
                                    user1.setName(user.getName());
                                    user1.setPhone(user.getPhone());
                                    user1.setLevel(user.getLevel());
                                    user1.setToken(user.getToken());
                                    user1.setDistance(user.getDistance());
                                    user1.setHour(user.getHour());
                                    user1.setRanking(user.getRanking());
                                    Config.saveUser(UserInfoNewActivity.this, user1);
                                    Toast.makeText(UserInfoNewActivity.this,
                                            "上传头像成功", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                } else {

                                    ToastUtil.creatToast(UserInfoNewActivity.this,
                                            eror).show();
                                }
                                // Dismissed on every outcome, including after the success branch
                                // has already dismissed it.
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // On a request failure the progress dialog closes and only a log entry
                        // remains.
                        dialog.dismiss();
                        LogUtil.e("图片base64----", responseString + "        " + throwable.getMessage());
                    }
                });

    }

    /**
     * 更换头像通知服务器
     */
    private void noteNet() {
        // A fire-and-forget GET telling the server that the avatar changed; the reply and any
        // error are only logged.
        OkHttpUtils.get().url("http://api-new.example//api/ChangeAvatarAlready").addParams("uid", Config.getUid2(this)).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e(TAG, response);
            }
        });
    }

    /**
     * Only true sends the LOCATION action; false does nothing.
     */
    private void startLocationService(boolean isStartLocation) {
        if (isStartLocation) {
            Intent intent = new Intent(UserInfoNewActivity.this, LocationService.class);
            intent.setAction("com.caltadex.service.LOCATION");
            startService(intent);
        }
    }

    /**
     * Confirmation dialog for stopping recording, sized to three quarters of the screen width like
     * the upload chooser.
     */
    private void showDialog() {
        // Inside this method, the local view named dialog shadows the progress-dialog field.
        View dialog = getLayoutInflater().inflate(R.layout.jilu_dialog, null);
        final AlertDialog jilu_dialog = new AlertDialog.Builder(this).create();
        jilu_dialog.setView(dialog);
        jilu_dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params1 = (jilu_dialog).getWindow()
                .getAttributes();
        params1.width = metrics.widthPixels / 4 * 3;
        (jilu_dialog).getWindow().setAttributes(params1);
        dialog.findViewById(R.id.jilu_OK).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            jilu_dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Stops LocationService, unchecks the switch and stores the stopped
                        // status. setDingwei receives true here and false on cancel.
                        Intent intent = new Intent(UserInfoNewActivity.this, LocationService.class);
                        intent.setAction("com.woldelu.service.STOP_LOCATION");
                        stopService(intent);
                        btn_recorded.setChecked(false);
                        Config.setStatus(UserInfoNewActivity.this, false);
                        Config.getInstance().setDingwei(UserInfoNewActivity.this, true);
                    }
                });
        dialog.findViewById(R.id.jilu_canle).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            jilu_dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Cancel leaves the service and the switch as they were.
                        Config.getInstance().setDingwei(UserInfoNewActivity.this, false);
                    }
                });
    }

}
