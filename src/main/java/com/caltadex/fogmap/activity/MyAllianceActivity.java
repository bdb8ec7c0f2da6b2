/*
 * Shows one of four alliance screens, chosen by the int "type" extra. The static header text,
 * three images and a background are picked from that value. The type is then posted to a remote
 * endpoint, and a successful reply fills a property grid and a notice list. initView must run
 * before initData, because initData writes into views that initView looks up, and initData
 * computes the grid height that the later response passes to the grid adapter. Taps route to other
 * alliance screens, each given the same type, or open a popup with a larger image over a dimmed
 * window.
 */
package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.NatureAllianceAdapter;
import com.caltadex.fogmap.adapter.NoticeAllianceAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.NatureAllianceBean;
import com.caltadex.fogmap.bean.RespGetAlianceInfo;
import com.caltadex.fogmap.popwindows.BigPicPop;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.MyGradView;
import com.caltadex.fogmap.view.MyListView;
import com.caltadex.fogmap.view.material.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is the click listener for every tappable view it registers, and onClick dispatches
 * on the view id.
 */
public class MyAllianceActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Starts at 1 and is overwritten from the intent in initData. Values 1 to 4 select content;
     * any other value keeps the layout's own defaults.
     */
    private int typeAlliance=1;
    private MyGradView gv_nature;
    private LinearLayout chengyuan_layout;
    private List<NatureAllianceBean> natureAllianceBeans;
    private NatureAllianceAdapter natureAllianceAdapter;
    private TextView lianmeng_name;
    private LinearLayout fuli_layout;
    private LinearLayout zhanling_layout;
    private LinearLayout yishi_layout;
    private MyListView lv_gonggao;
    private NoticeAllianceAdapter noticeAllianceAdapter;
    private LinearLayout tuichu_layout;
    /**
     * Stays null until a response with code 200 arrives; setShuXing and setGonggao read it only
     * after that.
     */
    private RespGetAlianceInfo.GetAlianceInfoBean alianceInfo;
    private LinearLayout gv_layout;
    /**
     * Computed in initData before the request is sent, so it is ready when setShuXing hands it to
     * NatureAllianceAdapter.
     */
    private int gv_layoutHeight=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_alliance);
        initView();
        // Must follow initView, since it uses gv_layout and lianmeng_name, which are only assigned
        // there.
        initData();
    }



    /**
     * Hides iv_setting and turns tv_setting into a text button that opens FindAllianceActivity.
     * The three image listeners are registered later, in initData.
     */
    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的联盟");
        TextView tvSetting = (TextView) findViewById(R.id.tv_setting);
        tvSetting.setText("寻找盟友");
        findViewById(R.id.tv_back).setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        chengyuan_layout = (LinearLayout) findViewById(R.id.chengyuan_layout);
        zhanling_layout = (LinearLayout) findViewById(R.id.zhanling_layout);
        yishi_layout = (LinearLayout) findViewById(R.id.yishi_layout);
        fuli_layout = (LinearLayout) findViewById(R.id.fuli_layout);
        tuichu_layout = (LinearLayout) findViewById(R.id.tuichu_layout);
        gv_layout = (LinearLayout) findViewById(R.id.gv_layout);
        gv_nature = (MyGradView) findViewById(R.id.gv_nature);
        lv_gonggao = (MyListView) findViewById(R.id.lv_gonggao);
        lianmeng_name = (TextView) findViewById(R.id.lianmeng_name);
        chengyuan_layout.setOnClickListener(this);
        zhanling_layout.setOnClickListener(this);
        yishi_layout.setOnClickListener(this);
        fuli_layout.setOnClickListener(this);
        tuichu_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.chengyuan_layout:
                Intent intent=new Intent(this,MemberAllianceActivity.class);
                // Each target screen receives the current typeAlliance so it can work with the
                // same alliance.
                intent.putExtra("type",typeAlliance);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                Intent intent2=new Intent(this,FindAllianceActivity.class);
                intent2.putExtra("type",typeAlliance);
                startActivity(intent2);
                break;
            case R.id.zhanling_layout:
                Intent intent3=new Intent(this,OccupyAllianceActivity.class);
                intent3.putExtra("type",typeAlliance);
                startActivity(intent3);
                break;
            case R.id.yishi_layout:
                Intent intent4=new Intent(this,DiscussAllianceActivity.class);
                // Passes the name text that initData set from the type. If the type is out of
                // range, this is whatever text the layout holds.
                intent4.putExtra("name",lianmeng_name.getText().toString());
                intent4.putExtra("type",typeAlliance);
                startActivity(intent4);
                break;
            case R.id.xingzuo1:

                showXingzuoDetPop(1);
                break;
            case R.id.xingzuo2:

                showXingzuoDetPop(2);
                break;
            case R.id.xingzuo3:
                showXingzuoDetPop(3);
                break;
        }
    }

    /**
     * Maps the pair (typeAlliance, i), where i is the index 1 to 3 of the tapped image, to a large
     * drawable. Unmatched pairs keep the initial value; for example, type 5 with i of 2 shows
     * shuangzi_pop_img.
     */
    private void showXingzuoDetPop(int i) {
        int bigpic=R.drawable.shuangzi_pop_img;
        if (typeAlliance==1){
            if (i==1){
                bigpic=R.drawable.shuangzi_pop_img;
            }else if (i==2){
                bigpic=R.drawable.tianping_pop_img;
            }else if (i==3){
                bigpic=R.drawable.shuiping_pop_img;
            }
        }else if (typeAlliance==2){
            if (i==1){
                bigpic=R.drawable.jinniu_pop_img;
            }else if (i==2){
                bigpic=R.drawable.chunv_pop_img;
            }else if (i==3){
                bigpic=R.drawable.moxie_pop_img;
            }
        }else if (typeAlliance==3){
            if (i==1){
                bigpic=R.drawable.juxie_pop_img;
            }else if (i==2){
                bigpic=R.drawable.shuangyu_pop_img;
            }else if (i==3){
                bigpic=R.drawable.tianxie_pop_img;
            }
        }else if (typeAlliance==4){
            if (i==1){
                bigpic=R.drawable.baiyang_pop_img;
            }else if (i==2){
                bigpic=R.drawable.shizi_pop_img;
            }else if (i==3){
                bigpic=R.drawable.sheshou_pop_img;
            }
        }
        // Both sides come from the screen width, so the popup is square; a 1080 px wide screen
        // gives 1080 × 0.8 = 864, so 864 × 864.
        int width= (int) (ScreenUtils.getScreenWidth(this)*0.8);
        int height= (int) (ScreenUtils.getScreenWidth(this)*0.8);
        BigPicPop bigPicPop=new BigPicPop(this,bigpic,width,height,null);
        // Drops the whole window to alpha 0.4 while the popup is open. The dismiss listener below
        // restores 1.0 and clears FLAG_DIM_BEHIND; without it the activity would stay dimmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        bigPicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp2);
            }
        });
        bigPicPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,0);
    }

    private void initData() {
        // Falls back to 1 when the extra is missing.
        typeAlliance=getIntent().getIntExtra("type",1);
        TextView jieshao_tv=  (TextView) findViewById(R.id.jieshao_tv);
        ImageView xingzuo1= (ImageView) findViewById(R.id.xingzuo1);
        ImageView xingzuo2= (ImageView) findViewById(R.id.xingzuo2);
        ImageView xingzuo3= (ImageView) findViewById(R.id.xingzuo3);
        xingzuo1.setOnClickListener(this);
        xingzuo2.setOnClickListener(this);
        xingzuo3.setOnClickListener(this);
      ViewGroup.LayoutParams lp =gv_layout.getLayoutParams();
        // Height is (screen width minus Utils.dp2Px(this,20)) × 0.45, truncated. For example, a
        // width of 1080 and a return of 60 give 1020 × 0.45 = 459.
        gv_layoutHeight= (int) ((ScreenUtils.getScreenWidth(this)-Utils.dp2Px(this,20))*0.45);
        lp.height=gv_layoutHeight;
        gv_layout.setLayoutParams(lp);
        // Each branch fills the name, description, three images and background for one type. Only
        // the first three are later replaced with data.
        if (typeAlliance==1){
            lianmeng_name.setText("风相联盟");
            jieshao_tv.setText("风相星座的人擅于沟通、喜欢讲话、分析能力强、做事有条理、思路清楚、好奇心重、喜欢发问，脑袋总是转个不停，理智重于感情，思想观念绝不落伍，博学多闻，性格变化多端，浮动不定，善于社交活动，但对事物的喜好极易改变，有喜新厌旧的及情绪化的特质，适合在教育界传播界等跟沟通讲话有关系的行业。");
            xingzuo1.setImageResource(R.drawable.shuangzi_img);
            xingzuo2.setImageResource(R.drawable.tianping_img);
            xingzuo3.setImageResource(R.drawable.shuiping_img);
            gv_layout.setBackgroundResource(R.drawable.feng_bg_img);
        }else if (typeAlliance==2){
            lianmeng_name.setText("土相联盟");
            jieshao_tv.setText("土象星座是由金牛座、处女座和摩羯座构成的。重视安全感，成长较慢，较保守及现实，慎重、冷静、平稳、真诚、踏实。纯朴善良脚踏实地。作事小心谨慎，考虑周密，不挥霍，很重视家庭和朋友之情，对财产很重视，爱钱因此不喜欢浪费，并且痛恨浪费。作事缺乏自动自发性，但有始有终，优点是稳定、可信赖，缺点是爱吹毛求疵，小题大做。");
            xingzuo1.setImageResource(R.drawable.jinniu_img);
            xingzuo2.setImageResource(R.drawable.chunv_img);
            xingzuo3.setImageResource(R.drawable.moxie_img);
            gv_layout.setBackgroundResource(R.drawable.tu_bg_img);
        }else if (typeAlliance==3){
            lianmeng_name.setText("水相联盟");
            jieshao_tv.setText("水象星座的人靠着感受理解世界。情感一直是他们生活中最优先的考量。大多数水相星座的人都很有同情心和同理心，因此当别人没有以此相待时，他们便会觉得受到伤害。他们对于别人的批评和反对都相当敏感，经常在对方还没表明前，就已经感受到了。他们能够察言观色，引导别人听取自己的意见。深沉的水象星座通常是个认真、感情丰富的人。");
            xingzuo1.setImageResource(R.drawable.juxie_img);
            xingzuo2.setImageResource(R.drawable.shuangyu_img);
            xingzuo3.setImageResource(R.drawable.tianxie_img);
            gv_layout.setBackgroundResource(R.drawable.shui_bg_img);
        }else if (typeAlliance==4){
            lianmeng_name.setText("火相联盟");
            jieshao_tv.setText("火象星座代表的是以愿景播种希望与理想主义者。火是光明，是热情，是希望。火象星座的人乐观开朗，即使遇到困难后，也会马上振作起来。他们也很少生闷气，不愉快的事通常会表现出来。白羊座人是开拓者、战士、为理想为目标奋斗的初生纯洁灵魂；狮子座人是用忠诚、声誉、高尚来启发他人；射手座是激励别人成长，积极主动，追求自由。");
            xingzuo1.setImageResource(R.drawable.baiyang_img);
            xingzuo2.setImageResource(R.drawable.shizi_img);
            xingzuo3.setImageResource(R.drawable.sheshou_img);
            gv_layout.setBackgroundResource(R.drawable.huo_bg_img);
        }
        // Called last, so the static content is already shown while the request is pending.
        getLianMengInfo();

    }

    /**
     * Sends typeAlliance as the "aliance" form parameter. onError is empty, so a network failure
     * leaves the grid and list blank with no message.
     */
    private void getLianMengInfo() {
        String url="http://alliance-api.example/api/GetAlianceInfoByAlianceId";
        OkHttpUtils.post().url(url)
                .addParams("aliance",typeAlliance+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any parse failure or null field thrown here or in the two setters is caught
                    // below and only printed.
                    RespGetAlianceInfo respGetAlianceInfo=new Gson().fromJson(response,RespGetAlianceInfo.class);
                    // A non-200 code shows a toast and leaves alianceInfo and the views unchanged.
                    if (respGetAlianceInfo.getResCode()==200){
                        alianceInfo= respGetAlianceInfo.getData();
                        // Runs before setGonggao inside the same try block, so an exception here
                        // also skips the notices.
                        setShuXing();
                        setGonggao();
                    }else{
                        ToastUtil.bottomToast2(MyAllianceActivity.this,"服务器异常");
                    }

                } catch (Exception e) {
                 e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows at most four announcements. With 6 entries, items 0 to 3 are copied into a new list;
     * with 3 or fewer, the returned list itself goes to the adapter.
     */
    private void setGonggao() {
        List<RespGetAlianceInfo.AnnouncementAlliance> announcements=new ArrayList<>();
        if (alianceInfo.getAnnouncement().size()>4){
            announcements.add(alianceInfo.getAnnouncement().get(0));
            announcements.add(alianceInfo.getAnnouncement().get(1));
            announcements.add(alianceInfo.getAnnouncement().get(2));
            announcements.add(alianceInfo.getAnnouncement().get(3));
        }else{
            announcements=alianceInfo.getAnnouncement();
        }
        noticeAllianceAdapter=new NoticeAllianceAdapter(this,announcements);
        lv_gonggao.setAdapter(noticeAllianceAdapter);
    }
    /**
     * Builds six label/value pairs in a fixed order, welfare first, and the grid displays them in
     * that order. Each call replaces the list and the adapter.
     */
    private void setShuXing() {
        // Two bullet lines, public welfare then private welfare. String concatenation renders a
        // null value as "null".
        String s_zhuanshu="•"+alianceInfo.getWelfare().getPublicWelfare()+"\n•"+alianceInfo.getWelfare().getPrivateWelfare();
        natureAllianceBeans=new ArrayList<>();
        shengchengNatureAlliance("专属福利",s_zhuanshu);
        shengchengNatureAlliance("人数",""+alianceInfo.getUserNum());
        shengchengNatureAlliance("格子总数",""+alianceInfo.getGridNum());
        shengchengNatureAlliance("格子总价",""+alianceInfo.getGridTotalPrice());
        shengchengNatureAlliance("本月繁荣度",alianceInfo.getFlourishMonth()+"");
        shengchengNatureAlliance("昨日繁荣度",alianceInfo.getFlourishDay()+"");
    natureAllianceAdapter=new NatureAllianceAdapter(this,natureAllianceBeans,gv_layoutHeight);
        gv_nature.setAdapter(natureAllianceAdapter);
    }

    /**
     * Appends to natureAllianceBeans, so setShuXing must create that list before the first call.
     */
    private void shengchengNatureAlliance(String name,String desc) {
        NatureAllianceBean natureAllianceBean=new NatureAllianceBean(name,desc);
        natureAllianceBeans.add(natureAllianceBean);

    }
}
