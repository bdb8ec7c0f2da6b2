package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayResultActivity;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.PrivacyActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.PayDiamondAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.PayResult;
import com.caltadex.fogmap.bean.PayTypeStr;
import com.caltadex.fogmap.bean.RespAlipayBean;
import com.caltadex.fogmap.bean.RespPayPage;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CircleImageView;
import com.caltadex.fogmap.view.MyGradView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 钻石购买页面
 */
public class PayDiamondActivity extends Base2Activity implements View.OnClickListener {
    private static final int SDK_PAY_FLAG = 1;
    private RelativeLayout chongzhi_yueka;
    private TextView shengyu_date, iv_game_gold, go_pay, iv_game_zuanshi;
    private MyGradView price_gv;
    private PayDiamondAdapter priceAdapter;
    private List<PayTypeStr> typeList;
    private boolean isYueka = true;
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayDiamondActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        getUserInfo(true);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayDiamondActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_diamond);
        MobclickAgent.onEvent(this, "PayDiamondActivity");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("充值钻石");
        findViewById(R.id.tv_back).setOnClickListener(this);
        go_pay = (TextView) findViewById(R.id.go_pay);
        price_gv = (MyGradView) findViewById(R.id.price_gv);
        chongzhi_yueka = (RelativeLayout) findViewById(R.id.chongzhi_yueka);
        TextView tip = (TextView) findViewById(R.id.tip);
        shengyu_date = (TextView) findViewById(R.id.shengyu_date);
        iv_game_gold = (TextView) findViewById(R.id.iv_game_gold);
        iv_game_zuanshi = (TextView) findViewById(R.id.iv_game_zuanshi);
        go_pay.setOnClickListener(this);
        tip.setOnClickListener(this);
        chongzhi_yueka.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.go_pay:
                int select = 0;
                if (isYueka) {
                    getAliKey(7);
                } else {
                    for (int p = 0; p < typeList.size(); p++) {
                        if (typeList.get(p).isSelect()) {
                            select = typeList.get(p).getProductId();
                            break;
                        }
                    }
                    getAliKey(select);
                }
                break;
            case R.id.tip:
                Intent intent = new Intent(PayDiamondActivity.this, PrivacyActivity.class);
                intent.putExtra("title", "购买协议");
                intent.putExtra("url", "file:///android_asset/goumaixieyi.html");
                startActivity(intent);
                break;
            case R.id.chongzhi_yueka:
                if (!isYueka) {
                    isYueka = true;
                    chongzhi_yueka.setBackgroundResource(R.drawable.chongzhi_diamond8);
                    for (int i = 0; i < typeList.size(); i++) {
                        typeList.get(i).setSelect(false);
                    }
                    priceAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void getAliKey(int aliParam) {
        MobclickAgent.onEvent(this, "PayDiamondActivity" + aliParam);
        OkHttpUtils
                .post()
                .url("http://api.example/api/TssjAlipay")
                .addParams("uid", Config.getUid2(this))
                .addParams("type", "android")
                .addParams("productId", aliParam + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            RespAlipayBean respAlipayBean = new Gson().fromJson(response, RespAlipayBean.class);
                            if (respAlipayBean.getResCode() == 200) {
                                toPayByZhifubao(respAlipayBean.getStr());
                            } else {
                                ToastUtil.bottomToast2(PayDiamondActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        chongzhi_yueka.setBackgroundResource(R.drawable.chongzhi_diamond8);
        initUserInfo();
        typeList = new ArrayList<>();
        PayTypeStr t1 = new PayTypeStr();
        t1.setPrice(6.00);
        t1.setPriceStr("300钻");
        t1.setProductId(1);
        t1.setPic(R.drawable.chongzhi_diamond1);
        typeList.add(t1);

        PayTypeStr t2 = new PayTypeStr();
        t2.setPrice(30.00);
        t2.setPriceStr("1500钻");
        t2.setProductId(2);
        t2.setZengsong("66");
        t2.setPic(R.drawable.chongzhi_diamond2);
        typeList.add(t2);

        PayTypeStr t3 = new PayTypeStr();
        t3.setPrice(68.00);
        t3.setPriceStr("3400钻");
        t3.setProductId(3);
        t3.setZengsong("188");
        t3.setPic(R.drawable.chongzhi_diamond3);
        typeList.add(t3);

        PayTypeStr t4 = new PayTypeStr();
        t4.setPrice(128.00);
        t4.setPriceStr("6400钻");
        t4.setProductId(4);
        t4.setZengsong("388");
        t4.setPic(R.drawable.chongzhi_diamond4);
        typeList.add(t4);

        PayTypeStr t5 = new PayTypeStr();
        t5.setPrice(258.00);
        t5.setPriceStr("12900钻");
        t5.setProductId(5);
        t5.setZengsong("888");
        t5.setPic(R.drawable.chongzhi_diamond5);
        typeList.add(t5);

        PayTypeStr t6 = new PayTypeStr();
        t6.setPrice(648.00);
        t6.setPriceStr("32400钻");
        t6.setProductId(6);
        t6.setZengsong("3688");
        t6.setPic(R.drawable.chongzhi_diamond6);
        typeList.add(t6);

        priceAdapter = new PayDiamondAdapter(this, typeList);
        price_gv.setAdapter(priceAdapter);
        price_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                isYueka = false;
                chongzhi_yueka.setBackgroundResource(R.drawable.chongzhi_diamond7);
                for (int k = 0; k < typeList.size(); k++) {
                    typeList.get(k).setSelect(false);
                }
                typeList.get(i).setSelect(true);
                priceAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initUserInfo() {
        User user;
        CircleImageView head = (CircleImageView) findViewById(R.id.head);
        TextView tv_name_me = (TextView) findViewById(R.id.tv_name_me);
        user = Config.getUser(getApplicationContext());
        String uheadimg = user.getAvatar();
        Glide.with(this).load(uheadimg).into(head);
        tv_name_me.setText(user.getName());
        getUserInfo(false);
    }

    private void getUserInfo(boolean isFinish) {
        OkHttpUtils
                .post()
                .url("http://api.example/api/GetPayPage")
                .addParams("uid", Config.getUid2(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            RespPayPage respPayPage = new Gson().fromJson(response, RespPayPage.class);
                            if (respPayPage.getResCode() == 200) {
                                if (respPayPage.getExpireDate() != null) {
                                    shengyu_date.setText(respPayPage.getExpireDate());
                                }
                                iv_game_gold.setText(respPayPage.getMoney() + "");
                                iv_game_zuanshi.setText(respPayPage.getDiamond() + "");
                                if (isFinish) {
                                    Intent intent = getIntent();
                                    intent.putExtra("num", respPayPage.getDiamond());
                                    setResult(999, intent);
                                    Intent intent2 = new Intent(PayDiamondActivity.this, PayResultActivity.class);
                                    startActivity(intent2);
                                    finish();
                                }
                            } else {
                                ToastUtil.bottomToast2(PayDiamondActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //去支付宝支付
    private void toPayByZhifubao(final String strPayInfo) {
        // 构造PayTask 对象
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDiamondActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(strPayInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
