/*
 * Builds a settings screen whose rows open other screens, refuse some actions for third-party
 * logins, or sign the user out. onCreate inflates the layout and calls initView, which attaches
 * every row's listener and reads the stored user once to show or hide the QQ, WeChat and Weibo
 * icons. onResume rereads the user on every return to the front, so a phone or name changed in a
 * child screen shows up here. Most click handlers read the user from Config at click time, while
 * isThird is read only once during creation. outLine posts a quit request and, only when it
 * succeeds, resets stored progress and auth state, removes ShareSDK authorizations and launches
 * FogMapActy.
 */
package com.caltadex.fogmap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.activity.ChangeImageActivity;
import com.caltadex.fogmap.activity.ChangePhoneActivity;
import com.caltadex.fogmap.activity.FeedBackHomeNewActivity;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespSelectCorrectUid;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.NetworkUtil;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.fun;
import com.caltadex.fogmap.wxapi.PhoneBind;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.apache.http.Header;

public class SettingActivity2 extends Base2Activity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_setting;

    private RelativeLayout rl_map_style;
    private RelativeLayout rl_change_jiaoya;
    private RelativeLayout rl_about;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_privacy;
    private TextView tv_back;
    private RelativeLayout rl_haoping;
    private RelativeLayout rl_outline;

    /**
     * Set only in initView from Config.isThirdLogin and checked by the password and nickname rows,
     * so a change of login type is not seen until the activity is created again.
     */
    private boolean isThird;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Must come after setContentView, because the findViewById calls in initView search the
        // layout just inflated and would return null before it.
        initView();
    }

    private void initView() {

        // Read before any listener is attached, so the password and nickname handlers always see
        // the cached value.
        isThird = Config.isThirdLogin(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);

        rl_map_style = (RelativeLayout) findViewById(R.id.rl_map_style);
        rl_change_jiaoya = (RelativeLayout) findViewById(R.id.rl_change_jiaoya);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_privacy = (RelativeLayout) findViewById(R.id.rl_privacy);

        tv_back = (TextView) findViewById(R.id.tv_back);
        rl_haoping = (RelativeLayout) findViewById(R.id.rl_haoping);
        rl_outline = (RelativeLayout) findViewById(R.id.rl_outline);


        ImageView iv_qq_view = (ImageView) findViewById(R.id.iv_qq_view);
        ImageView iv_wechat_view = (ImageView) findViewById(R.id.iv_wechat_view);
        ImageView iv_sina_view = (ImageView) findViewById(R.id.iv_sina_view);
        // The user is read once here, and equals is called directly on each origin value, so a
        // null origin would throw while the screen is being built.
        User user = Config.getUser(getApplicationContext());
        // The icon is shown only when the stored origin is exactly "qq"; any other value,
        // including an empty one, uses GONE, so the icon takes no layout space.
        if (user.getQQOrigin().equals("qq")) {
            iv_qq_view.setVisibility(View.VISIBLE);
        } else {
            iv_qq_view.setVisibility(View.GONE);
        }

        if (user.getWeixinOrigin().equals("weixin")) {
            iv_wechat_view.setVisibility(View.VISIBLE);
        } else {
            iv_wechat_view.setVisibility(View.GONE);
        }

        if (user.getSinaOrigin().equals("weibo")) {
            iv_sina_view.setVisibility(View.VISIBLE);
        } else {
            iv_sina_view.setVisibility(View.GONE);
        }

        tv_title.setText("设置");
        // INVISIBLE hides the settings icon but keeps its space in the title bar, unlike the GONE
        // used for the origin icons.
        iv_setting.setVisibility(View.INVISIBLE);
        rl_map_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity2.this, Setting_mapStyAct.class));
            }
        });

        rl_change_jiaoya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity2.this, ChangeImageActivity.class));
            }
        });

        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity2.this, Setting_aboutAct.class));
            }
        });

        rl_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity2.this, FeedBackHomeNewActivity.class));
            }
        });

        rl_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacyIntent = new Intent(SettingActivity2.this, PrivacyActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                // PrivacyActivity gets its title and page through extras; the page is a file
                // packed in the app's assets, so no network is needed to show it.
                privacyIntent.putExtra("url", "file:///android_asset/privacyPolicy.html");
                startActivity(privacyIntent);
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_haoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
            }
        });

        rl_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outLine();
            }
        });

        // Returning true consumes the long press, so the plain click on the same row (openMarket)
        // does not also fire when the finger lifts.
        rl_haoping.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(SettingActivity2.this, SmartTableActivity.class);
                startActivity(intent);
                return true;
            }
        });

        findViewById(R.id.rl_change_login_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accounts signed in through a third party are refused with a long toast instead
                // of opening the password screen.
                if (!isThird) {
                    Intent intent = new Intent(SettingActivity2.this, FindPWDActivity.class);
                    intent.putExtra("name", "修改密码");
                    startActivity(intent);
                } else {
                    Toast.makeText(SettingActivity2.this, "第三方登陆无法修改密码", Toast.LENGTH_LONG).show();
                }


            }
        });
        findViewById(R.id.rl_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone string means no phone is bound. The bind flow first checks the
                // network; a bound phone instead opens the change screen with request code 2, and
                // the new number reaches the label through onResume when this screen returns.
                if (Config.getUser(SettingActivity2.this).getPhone().equals("")) {

                    if (Config.checkNetwork(SettingActivity2.this)) {
                        Intent intent = new Intent(SettingActivity2.this, PhoneBind.class);
                        intent.putExtra("flag", "UserInfoActivity");
                        startActivity(intent);
                    } else {
                        Toast.makeText(SettingActivity2.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(SettingActivity2.this, ChangePhoneActivity.class);
                    startActivityForResult(intent, 2);
                }
            }
        });
        findViewById(R.id.rl_binding_sanfang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Third-party binding requires a bound phone; with an empty phone only a toast
                // appears.
                if (!Config.getUser(SettingActivity2.this).getPhone().equals("")) {
                    Intent intent = new Intent(SettingActivity2.this, Setting_bangdingAct.class);
                    startActivityForResult(intent, 2);
                } else {
                    Toast.makeText(SettingActivity2.this, "未绑定手机", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.rl_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first, so while offline even the redirect to login is
                // blocked.
                if (!Config.checkNetwork(SettingActivity2.this)) {

                    Toast.makeText(SettingActivity2.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A uid of "-1" is treated as not logged in and sends the user to LoginActivity
                // with flag "setting"; a logged-in third-party user is refused a nickname change.
                if (!Config.getInstance().getUid(SettingActivity2.this).equals("-1")) {
                    if (!isThird) {
                        Intent intent = new Intent(SettingActivity2.this, AlterNickActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SettingActivity2.this, "第三方登陆无法修改昵称", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Intent intent = new Intent(SettingActivity2.this, LoginActivity.class);
                    intent.putExtra("flag", "setting");
                    startActivity(intent);
                }
            }
        });
        // caidan needs tv_title already assigned above, because it attaches a listener to it.
        caidan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so values saved by child screens are shown.
        User user = Config.getUser(getApplicationContext());
        String phone = user.getPhone();

        // mask the middle digits of an 11-digit phone number
        if (phone.length() == 11) {
            // Keeps the first three and last four digits; for example "12345678901" gives "123" +
            // "****" + "8901" = "123****8901". Numbers of any other length, including an empty
            // one, are shown unmasked.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) findViewById(R.id.tv_name)).setText(""+user.getName());
    }


    private void caidan() {

        // long press on the title shows the user's uid
        tv_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                User user = Config.getUser(SettingActivity2.this);
                ToastUtil.bottomToast2(SettingActivity2.this, user.getUid());
                // Returning false leaves the long press unconsumed after the uid toast is shown.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void getSelectCorrectUid() {
        // Posts the stored user's uid; a response whose code is 200 has its uid stored through
        // Config.setUid2, and any other code shows a server error toast.
        OkHttpUtils.post().url("http://newfogapi.fogapp.example/api/SelectCorrectUid").
                addParams("uid", Config.getUser(getApplicationContext()).getUid()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // Gson maps the raw body onto RespSelectCorrectUid; a body that is not valid JSON
                // makes fromJson throw inside this callback.
                RespSelectCorrectUid respSelectCorrectUid = gson.fromJson(response, RespSelectCorrectUid.class);

                if (respSelectCorrectUid.getResCode() == 200) {
                    Config.setUid2(getApplicationContext(), respSelectCorrectUid.getUid());
                } else {
                    ToastUtil.bottomToast2(SettingActivity2.this, "服务器异常");
                }
            }
        });

    }


    private void outLine() {
        // Without a connection nothing happens and no message is shown.
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            RequestParams params = new RequestParams();
            // The session token and the device id are sent so the server can end this device's
            // session.
            params.put("token", Config.getUser(getApplicationContext()).getToken());
            params.put("imei", Config.getDeviceId(this));

            HttpRestClient.post("http://fogapi.fogapp.example/user/quit", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    // Local state is reset only after the server confirms the quit; on failure
                    // nothing local changes and the user stays signed in. Progress values are
                    // reset to zero, for example the level to "0" and the explored area to "0.0".
                    Config.setThreeDayOpen(SettingActivity2.this, 0L, 0);
                    Config.setLastUploadTime(getApplicationContext(), 0L);
                    Config.setLastUploadTimeNewFog(getApplicationContext(), 0L);
                    Config.setLevel(SettingActivity2.this, "0");
                    Config.explorArea(SettingActivity2.this, "0.0");
                    Config.getInstance().setAccomplishCheck(SettingActivity2.this, false);
                    Config.getInstance().setAccomplishTag(SettingActivity2.this, "0");
                    // Wrapped so that an exception in quitLine cannot stop the remaining cleanup
                    // or the relaunch below.
                    try {
                        fun.quitLine(SettingActivity2.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Config.setTrackPrivacyData(getApplicationContext(), false);


                    // Clears the stored authorization of each ShareSDK platform that still holds a
                    // valid one, so no third-party session outlives the sign-out.
                    Platform[] platforms = ShareSDK.getPlatformList();
                    for (int i1 = 0; i1 < platforms.length; i1++) {
                        Platform platform = platforms[i1];
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                    }
                    // finish only marks this activity to close once the handler returns, so the
                    // FogMapActy launch that follows still runs.
                    finish();
                    Intent intent = new Intent(SettingActivity2.this, FogMapActy.class);
                    startActivity(intent);
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // getMessage can return null, which the concatenation logs as "null".
                    LogUtil.e("TAG", "fail     " + throwable.getMessage());
                    // Failures also show a bottom toast, so the user knows the sign-out did not
                    // happen.
                    ToastUtil.bottomToast2(SettingActivity2.this, "服务器异常");
                }
            });
        }
    }

    private void openMarket() {
        // Builds a store link from this app's own package name, so the store opens this app's
        // page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK opens the store in its own task rather than on top of this activity's stack.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
