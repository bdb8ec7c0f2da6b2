/*
 * Runs a task center screen with a seven-day sign-in row, a daily task list and an achievement
 * list, all filled from HTTP calls to a task server. Each onResume calls initData, which starts
 * the sign-in, daily task and achievement requests at the same time. The task and achievement
 * requests each chain a second, per-user status request, and the five completions set the five net
 * flags. isCanNetClick hides the blocking overlay and loading dialog once all five flags are set.
 * Adapter callbacks and returning screens grant gold, mark tasks done, start reward videos,
 * sharing or the map, or request a fragment whose popup can open the treasure screen.
 */
package com.caltadex.fogmap.quanmin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.android.tu.loadingdialog.LoadingDailog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.RewardVideoAdActivity;
import com.caltadex.fogmap.activity.TreasureActivity;
import com.caltadex.fogmap.adapter.game.AccomplishmentAdapter;
import com.caltadex.fogmap.adapter.game.DailyTaskAdapter;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.PatchTongYong;
import com.caltadex.fogmap.bean.RespOnePatch;
import com.caltadex.fogmap.bean.quanmin.AccomplishmentBean;
import com.caltadex.fogmap.bean.quanmin.DailyTaskBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.GetSuiPianPop;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ShareSDKUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyTaskActivity extends Activity{
    private static final String TAG="DailyTaskActivity";
    private ListView lv_dailytask;//每日任务列表控件
    /**
     * tv_sign is the sign-in button; tv_sign1 to tv_sign7 are the day circles that setSignView
     * greys out for each day of the current streak.
     */
    private TextView tv_sign,tv_sign2,tv_sign3,tv_sign4,tv_sign5,tv_sign6,tv_sign7,tv_sign1;//签到控件
    private ListView lv_accomplishment;//成就列表控件
    private DailyTaskAdapter dailyTaskAdapter;//每日任务适配器
    private AccomplishmentAdapter accomplishmentAdapter;//成就适配器
    /**
     * Holds the most recent parsed GetDailyTasks response; it is replaced on every refresh of the
     * task list.
     */
    private DailyTaskBean dailyTaskBean;
    private String uid;//uid
    private double currLat,currLng;//当前的位置
    /**
     * Set from the "continuation" field in setData; toSingUp greys one circle more than this after
     * a successful sign-in.
     */
    private int now_sign_num=0;//当前连续签到天数
    /**
     * btn_notclick is shown and hidden by the adapters' NotClick and Click callbacks.
     * btn_notclick_2 blocks the screen until every initial request has finished.
     */
    private Button btn_notclick,btn_notclick_2;//不可点击的按钮
    private RelativeLayout rl_accomplishment;
    private View line;

    /**
     * Set just before a task action starts, so that onActivityResult and setDailyTaskStatus know
     * which task id to report when the video screen returns.
     */
    private int selectDailyTaskID;//所选任务ID
    /**
     * The flags stand for sign-in info, task list, task status, achievement list and achievement
     * status, in that order. They are only ever set to true, so once all five are set the overlay
     * stays hidden on later refreshes.
     */
    private boolean net1=false,net2=false,net3=false,net4=false,net5=false;//是否网络请求都完成
    private int ResultCode_Game_Share=11;//游戏页面请求码
    /**
     * Passed to setResult when task 2 closes this screen, so the calling map screen can tell that
     * a fog action was requested.
     */
    private int ResultCode_Fog_Share=12;//迷雾页面请求码
    private int ResultCode_Ranking=13;
    /**
     * Shown in onCreate and dismissed by isCanNetClick once all five requests have reported back.
     */
    private LoadingDailog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily_task);

        // Views must be bound before the dialog, the listeners or any network callback touches
        // them.
        initView();
        // The dialog must exist before onResume starts requests, because every request callback
        // ends in isCanNetClick, which dismisses it.
        dialog=new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        dialog.show();
        initListener();

        Intent intent=getIntent();
        // Missing extras default to 0. These coordinates are only forwarded to GetOnePatch and
        // TreasureActivity.
        currLat=intent.getDoubleExtra("currLat",0);
        currLng=intent.getDoubleExtra("currLng",0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate reloads sign-in, task and achievement state
        // whenever the user comes back from the video, map or treasure screens.
        initData();
    }

    private void initData(){
        // The uid from the stored user object goes only to the adapters; the requests themselves
        // use Config.getUid2.
        uid= Config.getUser(getApplicationContext()).getUid();
        //获取签到信息
        getSignMsg();
        //获取每日任务列表
        getDailyTaskList();
        //获取成就列表
        getAccomplishment();
    }

    //获取成就列表
    private void getAccomplishment(){
        // Fetches the achievement definitions first, then the per-user status for them. net4 marks
        // the first request done. net5 marks the second one done, or is set directly when the
        // second is skipped because the list is empty or the response code is not 200.
        OkHttpUtils.get().url("http://taskserver.example/api/GetAchievement")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG,"fail_get   "+e.getMessage());
                net4=true;
                isCanNetClick();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e(TAG,"accomplishment   "+response);
                net4=true;
                isCanNetClick();
                Gson gson=new Gson();
                // The response is mapped into AccomplishmentBean with Gson; only resCode 200
                // proceeds to building the list.
                AccomplishmentBean accomplishmentBean=gson.fromJson(response, AccomplishmentBean.class);
                if (accomplishmentBean.getResCode() == 200) {
                    final List<AccomplishmentBean.DataBean> list = accomplishmentBean.getData();
                    // With no achievements, the list, its title bar and the divider are hidden.
                    // net5 is set here because no status request will follow.
                    if (list==null||list.size()==0){
                        lv_accomplishment.setVisibility(View.INVISIBLE);
                        rl_accomplishment.setVisibility(View.INVISIBLE);
                        line.setVisibility(View.INVISIBLE);
                        net5=true;
                        isCanNetClick();
                        return;
                    }
                    accomplishmentAdapter = new AccomplishmentAdapter(list,uid,DailyTaskActivity.this);
                    // Claiming a reward grants the gold and then reloads the whole achievement
                    // section, which builds a fresh adapter and a fresh status request. Click and
                    // NotClick toggle the btn_notclick overlay for the adapter.
                    accomplishmentAdapter .setIsCanClickListener(new AccomplishmentAdapter.IsCanClickListener() {
                        @Override
                        public void GetGold(int money) {
                            //金币赠送
                            getGold(money);
                            //更新成就列表
                            getAccomplishment();
                        }

                        @Override
                        public void Click() {
                            btn_notclick.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void NotClick() {
                            btn_notclick.setVisibility(View.VISIBLE);
                        }

                    });
                    lv_accomplishment.setAdapter(accomplishmentAdapter);

                    // The status is written into the same list objects the adapter already holds;
                    // setData at the end pushes the updated list to the adapter.
                    OkHttpUtils.get().url("http://taskserver.example/api/GetAchievementForUser")
                            .addParams("uid",Config.getUid2(DailyTaskActivity.this))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtil.e(TAG,"fail_get   "+e.getMessage());
                            net5=true;
                            isCanNetClick();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.e(TAG,"accomplish_status   "+response);
                            net5=true;
                            isCanNetClick();
                            try {
                                JSONObject object=new JSONObject(response);
                                int resCode=object.getInt("resCode");
                                if (resCode==200){
                                    int buyTotal=0,saleTotal=0,gridTotal=0,leijiTotal=0;
                                    String data=object.getString("data");
                                    JSONObject ob_msg=new JSONObject(data);
                                    // The keys of the data object are read dynamically because it
                                    // mixes achievement ids with named counter fields.
                                    JSONArray name_array=ob_msg.names();//裡面Object的key array

                                    // For each key, every achievement is checked. A numeric key
                                    // equal to an achievement id stores its value as that
                                    // achievement's status, as a string.
                                    for (int i=0;i<name_array.length();i++){
                                        String key= (String) name_array.get(i);

                                        for (AccomplishmentBean.DataBean bean : list){
                                            if (key.equals(""+bean.getId())){//對應到的任務ID
                                                bean.setStatus(ob_msg.getString(key));//狀態
                                            }
                                            // The named counter checks sit inside the
                                            // per-achievement loop, so each counter is handed to
                                            // the adapter once per achievement with the same
                                            // value. For example, three achievements and
                                            // "buyTotle":5 give three setBuyTotal(5) calls.
                                            if (key.equals("buyTotle")){//验证已买的地块个数
                                                buyTotal=ob_msg.getInt(key);
                                                accomplishmentAdapter.setBuyTotal(buyTotal);
                                            }
                                            if (key.equals("saleTotle")){//验证已卖的地块个数
                                                saleTotal=ob_msg.getInt(key);
                                                accomplishmentAdapter.setSaleTotal(saleTotal);
                                            }
                                            if (key.equals("gridTotle")){//验证本平台gridid个数
                                                gridTotal=ob_msg.getInt(key);
                                                accomplishmentAdapter.setGridTotal(gridTotal);
                                            }
                                            if (key.equals("limit5")){//验证成功下载地图包总次数
                                                // limit5 is an object of counters, and the largest
                                                // of its values is taken as the progress. For
                                                // example, {"a":2,"b":7} gives leijiTotal 7. Values
                                                // start from 0, so all-negative values leave it at
                                                // 0.
                                                JSONObject object1=ob_msg.getJSONObject("limit5");
                                                JSONArray names=object1.names();
                                                for (int j=0;j<names.length();j++){
                                                    String objName= (String) names.get(j);
                                                    int value=object1.getInt(objName);
                                                    if (value>leijiTotal){//取大者，成就类型进度
                                                        leijiTotal=value;
                                                    }
                                                }
                                                accomplishmentAdapter.setLeijiTotal(leijiTotal);
                                            }
                                        }
                                    }
                                    accomplishmentAdapter .setData(list);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG,"accomplish_exception   "+e.getMessage());
                            }
                        }
                    });
                } else {
                    net5=true;
                    isCanNetClick();
                }
            }
        });
    }

    //设置每日任务为已完成
    private void setDailyTaskStatus(String add_gold){
        // Reports selectDailyTaskID with the given status for the current user and reloads the
        // daily task list on success. Failures are ignored, so the list then keeps its previous
        // state.
        OkHttpUtils.post().url("http://taskserver.example//api/SetDailyTasksForUser")
                .addParams("uid",Config.getUid2(this))
                .addParams("tid",""+selectDailyTaskID)
                .addParams("status",add_gold)//领取奖励
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                //更新每日任务列表
                getDailyTaskList();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is dropped even when the result code matches, so the video
        // screen must return data to count.
        if (data==null){
            return;
        }
        // Request code 200 is used for every reward video launch in needToDo. Tasks 3 and 6 report
        // status "1", while task 7 reports an empty status. Any other selected task is ignored.
        if (requestCode==200&&resultCode==200){
            switch (selectDailyTaskID){
                case 3:
                    setDailyTaskStatus("1");
                    break;
                case 6:
                    setDailyTaskStatus("1");
                    break;
                case 7:
                    setDailyTaskStatus("");
                    break;
                default:
                    break;
            }
        }
    }

    //获取每日任务列表
    private void getDailyTaskList(){
        // Loads the daily task definitions for new users (isNew=1), then their per-user status.
        // net2 marks the first request done. net3 marks the second one done, or is set directly
        // when the first returns a non-200 code. It is called from initData, after
        // setDailyTaskStatus, and from the adapter's reward callbacks, and each call replaces the
        // adapter.
        OkHttpUtils.get().url("http://taskserver.example/api/GetDailyTasks")
                .addParams("isNew","1")//是否为新手
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                net2=true;
                isCanNetClick();
            }

            @Override
            public void onResponse(String response, int id) {
                net2=true;
                isCanNetClick();
                Gson gson=new Gson();
                dailyTaskBean=gson.fromJson(response, DailyTaskBean.class);
                if (dailyTaskBean.getResCode()==200){
                    final List<DailyTaskBean.DataBean> list=dailyTaskBean.getData();
                    dailyTaskAdapter=new DailyTaskAdapter(list,uid,DailyTaskActivity.this);
                    // Adapter callbacks route user actions back here. GetGold grants money and
                    // reloads the list. Click and NotClick toggle the overlay. GetSuiPian and
                    // needToDo start the task-specific actions.
                    dailyTaskAdapter.setIsCanClickListener(new DailyTaskAdapter.IsCanClickListener() {
                        @Override
                        public void GetGold(int money) {
                            //金币赠送
                            getGold(money);
                            //更新每日任务列表
                            getDailyTaskList();
                        }

                        @Override
                        public void Click() {
                            btn_notclick.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void NotClick() {
                            btn_notclick.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void GetSuiPian(int taskId) {
                            // Only task 6 yields a fragment. It reloads the list and requests a
                            // fragment of type 3, whose popup is shown when it arrives.
                            if (taskId==6){
                                selectDailyTaskID=6;
                                //更新每日任务列表
                                getDailyTaskList();
                                //获取碎片
                                getOneSuipian(3);
                            }
                        }

                        @Override
                        public void needToDo(int taskId) {
                            // Dispatches by task id. Task 1 starts sharing. Task 2 returns to the
                            // caller and closes this screen. Tasks 3, 6 and 7 start the reward
                            // video for a result. Task 4 opens the map screen without waiting for
                            // a result. Tasks 5, 8 and unknown ids do nothing.
                            switch (taskId){
                                case 1:
                                    selectDailyTaskID=1;
                                    shareZhanling();
                                    break;
                                case 2:
                                    selectDailyTaskID=2;
                                    Intent intent=new Intent(DailyTaskActivity.this, FogMapActy.class);
                                    intent.putExtra("dailytask","fog");
                                    // The extra "dailytask"="fog" together with result code 12
                                    // tells the caller what to open; finish() delivers the result
                                    // right away.
                                    setResult(ResultCode_Fog_Share,intent);
                                    finish();
                                    break;
                                case 3:
                                    selectDailyTaskID=3;
                                    Intent intent1=new Intent(DailyTaskActivity.this,RewardVideoAdActivity.class);
                                    startActivityForResult(intent1,200);
                                    break;
                                case 4:
                                    selectDailyTaskID=4;
                                    Intent intent2=new Intent(DailyTaskActivity.this,FogMapActy.class);
                                    startActivity(intent2);
                                    break;
                                case 5:
                                    break;
                                case 6:
                                    selectDailyTaskID=6;
                                    Intent intent3=new Intent(DailyTaskActivity.this,RewardVideoAdActivity.class);
                                    startActivityForResult(intent3,200);
                                    break;
                                case 7://领取视频奖励
                                    selectDailyTaskID=7;
                                    Intent intent4=new Intent(DailyTaskActivity.this,RewardVideoAdActivity.class);
                                    startActivityForResult(intent4,200);
                                    break;
                                case 8:
                                    break;
                                default:
                                    break;
                            }
                        }

                    });
                    lv_dailytask.setAdapter(dailyTaskAdapter);

                    // Sends the same isNew flag as the list request, so the status keys line up
                    // with the task ids just loaded.
                    OkHttpUtils.post().url("http://taskserver.example/api/GetDailyTasksForUser")
                            .addParams("uid",Config.getUid2(DailyTaskActivity.this))
                            .addParams("isNew","1")
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            net3=true;
                            isCanNetClick();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            net3=true;
                            isCanNetClick();
                            try {
                                JSONObject object=new JSONObject(response);
                                int resCode=object.getInt("resCode");
                                if (resCode==200){
                                    JSONObject ob_msg=object.getJSONObject ("data");
                                    JSONArray name_array=ob_msg.names();//裡面Object的key array

                                    for (int i=0;i<name_array.length();i++){
                                        String key= (String) name_array.get(i);

                                        // Statuses are written into the list objects held by
                                        // dailyTaskAdapter, then pushed with setData after every
                                        // key has been applied.
                                        for (int position = 0; position < list.size(); position++) {
                                            DailyTaskBean.DataBean bean=list.get(position);
                                            if (key.equals(""+bean.getId())){//對應到的任務ID
                                                // Task 7's value is an object carrying a status and
                                                // a count of videos watched. Every other task's
                                                // value is read with getString, which turns numeric
                                                // values into their string form.
                                                if (key.equals("7")) {//若为视频广告任务则特殊处理
                                                    JSONObject jsonObject=ob_msg.getJSONObject(key);
                                                    bean.setStatus(jsonObject.getString("status"));//状态
                                                    bean.setNum(jsonObject.getInt("num"));//已看视频次数
                                                }else {
                                                    bean.setStatus(ob_msg.getString(key));//狀態
                                                }
                                            }
                                        }
                                    }
                                    dailyTaskAdapter.setData(list);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } else {
                    net3=true;
                    isCanNetClick();
                }
            }
        });
    }


    private void getSignMsg(){
        // The GET form of SignIn only reads the sign-in state; toSingUp uses POST on the same
        // endpoint to sign in. The response's resData object is handed to setData.
        OkHttpUtils.get().url("http://taskserver.example/api/SignIn")
                .addParams("uid",Config.getUid2(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                net1=true;
                isCanNetClick();
            }

            @Override
            public void onResponse(String response, int id) {
                net1=true;
                isCanNetClick();
                LogUtil.e(TAG,response);
                try {
                    JSONObject object=new JSONObject(response);
                    int resCode=object.getInt("resCode");
                    if (resCode==200){
                        JSONObject object_msg=object.getJSONObject ("resData");
                        setData(object_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //判断网络是否都返回
    private void isCanNetClick(){
        // Called after every flag change, but it acts only once all five requests have reported,
        // whether they succeeded or failed.
        if (net1&&net2&&net3&&net4&&net5){
            btn_notclick_2.setVisibility(View.INVISIBLE);
            dialog.dismiss();
        }
    }

    /**
     * The back view closes the screen, the shared title bar gets the task center title, and its
     * settings icon is hidden.
     */
    private void initListener(){
        //返回
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyTaskActivity.this.finish();
            }
        });
        //设置标题
        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("任务中心");
        findViewById(R.id.iv_setting).setVisibility(View.INVISIBLE);
    }

    private void initView(){
        tv_sign1=(TextView) findViewById(R.id.tv_sign_1);
        tv_sign2= (TextView) findViewById(R.id.tv_sign_2);
        tv_sign3=(TextView) findViewById(R.id.tv_sign_3);
        tv_sign4=(TextView) findViewById(R.id.tv_sign_4);
        tv_sign5= (TextView) findViewById(R.id.tv_sign_5);
        tv_sign6= (TextView) findViewById(R.id.tv_sign_6);
        tv_sign7= (TextView) findViewById(R.id.tv_sign_7);
        lv_dailytask= (ListView) findViewById(R.id.lv_daily_task);
        lv_accomplishment=(ListView) findViewById(R.id.lv_accomplishment);
        btn_notclick=(Button) findViewById(R.id.btn_cannot_click);
        btn_notclick_2=(Button) findViewById(R.id.btn_cannot_click_net);
        rl_accomplishment=(RelativeLayout) findViewById(R.id.rl_accomplishment_title);
        line=findViewById(R.id.rl_accomplishment_line);
        tv_sign= (TextView) findViewById(R.id.tv_sign_to_money);
    }

    /**
     * Walks the keys of the sign-in object. "continuation" drives the greyed circles and the
     * reward of the sign-in button. "today" equal to 1 shows the button as signed and not
     * clickable, while 0 shows it as available.
     */
    private void setData(JSONObject object_msg){
        //遍历签到信息中的各个字段
        JSONArray name_array= object_msg.names();//裡面Object的key array
        for (int i=0;i<name_array.length();i++){
            try {
                String key= (String) name_array.get(i);
                if (key.equals("continuation")){
                    // The streak is captured when the response arrives, so the click reward
                    // matches the streak at that moment. 0 to 6 days give 10, 20, 50, 30, 60, 80
                    // and 120 gold; for example, a streak of 2 gives 50. Any other value makes the
                    // click do nothing beyond the analytics event.
                    final int continuation=object_msg.getInt("continuation");
                    now_sign_num=continuation;
                    setSignView(continuation);
                    tv_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getApplicationContext(),"zl_game_sign");
                            switch (continuation){
                                case 0:
                                    toSingUp(10);
                                    break;
                                case 1:
                                    toSingUp(20);
                                    break;
                                case 2:
                                    toSingUp(50);
                                    break;
                                case 3:
                                    toSingUp(30);
                                    break;
                                case 4:
                                    toSingUp(60);
                                    break;
                                case 5:
                                    toSingUp(80);
                                    break;
                                case 6:
                                    toSingUp(120);
                                    break;
                            }
                        }
                    });
                }else if (key.equals("today")){
                    int today=object_msg.getInt("today");
                    if (today==1){
                        tv_sign.setBackgroundResource(R.drawable.game_signed);
                        tv_sign.setClickable(false);
                    }else if (today==0){
                        tv_sign.setBackgroundResource(R.drawable.game_sign);
                        tv_sign.setClickable(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Greys the first n day circles for a streak of n. For example, 3 greys circles 1 to 3. Values
     * outside 1 to 7 change nothing, and circles are never set back here.
     */
    private void setSignView(int continuation){
        switch (continuation){
            case 1:
                changeState(tv_sign1);
                break;
            case 2:
                changeState(tv_sign1);
                changeState(tv_sign2);
                break;
            case 3:
                changeState(tv_sign1);
                changeState(tv_sign2);
                changeState(tv_sign3);
                break;
            case 4:
                changeState(tv_sign1);
                changeState(tv_sign2);
                changeState(tv_sign3);
                changeState(tv_sign4);
                break;
            case 5:
                changeState(tv_sign1);
                changeState(tv_sign2);
                changeState(tv_sign3);
                changeState(tv_sign4);
                changeState(tv_sign5);
                break;
            case 6:
                changeState(tv_sign1);
                changeState(tv_sign2);
                changeState(tv_sign3);
                changeState(tv_sign4);
                changeState(tv_sign5);
                changeState(tv_sign6);
                break;
            case 7:
                changeState(tv_sign1);
                changeState(tv_sign2);
                changeState(tv_sign3);
                changeState(tv_sign4);
                changeState(tv_sign5);
                changeState(tv_sign6);
                changeState(tv_sign7);
                break;
        }
    }

    /**
     * Applies the "already signed" look: a grey circle background with grey text.
     */
    private void changeState(TextView textView){
        textView.setBackgroundResource(R.drawable.circle_grey);
        textView.setTextColor(Color.parseColor("#6c6c6c"));
    }


    /**
     * On resCode 200, grants the gold chosen by setData's switch, greys one more circle than the
     * fetched streak (a streak of 3 greys circles 1 to 4), locks the button and requests a
     * fragment of type 2. Codes 600 (too frequent) and 603 (already signed today) and any other
     * code only show a toast.
     */
    private void toSingUp(final int gold){

        OkHttpUtils.post()
                .url("http://taskserver.example/api/SignIn")
                .addParams("uid", Config.getUid2(DailyTaskActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.creatToast(getApplicationContext(),"签到失败").show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int resCode = object.getInt("resCode");
                            if (resCode == 200) {
                                ToastUtil.creatToast(getApplicationContext(),"签到成功").show();
                                getGold(gold);
                                //更改显示
                                setSignView(now_sign_num+1);
                                tv_sign.setBackgroundResource(R.drawable.game_signed);
                                tv_sign.setClickable(false);
                                getOneSuipian(2);
                            } else if (resCode == 600) {
                               ToastUtil.creatToast(getApplicationContext(),"操作过于频繁，请稍后再试").show();

                            } else if (resCode == 603) {
                                ToastUtil.creatToast(getApplicationContext(),"今日已签到，请明日再来").show();
                            }else {
                                ToastUtil.creatToast(getApplicationContext(),"签到失败"+resCode).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests one fragment for the current location. Type 2 follows a sign-in and type 3 follows
     * daily task 6. The popup appears only when the returned patch has a non-null pinyin. Any
     * exception while parsing or reading the patch is caught and printed, and network errors are
     * ignored.
     */
    private void getOneSuipian(int type) {
        OkHttpUtils.post().url("http://taskserver.example/api/GetOnePatch")
                .addParams("uid", Config.getUid2(this))
                .addParams("type", type + "")
                .addParams("lng", currLng + "")
                .addParams("lat", currLat + "")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    RespOnePatch respOnePatch = gson.fromJson(response, RespOnePatch.class);
                    if (respOnePatch.getResCode() == 200) {
                        if (respOnePatch.getPatch().getPinyin() !=null) {
                            HuodeSuiPianPop(respOnePatch.getPatch());
                        }
                    } else {
                        ToastUtil.bottomToast2( DailyTaskActivity.this, "服务器异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void HuodeSuiPianPop(PatchTongYong value) {
        // Both sizes come from the screen width: the popup is 80% of the width wide and 110% of
        // the width tall. For example, a width of 1080 gives 864 by 1188.
        double a = ScreenUtils.getScreenWidth(this);
        double b = ScreenUtils.getScreenWidth(this);

        ObjectCallBack objectCallBack=new ObjectCallBack() {
            @Override
            public void editContentCallBack(Object value) {
                // The popup reports back an Integer; only 1 leads to the treasure screen.
                int type= (int) value;
                if (type==1){
                    goTreasurePage();
                }
            }
        };

        GetSuiPianPop exitPopForQiandao=new GetSuiPianPop(this, value, (int) (a * 0.8), (int) (b * 1.1),objectCallBack);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 40% opacity while the popup is open; the dismiss listener restores
        // full opacity.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        exitPopForQiandao.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        exitPopForQiandao.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Passes the location received in onCreate on to the treasure screen.
     */
    private void goTreasurePage(){
        Intent intent=new Intent(this, TreasureActivity.class);
        intent.putExtra("currLat",currLat);
        intent.putExtra("currLng",currLng);
        startActivity(intent);
    }

    /**
     * Caps each grant at 200. For example, 250 sends 200 and 120 is sent as is. The server's reply
     * and any failure are only logged, so the screen does not wait for or check the result.
     */
    private void getGold(final int money){
        int realmoney=money;
        if (money>200){
            realmoney=200;
        }
        OkHttpUtils.post().url("http://taskserver.example/api/SetUserMoney")
                .addParams("uid", Config.getUid2(this))
                .addParams("money", realmoney +"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG,"fail  "+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e(TAG,"gold"+response);
            }
        });
    }

    /**
     * Fetches the share picture for task 1 behind a loading dialog the user cannot cancel. The
     * dialog is dismissed on both success and error. On resCode 200 the "data" string is the image
     * URL passed to the share window.
     */
    private void shareZhanling() {
        final LoadingDailog Ld = new LoadingDailog.Builder(DailyTaskActivity.this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(true)
                .create();
        Ld.show();
        OkHttpUtils.get().url("http://taskserver.example//api/SharePicture")
                .addParams("uid", Config.getUid2(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e("TAG", "fail   " + e.getMessage());
                Ld.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("TAG", response);
                Ld.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    int resCode = object.getInt("resCode");
                    if (resCode == 200) {
                        String img_url=object.getString("data");
                        showShareWindows(img_url);
                    } else {
                        Toast.makeText(DailyTaskActivity.this.getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showShareWindows(final String url){
        // Inflates the share sheet with four share targets, each sending the same title, text and
        // image URL.
        View view = LayoutInflater.from(DailyTaskActivity.this.getApplicationContext()).inflate(R.layout.share_window, null, false);
        // The 100 by 100 size passed to the constructor is replaced right away by full width and
        // content height.
        final PopupWindow shareWindow = new PopupWindow(view, 100, 100, true);
        shareWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        shareWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        shareWindow.setAnimationStyle(R.style.pop_anim);//渐现和渐退
        // The transparent background together with outside-touchable lets a tap outside the sheet
        // close it.
        shareWindow.setBackgroundDrawable(new ColorDrawable(0));
        shareWindow.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        shareWindow.setTouchable(true);
        // Anchored to the bottom center of the container view.
        shareWindow.showAtLocation((View) DailyTaskActivity.this.findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.wechat_share);
        LinearLayout ll_wechatFriend = (LinearLayout) view.findViewById(R.id.wechatfriend_share);
        LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.qq_share);
        LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.sina_share);

        //分享到朋友圈
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target gets its own SimpleCallBack holding this sheet, so any share outcome
                // closes it.
                ShareSDKUtils.sharePengyouquan(DailyTaskActivity.this.getApplicationContext(), "探索世界", "探索世界", url, new SimpleCallBack(shareWindow));
            }
        });
        //分享给微信好友
        ll_wechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDKUtils.shareWeChat(DailyTaskActivity.this.getApplicationContext(), "探索世界", "探索世界", url, new SimpleCallBack(shareWindow));
            }
        });
        //分享给QQ空间
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDKUtils.shareQZone("探索世界", "探索世界", url, new SimpleCallBack(shareWindow));
            }
        });
        //分享到微博
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDKUtils.shareWeiBo("探索世界", "探索世界", url, new SimpleCallBack(shareWindow));
            }
        });
    }

    /**
     * 分享回调
     */
    class SimpleCallBack implements ShareSDKUtils.CallBackListener {
        /**
         * Handles share outcomes for one share sheet. Cancel and failure show a toast and close
         * the sheet. Success also marks daily task 1 as done on the server.
         */
        private PopupWindow shareWindow;

        public SimpleCallBack(PopupWindow shareWindow) {
            this.shareWindow = shareWindow;
        }

        @Override
        public void onCancel() {
            Toast.makeText(DailyTaskActivity.this.getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
            shareWindow.dismiss();
        }

        @Override
        public void onSuccess(Platform platform) {
            // The task id is fixed to 1 here rather than taken from selectDailyTaskID, because
            // only task 1 uses sharing.
            shareWindow.dismiss();
            //分享成功
            OkHttpUtils.post().url("http://taskserver.example//api/SetDailyTasksForUser").addParams("uid",Config.getUid2(DailyTaskActivity.this)).addParams("tid", "1").addParams("status", "1").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.e(TAG,"fail  "+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // A reply reloads sign-in, tasks and achievements through initData, whatever
                    // its content; a network error is only logged.
                    LogUtil.e(TAG,"分享游戏图片   "+response);
                    //刷新每日任务列表
                    initData();
                }
            });
        }

        @Override
        public void onFail(String error) {
            Toast.makeText(DailyTaskActivity.this.getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
            shareWindow.dismiss();
        }
    }
}
