/*
 * Shows one exploration ranking, monthly when created at position 0 and overall otherwise,
 * together with the current user's own rank and area. initViews sets up the list and a progress
 * indicator, then on a background thread counts the user's fog dots through DBUtils and converts
 * the count to an area string. Back on the UI thread, it sends that area and the ranking type to
 * the rank-list endpoint. A successful reply fills the header and replaces the adapter's data.
 */
package com.caltadex.fogmap.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.RankingTansuoAllAdapter;
import com.caltadex.fogmap.bean.RespGetTansuoRankList;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ProgressHUD;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.LocationUtils;
import com.caltadex.fogmap.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 探索排行
 */

public class RankingTansuoAllFragment extends BaseViewPagerFragment{
    private List<RespGetTansuoRankList.GetTansuoRankList> all;
    /**
     * Tab position from the arguments; 0 picks the monthly ranking, anything else the total one.
     */
    private int index = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance; a fragment created any other way has
        // none.
        index = getArguments().getInt("position");
    }

    /**
     * Stores position in the arguments so it is available again when the system recreates the
     * fragment.
     */
    public static final RankingTansuoAllFragment newInstance(int position) {
        RankingTansuoAllFragment fragment = new RankingTansuoAllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.framgent_ranking_tansuo, container, false);
        final String uid = Config.getUser(getContext()).getUid();
        MyListView lvLeft = (MyListView) view.findViewById(R.id.lv_left);
        final ImageView civ = (ImageView) view.findViewById(R.id.civ);
        final TextView tv_rangking1name = (TextView) view.findViewById(R.id.tv_ranking1_name);
        final TextView tv_jiangbei = (TextView) view.findViewById(R.id.tv_jiangbei);
        final TextView tv_grid = (TextView) view.findViewById(R.id.tv_grid);

        ImageView typeImg = (ImageView) view.findViewById(R.id.type_img);
        TextView tv = (TextView) view.findViewById(R.id.mianji);



        all = new ArrayList<>();
        final RankingTansuoAllAdapter myAdapterLeft = new RankingTansuoAllAdapter(all, getActivity());
        lvLeft.setAdapter(myAdapterLeft);
        lvLeft.setFocusable(false);


        final ProgressHUD progressHUD = ProgressHUD.show(getActivity());
        typeImg.setBackgroundResource(R.drawable.tansuo_ranking_jinbi);
        final String type;
        // Position 0 sends type "7" and labels the column as monthly area; other positions send
        // "6" for total area.
        if (index==0){
            tv.setText("月探索面积");
            type = "7";
        }else{
            tv.setText("总探索面积");
            type = "6";
        }
        // Counting the dots reads the database, so it runs off the UI thread; the request is then
        // started on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long fogDotsCountQuchong2 = DBUtils.fogDotsCountQuchong2(uid);
                // Formats the area to two decimals, e.g. "3.1" becomes "3.10" and "12" becomes
                // "12.00", before it is sent as fogArea.
                DecimalFormat decimalFormat=new DecimalFormat("######0.00");//格式化小数，不足的补0
                String toArea = LocationUtils.getArea(fogDotsCountQuchong2);
                final String  area= decimalFormat.format(Double.parseDouble(toArea));
                final Activity activity = getActivity();
                // If the fragment was detached while counting, no request is made.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpUtils.get()
                                .url("http://service.example/api/GetRankList")
                                .addParams("uid",uid)
                                .addParams("type",type)
                                .addParams("fogArea",area)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Errors only hide the indicator; the header and list keep
                                        // their empty state.
                                        progressHUD.setDismiss();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            // The indicator is dismissed before the detach check,
                                            // so it is hidden even when nothing else is updated.
                                            progressHUD.setDismiss();
                                            if (getContext() == null) {
                                                return;
                                            }
                                            RespGetTansuoRankList respGetTansuoRankList = new Gson().fromJson(response, RespGetTansuoRankList.class);
                                            if (respGetTansuoRankList.getResCode()==200){
                                                // The header shows the locally stored user's name
                                                // and avatar, with rank and area taken from the
                                                // reply's my section.
                                                User user = Config.getUser(getContext());
                                                String avatar = user.getAvatar();
                                                String name = user.getName();
                                                tv_rangking1name.setText(name);
                                                Glide.with(getContext()).load(avatar).into(civ);
                                                tv_jiangbei.setText(respGetTansuoRankList.getMy().getRow());
                                                tv_grid.setText(respGetTansuoRankList.getMy().getFogArea()+"k㎡");
                                                // The reply's list replaces the field and is handed
                                                // to the adapter; a non-200 code leaves both
                                                // unchanged.
                                                all = respGetTansuoRankList.getAll();
                                                myAdapterLeft.setLists(all);
                                                myAdapterLeft.notifyDataSetChanged();
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            Toast.makeText(getContext(), "没有数据", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                });
            }
        }).start();

        return view;
    }

    @Override
    protected void refreshData() {

    }
}
