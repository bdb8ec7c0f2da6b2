/*
 * Shows players ranked by number of grids owned, with the current user's own figures in a list
 * header. initViews only builds the views, and the network load happens in refreshData. That load
 * sends a type 4 rank request once, guarded by isFirst, and rearms the guard if the request fails
 * or returns after the fragment is detached. A reply with resCode 200 fills the header from usr,
 * or from the locally stored User when usr is absent. It then passes the all list to
 * MyAdapterLeft, which crowns the first row and colours the top three.
 */
package com.caltadex.fogmap.quanmin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.GameRankingGeziNumBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.fragment.BaseViewPagerFragment;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ProgressHUD;
import com.caltadex.fogmap.utils.LogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class RankingGeziNumFragment extends BaseViewPagerFragment {

    private ListView lv_1;
    private TextView tv_grid, tv_rangking1name, tv_jiangbei;
    private ImageView civ;
    private static final String TAG = "RankingGeziNumFragment";
    /**
     * Stays true until a load starts; it is set back to true on network error or a detached
     * context so the next refreshData retries. Parse and binding exceptions leave it false, so no
     * retry follows.
     */
    private boolean isFirst = true;

    /**
     * Builds the list and its header only; no request is made here, so the list stays empty until
     * refreshData loads it.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_ranking_gezinum, container, false);
        User user = Config.getUser(this.getContext());
        String uid = user.getUid();

        lv_1 = (ListView) view.findViewById(R.id.lv_left);
        View headView = View.inflate(this.getContext(), R.layout.framgent_ranking_left_head, null);
        civ = (ImageView) headView.findViewById(R.id.civ);
        tv_rangking1name = (TextView) headView.findViewById(R.id.tv_ranking1_name);
        tv_jiangbei = (TextView) headView.findViewById(R.id.tv_jiangbei);
        tv_grid = (TextView) headView.findViewById(R.id.tv_grid);

        // The header is attached now, before the asynchronous setAdapter in the response, so it
        // precedes the ranked rows.
        lv_1.addHeaderView(headView);

        return view;
    }

    @Override
    protected void refreshData() {
        if (isFirst) {
            isFirst = false;
            // The overlay is dismissed in both callbacks, whatever the outcome.
            final ProgressHUD progressHUD = ProgressHUD.show(this.getActivity());
            OkHttpUtils.post().url("http://api.rankgame.example//api/GetRankList")
                    .addParams("uid", Config.getUid2(this.getActivity()))
                    .addParams("type", "4")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressHUD.setDismiss();
                            isFirst = true;
                            LogUtil.e(TAG, e.getMessage());
                            if (RankingGeziNumFragment.this.getContext() != null) {
                                Toast.makeText(RankingGeziNumFragment.this.getContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                                                try {
                            progressHUD.setDismiss();
                            // The fragment was detached while the request ran, so the guard is
                            // rearmed for a later refreshData and no view is touched.
                            if (getContext() == null) {
                                isFirst = true;
                                return;
                            }
                            GameRankingGeziNumBean bean = new Gson().fromJson(response, GameRankingGeziNumBean.class);
                            // Only resCode 200 updates the screen; any other code leaves header
                            // and list as they were, with no message.
                            if (bean.getResCode() == 200) {
                                GameRankingGeziNumBean.UsrBean usr = bean.getUsr();
                                if (usr != null) {
                                    String avatar = usr.getAvatar();
                                    // An empty server avatar falls back to the stored user's
                                    // avatar string loaded as is, while a non-empty one is a path
                                    // appended to the server base; both memory and disk caching
                                    // are disabled so a changed avatar is fetched again.
                                    if (TextUtils.isEmpty(avatar)) {
                                  
                                        Glide.with(RankingGeziNumFragment.this.getContext())
                                                .load(Config.getUser(RankingGeziNumFragment.this.getContext()).getAvatar())
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .into(civ);
                                    } else {
                                        Glide.with(RankingGeziNumFragment.this.getContext())
                                                .load("http://api.rankgame.example" + avatar)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .into(civ);
                                    }
                                    int grid_totle = usr.getGridTotle();
                                    String username = usr.getName();
                                    int row = usr.getRow();
                                    tv_rangking1name.setText(username);
                                    tv_jiangbei.setText(row + "");
                                    tv_grid.setText(grid_totle + "");
                                    List<GameRankingGeziNumBean.AllBean> all = bean.getAll();
                                    MyAdapterLeft adapter = new MyAdapterLeft(all);
                                    lv_1.setAdapter(adapter);
                          
                                } else {
                                    User user = Config.getUser(RankingGeziNumFragment.this.getContext());
                                    String avatar = user.getAvatar();
                                    String name = user.getName();
                                    tv_rangking1name.setText(name);
                                    Glide.with(RankingGeziNumFragment.this.getContext())
                                            .load(avatar)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(civ);
                                    List<GameRankingGeziNumBean.AllBean> all = bean.getAll();
                                    MyAdapterLeft adapter = new MyAdapterLeft(all);
                                    lv_1.setAdapter(adapter);
                                }
                            }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    LogUtil.e("TAG", e.getMessage());

                                                    Toast.makeText(RankingGeziNumFragment.this.getContext(), "没有数据，购买格子后刷新", Toast.LENGTH_SHORT).show();
                                                }
                        }
                    });


        }
    }

    /**
     * Binds AllBean entries in server order; the shown rank is position + 1.
     */
    class MyAdapterLeft extends BaseAdapter {
        List<GameRankingGeziNumBean.AllBean> list;

        MyAdapterLeft(List<GameRankingGeziNumBean.AllBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolderLeft myHolderLeft = null;
            View view;
            // A new row inflates its layout and caches the views in a MyHolderLeft tag, while a
            // recycled row reads them back from the tag.
            if (convertView == null) {
                view = View.inflate(RankingGeziNumFragment.this.getContext(), R.layout.item_ranking_getzi_num, null);
                myHolderLeft = new MyHolderLeft();
                myHolderLeft.iv_huangguan = (ImageView) view.findViewById(R.id.iv_huangguan);
                myHolderLeft.iv_touxiang = (ImageView) view.findViewById(R.id.iv_touxiang);
                myHolderLeft.tv_index = (TextView) view.findViewById(R.id.tv_index);
                myHolderLeft.tv_name = (TextView) view.findViewById(R.id.tv_name);
                myHolderLeft.tv_grid = (TextView) view.findViewById(R.id.tv_num_grid);
                view.setTag(myHolderLeft);

                AutoUtils.autoSize(view);
            } else {
                view = convertView;
                myHolderLeft = (MyHolderLeft) view.getTag();
            }
            GameRankingGeziNumBean.AllBean bean = list.get(position);
            myHolderLeft.tv_index.setText(position + 1 + "");
            String name = bean.getName();
            // Names of 8 or more characters are cut to their first 8, so "ABCDEFGHIJ" shows as
            // "ABCDEFGH", and a name of exactly 8 characters is unchanged.
            if (name.length() >= 8) {
                name = bean.getName().substring(0, 8);
            }

            myHolderLeft.tv_name.setText(name);
            myHolderLeft.tv_grid.setText(bean.getGridTotle() + "");
            // Only the first row shows the crown; the else branch hides it again on recycled rows
            // that once held position 0.
            if (position == 0) {
                myHolderLeft.iv_huangguan.setVisibility(View.VISIBLE);
            } else {
                myHolderLeft.iv_huangguan.setVisibility(View.INVISIBLE);
            }
            // The avatar path from the entry is always appended to the server base before loading.
            String url = "http://api.rankgame.example" + bean.getAvatar();
            Glide.with(RankingGeziNumFragment.this.getContext())
                    .load(url)
                    .into(myHolderLeft.iv_touxiang);
            // Positions 0 to 2 get gold rank and grid text, and later rows grey; both colours are
            // set so a recycled row does not keep the other one.
            if (position <= 2) {
                myHolderLeft.tv_index.setTextColor(Color.parseColor("#feb400"));
                myHolderLeft.tv_grid.setTextColor(Color.parseColor("#feb400"));
            } else {
                myHolderLeft.tv_index.setTextColor(Color.parseColor("#cacaca"));
                myHolderLeft.tv_grid.setTextColor(Color.parseColor("#cacaca"));
            }
            return view;
        }

        class MyHolderLeft {
            TextView tv_index, tv_name, tv_grid;
            ImageView iv_huangguan, iv_touxiang;
        }
    }
}
