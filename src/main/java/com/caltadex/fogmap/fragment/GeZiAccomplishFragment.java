/*
 * Shows two achievement lists. The first is built from a list passed in through the arguments and
 * filtered by the position; the second holds grid medals fetched from the server and decorated
 * locally. newInstance serializes the list to JSON with Gson, and onCreate reads the position and
 * deserializes the list back. initViews filters and shows the first list, then getGeziData starts
 * the medal request. On success, setXunzhangLists computes each medal's level, remainder, text and
 * picture, and only then creates the second adapter. Tapping a medal opens a detail screen with
 * its title, picture and description unless its level is 0.
 */
package com.caltadex.fogmap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltadex.fogmap.Accomplish_jiangzhuang;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.AccomplishAdapter;
import com.caltadex.fogmap.adapter.GeziAccomplishAdapter;
import com.caltadex.fogmap.bean.RespTssjGridMedal;
import com.caltadex.fogmap.bean.TssjGridMedal;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GeZiAccomplishFragment extends BaseViewPagerFragment {

    private MyListView lvyou_lv;
    private MyListView gezi_lv;

    private AccomplishAdapter lvyouAdapter;
    private GeziAccomplishAdapter geziAccomplishAdapter;

    private List<AccomplishBean> lvyouList;
    private List<TssjGridMedal> geziList;

    private int index = 0;

    private String uid;

    private boolean isFirst = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int i = getArguments().getInt("position");
        index = i;

        String listStr = getArguments().getString("list");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AccomplishBean objects rather than maps.
        Type type = new TypeToken<List<AccomplishBean>>() {
        }.getType();
        lvyouList = new Gson().fromJson(listStr, type);


    }

    public static final GeZiAccomplishFragment newInstance(int i, List<AccomplishBean> list) {
        GeZiAccomplishFragment mf = new GeZiAccomplishFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("position", i);
        // The list travels as a JSON string and is read back in onCreate as a new list.
        bdl.putString("list", new Gson().toJson(list));
        mf.setArguments(bdl);
        return mf;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_gezi_accomplish, container, false);

        uid = Config.getUser(getContext()).getUid();
        lvyou_lv = (MyListView) view.findViewById(R.id.lvyou_lv);
        gezi_lv = (MyListView) view.findViewById(R.id.gezi_lv);

        // index 2 keeps only finished achievements, index 1 shows none
        if (index == 2) {
            List<AccomplishBean> tml = new ArrayList<>();
            for (AccomplishBean temp : lvyouList) {
                if (temp.percentage >= 1) {
                    tml.add(temp);
                }
            }
            // The filtered list replaces the reference; the deserialized list itself is not
            // modified.
            lvyouList = tml;
        } else if (index == 1) {
            // Cleared in place, so the adapter below starts with no rows.
            lvyouList.clear();
        }
        lvyouAdapter = new AccomplishAdapter(getActivity(), lvyouList);
        lvyou_lv.setAdapter(lvyouAdapter);

        getGeziData();
        return view;
    }

    private void getGeziData() {
        OkHttpUtils
                .get()
                .url("http://api.mapservice.example/api/GetTssjGridMedal")
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The callback may arrive after the fragment has left its activity, so the
                        // toast is shown only while getActivity is non-null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取勋章数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            RespTssjGridMedal respTssjList = new Gson().fromJson(s, RespTssjGridMedal.class);
                            // Any code other than 200 returns before an adapter is set, so the
                            // medal list shows nothing.
                            if (respTssjList.getResCode() != 200) {
                                return;
                            }
                            geziList = respTssjList.getData();
                            setXunzhangLists();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Registered right after the request starts. Until setXunzhangLists sets the adapter there
        // are no rows to tap, so geziList is read only once data has arrived.
        gezi_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final TssjGridMedal tssjGridMedal = geziList.get(i);
                // Level 0 means that not even the first threshold has been reached, so the tap is
                // ignored.
                if (tssjGridMedal.getLevel() == 0){
                    return;
                }
                Intent intent = new Intent(getActivity(), Accomplish_jiangzhuang.class);
                intent.putExtra("title",tssjGridMedal.getTitle());
                intent.putExtra("picUrl",tssjGridMedal.getPicUrl());
                intent.putExtra("desc",tssjGridMedal.getDesc());
                startActivity(intent);
            }
        });


    }

    private void setXunzhangLists() {

        for (int i = 0; i < geziList.size(); i++) {
            TssjGridMedal tssjGridMedal = geziList.get(i);
            // level is the first threshold not yet reached, 5 when all are reached
            int level = 5, shengyu = 0;
            for (int j = 0; j < tssjGridMedal.getDetail().size(); j++) {
                int current = tssjGridMedal.getDetail().get(j);
                if (tssjGridMedal.getData() < current) {
                    level = j;
                    shengyu = tssjGridMedal.getDetail().get(j) - tssjGridMedal.getData();
                    break;
                }
            }
            tssjGridMedal.setLevel(level);
            tssjGridMedal.setShengyu("下级剩余" + shengyu);

            // ll points at the highest threshold already reached, or at the first threshold when
            // none is. With the thresholds above, data 60 gives ll = 1 and the text quotes 50;
            // data 5 gives level 0, ll = 0 and quotes 10; data 2000 gives ll = 4 and quotes 1000.
            int ll = level == 0 ? 0 : level - 1;

            // The medal's position in the reply picks its text and asset picture, and the picture
            // name ends in the level, from 0 to 5. Entries after position 4 get a level and
            // remainder but keep the text and picture they arrived with.
            if (i == 0) {
                tssjGridMedal.setDesc("累计买入金额达到" + tssjGridMedal.getDetail().get(ll) + "地球币");
                tssjGridMedal.setPicUrl("file:///android_asset/achievement/dcdh" + level + "_img.png");
            } else if (i == 1) {
                tssjGridMedal.setDesc("累计卖出金额达到" + tssjGridMedal.getDetail().get(ll) + "地球币");
                tssjGridMedal.setPicUrl("file:///android_asset/achievement/czyh" + level + "_img.png");
            } else if (i == 2) {
                tssjGridMedal.setDesc("累计购买格子次数达到" + tssjGridMedal.getDetail().get(ll) + "次");
                tssjGridMedal.setPicUrl("file:///android_asset/achievement/zzql" + level + "_img.png");
            } else if (i == 3) {
                tssjGridMedal.setDesc("累计购买不同格子次数达到" + tssjGridMedal.getDetail().get(ll) + "次");
                tssjGridMedal.setPicUrl("file:///android_asset/achievement/zzsf" + level + "_img.png");
            } else if (i == 4) {
                tssjGridMedal.setDesc("累计卖出格子次数达到" + tssjGridMedal.getDetail().get(ll) + "次");
                tssjGridMedal.setPicUrl("file:///android_asset/achievement/btk" + level + "_img.png");
            }

        }
        // The adapter is created only here, after every medal has been updated, so the list never
        // shows undecorated medals.
        geziAccomplishAdapter = new GeziAccomplishAdapter(getActivity(), geziList);
        gezi_lv.setAdapter(geziAccomplishAdapter);

    }

    @Override
    protected void refreshData() {
        // Both lists load in initViews, so this only clears the flag.
        if (isFirst) {
            isFirst = false;
        }
    }
}
