/*
 * Shows a ranking list fetched from the server with type 8, plus a header row for the current
 * user. initViews builds the list and attaches the header. refreshData, guarded by the isFirst
 * flag, posts the request. On a 200 result code the callback fills the header from the returned my
 * entry, or from the locally stored user when that entry is absent, and then sets MyAdapterLeft
 * over the returned all list. The header views and the list are fields written in initViews and
 * read in the response callback, so initViews has to have run before a response is bound.
 */
package com.caltadex.fogmap.quanmin.fragment;

import android.graphics.Color;
import android.os.Bundle;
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
import com.caltadex.fogmap.bean.quanmin.GameRankingJiaoshuiBean;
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

public class RankingJiaoshuiFragment extends BaseViewPagerFragment {
    private static final String TAG = "RankingJiaoshuiFragment";
    private ListView lv_1;
    private ImageView civ;
    private TextView tv_rangking1name;
    private TextView tv_jiangbei;
    private TextView tv_grid;

    /**
     * Set to false before the request is sent, so later calls do not start a second request. It
     * goes back to true only when a response arrives after the fragment has lost its context,
     * which lets the next refreshData call retry.
     */
    private boolean isFirst = true;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_ranking_gezinum, container, false);
        Config.getUser(getContext()).getUid();
        lv_1 = (ListView) view.findViewById(R.id.lv_left);
        // The header is a separate layout holding the current user's avatar, name, rank and total.
        // Its views are kept in fields so the asynchronous response can fill them later.
        View headView = View.inflate(getContext(), R.layout.framgent_ranking_left_head_jiaoshui, null);
        civ = (ImageView) headView.findViewById(R.id.civ);
        tv_rangking1name = (TextView) headView.findViewById(R.id.tv_ranking1_name);
        tv_jiangbei = (TextView) headView.findViewById(R.id.tv_jiangbei);
        tv_grid = (TextView) headView.findViewById(R.id.tv_grid);

        // Added before any adapter is set, which older ListView versions require. Because of the
        // header, the inner adapter's position 0 is the first ranked entry, not the header.
        lv_1.addHeaderView(headView);
        return view;
    }

    @Override
    protected void refreshData() {

        // Only load the ranking the first time the page is shown
        if (isFirst) {
            isFirst = false;
            // The indicator is dismissed at the start of both callbacks, so it closes whether the
            // request fails or succeeds, even if parsing then throws.
            final ProgressHUD progressHUD = ProgressHUD.show(getActivity());
            OkHttpUtils.post().url("http://api.rankings.example//api/GetRankList")
                    .addParams("uid", Config.getUid2(getActivity()))
                    .addParams("type", "8")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    progressHUD.setDismiss();
                }

                @Override
                public void onResponse(String s, int i) {
                    try {
                        progressHUD.setDismiss();
                        // A response can arrive after the fragment is detached, and with no
                        // context nothing can be bound. isFirst is therefore restored so the next
                        // refreshData call sends the request again.
                        if (getContext() == null) {
                            isFirst = true;
                            return;
                        }
                        Gson gson = new Gson();
                        GameRankingJiaoshuiBean gameRanking1Bean = gson.fromJson(s, GameRankingJiaoshuiBean.class);
                        // Any other result code leaves the header and list as they were and shows
                        // no message.
                        if (gameRanking1Bean.getResCode() == 200) {
                            GameRankingJiaoshuiBean.UsrBean usr = gameRanking1Bean.getMy();
                            if (usr != null) {
                                // The server returns the avatar as a path, so the host is
                                // prefixed. The stored user's avatar in the other branch is used
                                // unchanged.
                                String avatar = "http://api.rankings.example" + usr.getAvatar();

                                String name = usr.getName();
                                // Memory and disk caching are both disabled, so the image is
                                // fetched again on every load and a changed avatar at the same
                                // path is shown.
                                Glide.with(getContext()).load(avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(civ);

                                tv_rangking1name.setText(name);

                                int row = usr.getRow();

                                // A row of 0 is shown as the text 200+ instead of a number. Any
                                // other value, for example 15, is shown as 15.
                                if (row == 0) {
                                    tv_jiangbei.setText("200+");
                                } else {
                                    tv_jiangbei.setText(row + "");
                                }
                                tv_grid.setText(usr.getPayMoneyTotal() + "");



                                List<GameRankingJiaoshuiBean.AllBean> all = gameRanking1Bean.getAll();
                                MyAdapterLeft myAdapterLeft = new MyAdapterLeft(all);
                                lv_1.setAdapter(myAdapterLeft);
                            } else {
                                // Without a my entry, only the name and avatar come from the
                                // stored user. The rank and total views keep whatever the layout
                                // gave them.
                                User user = Config.getUser(getContext());
                                String avatar = user.getAvatar();
                                String name = user.getName();

                                tv_rangking1name.setText(name);
                                Glide.with(getContext()).load(avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(civ);


                                List<GameRankingJiaoshuiBean.AllBean> all = gameRanking1Bean.getAll();
                                MyAdapterLeft myAdapterLeft = new MyAdapterLeft(all);
                                lv_1.setAdapter(myAdapterLeft);


                            }


                        }
                    } catch (Exception e) {
                        // Malformed JSON, or a null bean from an empty body, ends up here. The
                        // stack is logged and a short toast is shown instead of the list.
                        e.printStackTrace();
                        LogUtil.e("TAG", e.getMessage());
                        Toast.makeText(getContext(), "没有数据，购买格子后刷新", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

    }

    /**
     * getCount reads the list's size directly, so the adapter expects a non-null all list from the
     * response.
     */
    class MyAdapterLeft extends BaseAdapter {

        List<GameRankingJiaoshuiBean.AllBean> list;

        MyAdapterLeft(List<GameRankingJiaoshuiBean.AllBean> list) {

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
            MyHolderLeft myholder;
            // Rows are recycled. A new row is inflated, its child views are cached in a holder
            // tag, and AutoUtils.autoSize is applied only when convertView is null.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_ranking_left_jiaoshui, null);
                myholder = new MyHolderLeft();
                myholder.iv_huangguan = (ImageView) convertView.findViewById(R.id.iv_huangguan);
                myholder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
                myholder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
                myholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                myholder.tv_grid = (TextView) convertView.findViewById(R.id.tv_num_grid);
                myholder.tv_zongzichan = (TextView) convertView.findViewById(R.id.tv_zongzichan);
                convertView.setTag(myholder);
                AutoUtils.autoSize(convertView);
            } else {
                myholder = (MyHolderLeft) convertView.getTag();
            }

            GameRankingJiaoshuiBean.AllBean bean = list.get(position);

            // The displayed rank is one-based, so position 0 shows 1.
            myholder.tv_index.setText((position + 1) + "");
            String name = bean.getName();
            // Names of eight or more characters are cut to their first eight. For example, a
            // ten-character name shows only eight characters, while a seven-character name is
            // unchanged.
            if (name.length() >= 8) {
                name = name.substring(0, 8);
            }

            myholder.tv_name.setText(name);

            myholder.tv_grid.setText(bean.getPayMoneyTotal() + "");

            // Both branches set visibility because a recycled row may have been bound at position
            // 0 and would otherwise keep the iv_huangguan image visible.
            if (position == 0) {
                myholder.iv_huangguan.setVisibility(View.VISIBLE);
            } else {
                myholder.iv_huangguan.setVisibility(View.INVISIBLE);
            }

            String avatar = "http://api.rankings.example" + bean.getAvatar();
            // Unlike the header, row avatars use Glide's default caching.
            Glide.with(getContext()).load(avatar).into(myholder.iv_touxiang);

            // Top three entries are highlighted
            if (position <= 2) {
                // Both branches set all three colors because a recycled row keeps the colors it
                // last had. Position 3, the fourth row, is the first to get the second color.
                myholder.tv_index.setTextColor(Color.parseColor("#feb400"));
                myholder.tv_zongzichan.setTextColor(Color.parseColor("#feb400"));
                myholder.tv_grid.setTextColor(Color.parseColor("#feb400"));
            } else {
                myholder.tv_index.setTextColor(Color.parseColor("#cacaca"));
                myholder.tv_zongzichan.setTextColor(Color.parseColor("#cacaca"));
                myholder.tv_grid.setTextColor(Color.parseColor("#cacaca"));
            }

            return convertView;
        }

        class MyHolderLeft {
            ImageView iv_huangguan, iv_touxiang;
            TextView tv_index, tv_name, tv_grid, tv_zongzichan;
        }
    }

}
