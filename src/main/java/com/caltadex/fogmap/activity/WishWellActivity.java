/*
 * Runs a wish-pool screen. getWishPool posts to the pool endpoint: an empty num is the first load,
 * and "1" or "5" is a draw. On a good reply setXingyunzhi fills the labels. After a first load it
 * fetches the featured patch; after a draw it turns each "Patch" entry of the result into a
 * PatchTongYong, resolves them one after another through getPatchName2, and ends in goJiangPinPop,
 * which opens the one- or five-result popup. The gating checks, the label code and the popups all
 * read wishPoolBean, and every reply from the pool endpoint replaces it. Each of the three popups
 * dims the window and restores it on dismiss.
 */
package com.caltadex.fogmap.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.PatchTongYong;
import com.caltadex.fogmap.bean.RespGetPatchName;
import com.caltadex.fogmap.bean.RespWishPoolBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.popwindows.NoDiamondPop;
import com.caltadex.fogmap.popwindows.WishFivePop;
import com.caltadex.fogmap.popwindows.WishOnePop;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WishWellActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Latest reply parsed from the pool endpoint, or null until one parses. panDuanOne and
     * panDuanFive return silently while it is null, so taps before the first load do nothing.
     */
    private RespWishPoolBean wishPoolBean;
    private TextView zuanshi_num, baowu_name, xingyunzhi, mianfei_num;
    private ImageView baowu_pic_top, baowu_pic_bottom;
    private LinearLayout xuyuan_one, xuyuan_five, one_fufei;
    private TextView one_mianfei;
    /**
     * One entry per "Patch" item of the latest draw, in draw order. It is created once in initData
     * and cleared before each rebuild. getPatchName2 replaces each entry in place with the
     * server's details.
     */
    private List<PatchTongYong> huojiangList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_well);
        // Analytics event for opening the page.
        MobclickAgent.onEvent(this, "WishWell_page");
        // initView must run before initData, because the network callbacks write into the views it
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("许愿池");
        findViewById(R.id.tv_back).setOnClickListener(this);
        zuanshi_num = (TextView) findViewById(R.id.zuanshi_num);
        baowu_pic_top = (ImageView) findViewById(R.id.baowu_pic_top);
        baowu_name = (TextView) findViewById(R.id.baowu_name);
        baowu_pic_bottom = (ImageView) findViewById(R.id.baowu_pic_bottom);
        xingyunzhi = (TextView) findViewById(R.id.xingyunzhi);
        mianfei_num = (TextView) findViewById(R.id.mianfei_num);
        xuyuan_one = (LinearLayout) findViewById(R.id.xuyuan_one);
        xuyuan_five = (LinearLayout) findViewById(R.id.xuyuan_five);
        one_fufei = (LinearLayout) findViewById(R.id.one_fufei);
        one_mianfei = (TextView) findViewById(R.id.one_mianfei);

        findViewById(R.id.wenhao).setOnClickListener(this);
        findViewById(R.id.go_chongzhi).setOnClickListener(this);
        xuyuan_five.setOnClickListener(this);
        xuyuan_one.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_chongzhi:
                Intent intent = new Intent(this, PayDiamondActivity.class);
                // Request code 999 is matched in onActivityResult, and the result code must also
                // be 999 there.
                startActivityForResult(intent, 999);
                break;
            case R.id.wenhao:
                new MessageDialog.Builder(this)
                        .setTitle("提示")
                        // 内容
                        .setMessage("幸运值越高可获得稀有道具的概率就越高")
                        // 内容居中显示
                        .setContentCenter()
                        // 确定按钮文本
                        .setConfirm("确定")
                        .setCancel(null)
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(Dialog dialog) {

                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.xuyuan_one:
                MobclickAgent.onEvent(this, "WishWell_one");
                panDuanOne();
                break;
            case R.id.xuyuan_five:
                MobclickAgent.onEvent(this, "WishWell_five");
                panDuanFive();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is read when the recharge screen returns no Intent.
        if (data == null) {
            return;
        }
        // Only the label changes here. wishPoolBean keeps its old balance, so the 66 and 300
        // checks use the balance from the last pool reply until the next one arrives.
        if (requestCode == 999 && resultCode == 999) {
            int num = data.getIntExtra("num", 0);
            zuanshi_num.setText(num + "");
        }
    }

    private void panDuanOne() {
        if (wishPoolBean == null) {
            return;
        }
        // A single wish is blocked only when there are no free wishes and fewer than 66 diamonds.
        // For example, free 0 with 50 diamonds opens the no-diamond popup, while free 1 with 0
        // diamonds sends "1".
        if (wishPoolBean.getWishPoolForFree() == 0 && wishPoolBean.getDiamondNum() < 66) {
            goNoZuanshiPop();
        } else {
            getWishPool("1");
        }
    }

    private void panDuanFive() {
        if (wishPoolBean == null) {
            return;
        }
        // Five wishes ignore the free count and need at least 300 diamonds.
        if (wishPoolBean.getDiamondNum() < 300) {
            goNoZuanshiPop();
        } else {
            getWishPool("5");
        }
    }

    private void goNoZuanshiPop() {
        // Both sides come from the screen width: for a 1080-pixel width this gives 864 by 1188.
        int screen_width = (int) (0.8 * ScreenUtils.getScreenWidth(WishWellActivity.this));
        int screen_height = (int) (1.1 * ScreenUtils.getScreenWidth(WishWellActivity.this));
        ObjectCallBack editContentCallBack = new ObjectCallBack() {
            @Override
            public void editContentCallBack(Object type) {
                Integer typeInt = (Integer) type;
                // A value of 1 opens recharge with the same request code 999, so the new balance
                // comes back through onActivityResult.
                if (typeInt == 1) {
                    Intent intent = new Intent(WishWellActivity.this, PayDiamondActivity.class);
                    startActivityForResult(intent, 999);
                }
            }
        };
        NoDiamondPop popwindow = new NoDiamondPop(this, screen_width, screen_height, editContentCallBack);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup; onDismiss puts alpha back to 1 and clears the flag.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //设置PopupWindow的退出监听
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        popwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//显示窗口
    }

    private void oneWishPop() {
        // The popup gets the same list object that getPatchName2 filled, not a copy made here.
        List<PatchTongYong> huojiangList = this.huojiangList;
        List<String> data = wishPoolBean.getData();
        int screen_width = ScreenUtils.getScreenWidth(WishWellActivity.this);
        // Full screen width, with a height of 1.1 times the width, for a single result.
        int screen_height = (int) (1.1 * ScreenUtils.getScreenWidth(WishWellActivity.this));
        ObjectCallBack objectCallBack = new ObjectCallBack() {
            @Override
            public void editContentCallBack(Object type) {
                Integer typeInt = (Integer) type;
                // A value of 1 repeats a single wish through panDuanOne, so the balance is checked
                // again against the bean from this draw.
                if (typeInt == 1) {
                    panDuanOne();
                }
            }
        };
        WishOnePop popwindow = new WishOnePop(WishWellActivity.this, huojiangList, data, screen_width, screen_height, objectCallBack);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.2f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //设置PopupWindow的退出监听
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        popwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//显示窗口
    }

    private void fiveWishPop() {
        List<PatchTongYong> huojiangList = this.huojiangList;
        List<String> data = wishPoolBean.getData();
        int screen_width = ScreenUtils.getScreenWidth(WishWellActivity.this);
        // Taller than the single popup, at 1.6 times the width, to fit five results.
        int screen_height = (int) (1.6 * ScreenUtils.getScreenWidth(WishWellActivity.this));
        ObjectCallBack objectCallBack = new ObjectCallBack() {
            @Override
            public void editContentCallBack(Object type) {
                Integer typeInt = (Integer) type;
                // A value of 1 repeats a five-wish draw through panDuanFive, which checks the
                // 300-diamond rule again.
                if (typeInt == 1) {
                    panDuanFive();
                }
            }
        };
        WishFivePop popwindow = new WishFivePop(WishWellActivity.this, huojiangList, data, screen_width, screen_height, objectCallBack);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.2f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //设置PopupWindow的退出监听
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        popwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//显示窗口
    }

    private void initData() {
        // Created before the first request, because setXingyunzhi clears it on every draw reply.
        huojiangList = new ArrayList<>();
        getWishPool("");
    }

    /**
     * num is "" for the first load, and "1" or "5" for a draw. The same value later tells
     * setXingyunzhi which branch to take.
     */
    private void getWishPool(final String num) {
        OkHttpUtils.post().url("http://api.service.example/api/WishPool")
                .addParams("uid", Config.getUid2(this))
                .addParams("num", num)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast. No retry is made, and no popup opens.
                ToastUtil.bottomToast2(WishWellActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    // The bean is replaced before resCode is checked, so a non-200 reply still
                    // overwrites the previous state that later taps read. Empty input can parse to
                    // null, and the NullPointerException from the next line is caught below.
                    wishPoolBean = gson.fromJson(response, RespWishPoolBean.class);
                    if (wishPoolBean.getResCode() == 200) {
                        setXingyunzhi(num);
                    } else {
                        ToastUtil.bottomToast2(WishWellActivity.this, "服务器异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.bottomToast2(WishWellActivity.this, "服务器异常");
                }
            }
        });
    }

    private void setXingyunzhi(String num) {
        // Labels are refreshed on every successful reply, both on the first load and after each
        // draw.
        xingyunzhi.setText("今日幸运值：" + wishPoolBean.getLuckNum());
        mianfei_num.setText(wishPoolBean.getWishPoolForFree() + "次");
        zuanshi_num.setText(wishPoolBean.getDiamondNum() + "");
        // With no free wishes left, the paid single-wish option shows; otherwise the free one
        // shows.
        if (wishPoolBean.getWishPoolForFree() == 0) {
            one_fufei.setVisibility(View.VISIBLE);
            one_mianfei.setVisibility(View.GONE);
        } else {
            one_fufei.setVisibility(View.GONE);
            one_mianfei.setVisibility(View.VISIBLE);
        }
        // Only the first load fetches the featured patch; a draw goes on to build the prize list
        // instead.
        if (num.length() == 0) {
            getPatchName();
        } else {
            huojiangList.clear();
            // Each entry containing "Patch" is split on "_", and its second piece is the name sent
            // to the server. The entry is then rewritten at the same index with "_" and its
            // position in huojiangList appended. For example, ["A","Patch_X","Patch_Y"] gives
            // subjects X and Y and becomes ["A","Patch_X_0","Patch_Y_1"]. Removing and re-adding
            // at i keeps size and order, so the loop index stays valid. An entry with no "_"
            // throws, and the catch in onResponse shows the server toast.
            for (int i = 0; i < wishPoolBean.getData().size(); i++) {
                if (wishPoolBean.getData().get(i).contains("Patch")) {
                    String[] str = wishPoolBean.getData().get(i).split("_");
                    String data = wishPoolBean.getData().get(i) + "_" + huojiangList.size();
                    wishPoolBean.getData().remove(i);
                    wishPoolBean.getData().add(i, data);
                    PatchTongYong patchTongYong = new PatchTongYong();
                    patchTongYong.setSubject(str[1]);
                    huojiangList.add(patchTongYong);
                }
            }
            // Without patches the popup opens at once; otherwise it waits until every patch has
            // been resolved.
            if (huojiangList.size() > 0) {
                getPatchName2(0);
            } else {
                goJiangPinPop();
            }
        }
    }

    private void goJiangPinPop() {
        // The popup type follows the result count. Any count other than 1 or 5 opens nothing.
        if (wishPoolBean.getData().size() == 1) {
            oneWishPop();
        } else if (wishPoolBean.getData().size() == 5) {
            fiveWishPop();
        }
    }

    /**
     * Resolves one prize per request, strictly in order, chaining num + 1 from each success. A
     * network error, a non-200 code or a parse failure stops the chain, and the popup then never
     * opens for that draw.
     */
    private void getPatchName2(final int num) {
        OkHttpUtils.post().url("http://api.service.example/api/GetPatchInfoByPatchName")
                .addParams("patchName", huojiangList.get(num).getSubject())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    RespGetPatchName respGetPatchName = gson.fromJson(response, RespGetPatchName.class);
                    if (respGetPatchName.getResCode() == 200) {
                        // Removing and then adding at num replaces the entry while keeping its
                        // index, which matches the suffix written into the data strings.
                        huojiangList.remove(num);
                        huojiangList.add(num, respGetPatchName.getData());
                        // After the last entry the popup opens, so the popup always receives a
                        // fully resolved list.
                        if (num + 1 < huojiangList.size()) {
                            getPatchName2(num + 1);
                        } else {
                            goJiangPinPop();
                        }
                    } else {
                        ToastUtil.bottomToast2(WishWellActivity.this, "服务器异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the featured patch named in the pool reply. Errors are swallowed here and leave the
     * images and name unchanged.
     */
    private void getPatchName() {
        OkHttpUtils.post().url("http://api.service.example/api/GetPatchInfoByPatchName")
                .addParams("patchName", wishPoolBean.getEpicPatch())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    RespGetPatchName respGetPatchName = gson.fromJson(response, RespGetPatchName.class);
                    if (respGetPatchName.getResCode() == 200) {
                        // The same image is loaded into both the top and bottom views.
                        Glide.with(WishWellActivity.this).load(respGetPatchName.getData().getImgPath()).into(baowu_pic_top);
                        Glide.with(WishWellActivity.this).load(respGetPatchName.getData().getImgPath()).into(baowu_pic_bottom);
                        // The name is drawn in the patch's color, followed by the city in brackets
                        // in the default text color.
                        baowu_name.setText(settext(respGetPatchName.getData().getSubject(), " (" + respGetPatchName.getData().getBelongCity() + ")", respGetPatchName.getData().getColor()));
                    } else {
                        ToastUtil.bottomToast2(WishWellActivity.this, "服务器异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The color span covers only indexes 0 up to str1.length(), so str2 keeps the default color.
     * For example, "Sword" + " (X)" colors the first 5 characters. SPAN_EXCLUSIVE_EXCLUSIVE stops
     * text inserted at either edge from taking the color.
     */
    private SpannableString settext(String str1, String str2, int color) {
        SpannableString spannableString = new SpannableString(str1 + str2);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
