/*
 * Shows one of three leaderboards inside a view-pager page and fills it from a single HTTP
 * request. The page index comes from the fragment's arguments, and initViews turns it into a
 * label, an icon and a numeric type code. It sends a GET request with the stored user's uid and
 * that type while a progress spinner is shown. On a 200 response it fills the header from the
 * locally stored user and the user's own entry, then gives the full list to the adapter that the
 * list view already holds.
 */
package com.caltadex.fogmap.fragment;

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
import com.caltadex.fogmap.adapter.RankingXunbaoAllAdapter;
import com.caltadex.fogmap.bean.RespXunbaoRankList;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ProgressHUD;
import com.caltadex.fogmap.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RankingXunBaoAllFragment extends BaseViewPagerFragment {
    /**
     * Read from the "position" argument in onCreate; initViews uses it to choose the rank type, so
     * it must be set before the view is built.
     */
    private int index = 0;
    private ImageView type_img;
    /**
     * Starts as an empty list so the adapter can be attached before the request returns; a
     * successful response replaces it with the server's list.
     */
    private List<RespXunbaoRankList.XunbaoRankList> all;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, so this fragment must be created
        // through newInstance, which stores this key.
        index = getArguments().getInt("position");
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Stores the index under "position", the same key onCreate reads back.
     */
    public static final RankingXunBaoAllFragment newInstance(int index) {
        RankingXunBaoAllFragment bf = new RankingXunBaoAllFragment();

        Bundle args = new Bundle();
        args.putInt("position", index);
        bf.setArguments(args);
        return bf;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.framgent_ranking_tansuo, container,
                false);
        // The uid is read once, when the view is built, and sent as a query parameter.
        final String uid = Config.getUser(getContext()).getUid();
        MyListView my_listView = (MyListView) view.findViewById(R.id.lv_left);
        final ImageView ranking_avatar = (ImageView) view.findViewById(R.id.civ);
        final TextView ranking_rangkingname = (TextView) view.findViewById(R.id.tv_ranking1_name);
        final TextView ranking_number = (TextView) view.findViewById(R.id.tv_jiangbei);
        final TextView ranking_grid = (TextView) view.findViewById(R.id.tv_grid);
        type_img = (ImageView) view.findViewById(R.id.type_img);
        TextView mianji = (TextView) view.findViewById(R.id.mianji);
        String type = "";
        all = new ArrayList<>();
        final RankingXunbaoAllAdapter rankingXunbaoAllAdapter=new RankingXunbaoAllAdapter(all,getActivity());
        my_listView.setAdapter(rankingXunbaoAllAdapter);
        my_listView.setFocusable(false);
        // The spinner is dismissed in both onError and onResponse, so it closes whether the
        // request fails or succeeds.
        final ProgressHUD show = ProgressHUD.show(getActivity());
        // Index 0 maps to type "9" and index 1 to "10"; any other value, including negatives,
        // falls through to "11".
        if (index == 0) {
            mianji.setText("宝物数量 ");
            type_img.setBackgroundResource(R.drawable.tansuo_ranking_baowu);
            type = "9";
        } else if (index == 1) {
            mianji.setText("碎片数量");
            type_img.setBackgroundResource(R.drawable.tansuo_ranking_suipian);
            type = "10";
        } else {
            mianji.setText("充值钻石数");
            type_img.setBackgroundResource(R.drawable.tansuo_ranking_fuhao);
            type = "11";
        }
        OkHttpUtils.get().url("http://api.app.example/api/GetRankList").addParams("uid", uid).addParams("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                show.setDismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    show.setDismiss();
                    // The fragment may be detached by the time the reply arrives; Config and Glide
                    // below need a Context, so the method stops here after closing the spinner.
                    if (getContext() == null) {
                        return;
                    }
                    RespXunbaoRankList respXibaoRankList = new Gson().fromJson(response, RespXunbaoRankList.class);
                    // Only resCode 200 updates the views; any other code leaves the layout's
                    // defaults with no message.
                    if (respXibaoRankList.getResCode() == 200) {
                        // The name and avatar come from the locally stored user, not from the
                        // response.
                        User user = Config.getUser(getContext());
                        String avatar = user.getAvatar();
                        String name = user.getName();
                        ranking_rangkingname.setText(name);
                        Glide.with(getContext()).load(avatar).into(ranking_avatar);
                        // A null or empty "my" list means the user has no rank, so placeholder
                        // text is shown; otherwise only the first entry's row and num are used.
                        if (respXibaoRankList.getMy() == null || respXibaoRankList.getMy().size() == 0) {
                            ranking_number.setText("未上榜");
                            ranking_grid.setText("--");
                        } else {
                            String row = respXibaoRankList.getMy().get(0).getRow();
                            ranking_number.setText(row);
                            ranking_grid.setText(respXibaoRankList.getMy().get(0).getNum());
                        }
                        // The field is reassigned and setLists hands the adapter the new list;
                        // notifyDataSetChanged then redraws the rows.
                        all=respXibaoRankList.getAll();
                        rankingXunbaoAllAdapter.setLists(all);
                        rankingXunbaoAllAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "没有数据", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

}
