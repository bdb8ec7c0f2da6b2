/*
 * Shows a ranking list fetched from the server with type 1, with a header for the current user
 * that includes rank movement. onCreateView builds the list and header, shows a loading dialog and
 * posts the request at once, so each new view creation fetches again. The callback captures the
 * local view references. On a 200 result code it fills the header from the usr entry or the stored
 * user and sets MyAdapterLeft over the all list. Each row shows its one-based position, name, grid
 * count and total assets, and the first three rows get a different color.
 */
package com.caltadex.fogmap.quanmin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.Ranking1Bean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class RankingLeftFragment extends Fragment {
    private static final String TAG = "RankingLeftFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root gets default layout parameters rather than
        // ones derived from container.
        View view = View.inflate(getContext(), R.layout.framgent_ranking_left, null);
        Config.getUser(getContext()).getUid();
        ListView lv_1 = (ListView) view.findViewById(R.id.lv_left);
        // The header views are locals. The anonymous callback below can read them because they are
        // never reassigned.
        View headView = View.inflate(getContext(), R.layout.framgent_ranking_left_head, null);
        ImageView civ = (ImageView) headView.findViewById(R.id.civ);
        TextView tv_rangking1name = (TextView) headView.findViewById(R.id.tv_ranking1_name);
        ImageView iv_updown = (ImageView) headView.findViewById(R.id.iv_up_down);
        TextView tv_updown = (TextView) headView.findViewById(R.id.tv_up_down_name);
        TextView tv_jiangbei = (TextView) headView.findViewById(R.id.tv_jiangbei);
        TextView tv_grid = (TextView) headView.findViewById(R.id.tv_grid);

        // Added before the adapter is set in the callback. The inner adapter's positions therefore
        // start at the first ranked entry, not the header.
        lv_1.addHeaderView(headView);

        // The dialog is shown before the request and dismissed first in both callbacks, so it
        // closes on failure, on success and when parsing throws.
        final LoadingDailog dialog = new LoadingDailog.Builder(getActivity())
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(true)
                .create();
        dialog.show();
        OkHttpUtils.post().url("http://api.rankings.example//api/GetRankList")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Only logged. The header and list stay unfilled, and no new request is made until
                // onCreateView runs again.
                LogUtil.e(TAG, "fail    " + e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    dialog.dismiss();
                    // If the fragment was detached before the response arrived, nothing is bound.
                    // This page keeps no flag, so the request is repeated only when a view is
                    // created again.
                    if (getContext() == null) {
                        return;
                    }
                    LogUtil.e(TAG, s);
                    Gson gson = new Gson();
                    Ranking1Bean gameRanking1Bean = gson.fromJson(s, Ranking1Bean.class);
                    // Any other result code leaves the header and list unfilled, with no message.
                    if (gameRanking1Bean.getResCode() == 200) {
                        Ranking1Bean.UsrBean usr = gameRanking1Bean.getUsr();
                        if (usr != null) {
                            // The avatar arrives as a path and is prefixed with the host. Both
                            // caches are skipped when loading it, so a changed image at the same
                            // path is shown.
                            String avatar = "http://api.rankings.example" + usr.getAvatar();
                            int grid = usr.getGrid();
                            int last = usr.getLast();
                            int now = usr.getNow();
                            String name = usr.getName();
                            usr.getTotleAssets();
                            Glide.with(getContext()).load(avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(civ);

                            tv_rangking1name.setText(name);

                            // Rank change since last time: positive or zero means moved up
                            int i1 = last - now;
                            // For example, last 5 and now 3 give 2, the up image, and the text 2
                            // plus the suffix. Last 3 and now 5 give -2, the down image, and
                            // Math.abs turns the text into 2. Equal ranks give 0 and the up image.
                            if (i1 >= 0) {
                                Glide.with(getContext()).load(R.drawable.game_ranking_up).into(iv_updown);
                            } else {
                                Glide.with(getContext()).load(R.drawable.game_ranking_down).into(iv_updown);
                            }
                            tv_updown.setText(Math.abs(i1) + "名");

                            // The current rank now is shown as it is, including 0, with no
                            // substitute text.
                            tv_jiangbei.setText(now + "");

                            tv_grid.setText(grid + "");

                            List<Ranking1Bean.AllBean> all = gameRanking1Bean.getAll();
                            MyAdapterLeft myAdapterLeft = new MyAdapterLeft(all);
                            lv_1.setAdapter(myAdapterLeft);
                        } else {
                            // Without a usr entry only the name and avatar come from the stored
                            // user, whose avatar is used without a host prefix. The movement, rank
                            // and grid views keep their layout values.
                            User user = Config.getUser(getContext());
                            String avatar = user.getAvatar();
                            String name = user.getName();

                            tv_rangking1name.setText(name);
                            Glide.with(getContext()).load(avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(civ);


                            List<Ranking1Bean.AllBean> all = gameRanking1Bean.getAll();
                            MyAdapterLeft myAdapterLeft = new MyAdapterLeft(all);
                            lv_1.setAdapter(myAdapterLeft);


                        }


                    }
                } catch (Exception e) {
                    // Malformed JSON, or a null bean from an empty body, ends up here. The stack
                    // is logged and a toast replaces the list.
                    e.printStackTrace();
                    LogUtil.e("TAG", e.getMessage());
                    Toast.makeText(getContext(), "没有数据，购买格子后刷新", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    class MyAdapterLeft extends BaseAdapter {

        /**
         * Taken from the response as is; getCount and getView read it directly, so it is expected
         * to be non-null.
         */
        List<Ranking1Bean.AllBean> list;

        MyAdapterLeft(List<Ranking1Bean.AllBean> list) {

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
            // Rows are recycled. Inflation, holder creation and AutoUtils.autoSize happen only for
            // a new row, and a reused row gets its holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_ranking_left, null);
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

            Ranking1Bean.AllBean bean = list.get(position);

            // The displayed rank is one-based, so position 0 shows 1.
            myholder.tv_index.setText((position + 1) + "");
            String name = bean.getName();
            // Names of eight or more characters are cut to their first eight. For example, a
            // ten-character name shows eight characters and a five-character name is unchanged.
            if (name.length() >= 8) {
                name = name.substring(0, 8);
            }

            myholder.tv_name.setText(name);

            myholder.tv_grid.setText(bean.getGrid() + "");

            // This row also fills tv_zongzichan, with the total assets value of the entry.
            myholder.tv_zongzichan.setText(bean.getTotleAssets() + "");

            // Both branches set visibility because a recycled row may last have been bound at
            // position 0 and would otherwise keep the iv_huangguan image visible.
            if (position == 0) {
                myholder.iv_huangguan.setVisibility(View.VISIBLE);
            } else {
                myholder.iv_huangguan.setVisibility(View.INVISIBLE);
            }

            String avatar = "http://api.rankings.example" + bean.getAvatar();
            // Row avatars here also skip both caches, so every bind reloads the image from the
            // network, including rebinding a recycled row while scrolling.
            Glide.with(getContext()).load(avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(myholder.iv_touxiang);

            // Top three entries are highlighted
            if (position <= 2) {
                // All three colors are set in both branches because recycled rows keep their last
                // colors. Position 3, the fourth row, is the first to get the second color.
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
