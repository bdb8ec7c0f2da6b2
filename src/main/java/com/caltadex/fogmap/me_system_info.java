/*
 * Screen that fetches the server's message list once, when it is created, and shows it in a
 * ListView; tapping an entry opens system_info with that entry's id. onCreate wires the views
 * first, then getInfo posts the token, device id and platform and fills the beans list from the
 * JSON reply. The item click handler later reads that list by row position, so list order and
 * adapter rows must stay aligned.
 */
package com.caltadex.fogmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.adapter.systemInfoAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.SystemInfoBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class me_system_info extends BaseActivity {

    private LinearLayout back;
    private User user;
    /**
     * Filled by the response handler and read by the click handler by position. It is only
     * appended to, and getInfo runs once per onCreate.
     */
    private List<SystemInfoBean> beans = new ArrayList<SystemInfoBean>();
    private systemInfoAdapter adapter;
    private ListView system_info_listview;
    private String info_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_system_info);
        user = Config.getUser(this);
        init();
        String token = Config.getInstance().getToken(this);
        String imei = Config.getDeviceId(this);
        String platform = "android";
        // getInfo comes after init so that system_info_listview exists when the response callback
        // sets the adapter.
        getInfo(token, imei, platform);
    }

    private void getInfo(String token, String imei, String platform) {
        // A local dialog, captured by the callbacks below, so each call owns its own instance.
        final CustomDialog dialog = new CustomDialog(me_system_info.this, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        TextView tv = (TextView) dialog.findViewById(R.id.message);
        tv.setText("正在加载");
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("imei", imei);
        params.put("platform", platform);

        HttpRestClient.post("http://api.app.example/message/lists",
                params, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess
                            (int arg0, Header[] arg1,
                             String responseString) {
                        // An empty body skips parsing, but the adapter is still set below, so the
                        // list shows whatever beans holds.
                        if (!StringUtils.isNullOrEmpty(responseString)) {
                            JSONObject infoJO;
                            try {
                                infoJO = new JSONObject(responseString);

                                String result = infoJO.getString("result");
                                // Entries are read only when result is exactly "1"; any other
                                // result leaves beans unchanged.
                                if (!StringUtils.isNullOrEmpty(result) && result.equals("1")) {
                                    JSONArray data = infoJO
                                            .getJSONArray("data");
                                    // getString throws if an entry lacks id, title, pic or
                                    // summary. That ends the loop, and the entries already added
                                    // stay in beans.
                                    for (int j = 0; j < data.length(); j++) {
                                        JSONObject jsonObject = data
                                                .getJSONObject(j);
                                        SystemInfoBean bean = new SystemInfoBean();
                                        bean.setId(jsonObject
                                                .getString("id"));
                                        bean.setTitle(jsonObject
                                                .getString("title"));
                                        bean.setPic(jsonObject
                                                .getString("pic"));
                                        bean.setSummary(jsonObject
                                                .getString("summary"));
                                        beans.add(bean);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is created outside the try, so a partial parse still shows
                        // the entries read before the error.
                        adapter = new systemInfoAdapter(me_system_info.this,
                                beans);
                        system_info_listview.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          String arg2, Throwable arg3) {
                        dialog.dismiss();
                    }

                    // onFinish follows either callback, so the dialog also closes after a
                    // successful load.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialog.dismiss();
                    }

                });

    }

    private void init() {
        system_info_listview = (ListView) findViewById(R.id.system_info_list);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick
                    (AdapterView<?> arg0, View arg1, int position,
                     long arg3) {
                switch (arg0.getId()) {
                    case R.id.system_info_list:
                        // position indexes beans directly, which holds because the adapter was
                        // built from this same list.
                        info_id = beans.get(position).getId();
                        expressitemClick(position, info_id);
                        break;
                }

            }
        };
        system_info_listview.setOnItemClickListener(itemClickListener);
        LinearLayout title = (LinearLayout) findViewById(R.id.system_info_title);
        back = (LinearLayout) title.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void expressitemClick(int position, String id) {
        Intent intent = new Intent(me_system_info.this, system_info.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }
}
