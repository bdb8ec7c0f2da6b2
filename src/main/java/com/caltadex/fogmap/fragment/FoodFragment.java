/*
 * Shows a server-supplied list of food items in a grid, six per page, with the selected item's
 * name, durability and summary in text views beside it. onCreateView binds the views, and
 * onViewCreated starts the request and attaches the adapter. The response fills food_orign, and
 * its first page is copied into food, which the adapter and click handler read. Tapping a new cell
 * selects it; tapping the selected cell again opens a purchase prompt. A purchase checks the gold
 * stored in the local database, adds to or creates the backpack record, then deducts the price.
 * setleft and setRight rebuild food from food_orign to change page.
 */
package com.caltadex.fogmap.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.game.bean.GameGoodListBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.Goods;
import com.caltadex.fogmap.greendao.UserInfo;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FoodFragment extends Fragment {
    private static final String TAG = "FoodFragment";
    private GridView gridView;
    /**
     * Index within the current page (food), not within food_orign. The adapter highlights this
     * cell, and a second tap on it buys that item. Starting at 0 highlights the first cell.
     */
    private int currentitem = 0;
    private TextView tv_name, tv_naijiu,tv_summary;
    private Myadapter myadapter;
    private RelativeLayout rl_biankuang;
    //每个分类商店的当前页号
    private int currentpager = 0;
    private View inflate;
    //耐久度
    private int naijiudu = 1;
    //当前页显示的物品
    private List<GameGoodListBean.DataBean.FoodBean> food = new ArrayList<GameGoodListBean.DataBean.FoodBean>();
    //当前所有的实物列表
    private List<GameGoodListBean.DataBean.FoodBean> food_orign = new ArrayList<GameGoodListBean.DataBean.FoodBean>();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is asynchronous, so on a first creation food is still empty when the check
        // below runs, and the text views are filled from onSuccess instead. If the view is
        // recreated, food may still hold the earlier page and is shown at once.
        loaddata();
        myadapter = new Myadapter();
        // onSuccess calls myadapter.notifyDataSetChanged, so the adapter is created here, right
        // after the request is queued and before any response is handled.
        gridView.setAdapter(myadapter);
        gridView.setCacheColorHint(0);
        if (food != null && food.size() > 0) {
            tv_name.setText(food.get(0).getName());
            tv_naijiu.setText("耐久度：1");
            tv_summary.setText(food.get(0).getSummary());
        }

        todealwithOnclick();
    }

    private void loaddata() {
        RequestParams params = new RequestParams();
        // Sends the device id, platform and the stored user's token; user.getToken() is called
        // directly, so Config.getUser must return a user here.
        params.put("imei", Config.getDeviceId(getActivity()));
        User user = Config.getUser(getActivity());
        params.put("platform", "android");
        params.put("token", user.getToken());
        HttpRestClient.post("http://shop.example/map/goods/lists", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (!StringUtils.isNullOrEmpty(response)) {
                    Gson gson = new Gson();
                    GameGoodListBean gameGoodListBean = gson.fromJson(response, GameGoodListBean.class);
                    // A result of 0 or an unparseable body changes nothing, and the previously
                    // loaded list stays on screen.
                    if (gameGoodListBean == null || gameGoodListBean.getResult() == 0) {
                    } else {
                        if (gameGoodListBean.getResult() == 1) {
                            GameGoodListBean.DataBean data = gameGoodListBean.getData();
                            if (data != null) {
                                // The server list replaces food_orign and paging restarts at page
                                // 0. Example: 14 items gives food items 0 to 5; 4 items gives all
                                // four.
                                food_orign = data.getFood();
                                currentpager = 0;
                                food.clear();
                                if (food_orign.size() > 6) {
                                    for (int i = 0; i < 6; i++) {
                                        food.add(food_orign.get(i));
                                    }
                                } else {
                                    food.addAll(food_orign);
                                }
                                // currentitem keeps its value across a reload; only the list
                                // contents and the detail texts are refreshed.
                                myadapter.notifyDataSetChanged();
                                if (food != null && food.size() > 0) {
                                    tv_name.setText(food.get(0).getName());
                                    tv_naijiu.setText("耐久度：1");
                                    tv_summary.setText(food.get(0).getSummary());
                                }
                            }

                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    private void todealwithOnclick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // i is a position in food, the current page. The first tap on a cell selects it
                // and shows its details; a tap on the already selected cell falls to the purchase
                // branch.
                if (currentitem != i) {
                    currentitem = i;
                    myadapter.notifyDataSetChanged();
                    tv_name.setText(food.get(i).getName());
                    tv_naijiu.setText("耐久度：1");
                    tv_summary.setText(food.get(i).getSummary());
                } else {
                    //弹出是否购买的框
                    View popu = getActivity().getLayoutInflater().inflate(R.layout.buygoods_popu, null);
                    final Dialog jiluDialog = new Dialog(getActivity(), R.style.dialog);
                    jiluDialog.setCanceledOnTouchOutside(false);
                    jiluDialog.setContentView(popu);
                    jiluDialog.show();
                    TextView tv_num = (TextView) popu.findViewById(R.id.tv_2);
                    DbMangaer dbMangaer = DbMangaer.getInstance(getContext());
                    // The item id string, parsed to int, is the key for the local goods table. The
                    // held count shows the first matching record's num, or 0 when there is none.
                    List<Goods> goodses = dbMangaer.queryGoods(Integer.parseInt(food.get(i).getId()));
                    if (goodses != null && goodses.size() != 0) {
                        tv_num.setText(goodses.get(0).getNum() + "(持有)");
                    } else {
                        tv_num.setText("0" + "(持有)");
                    }
                    popu.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jiluDialog.dismiss();
                        }
                    });
                    popu.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DbMangaer instance = DbMangaer.getInstance(getContext());
                            List<UserInfo> userInfo1 = instance.queryUserinfo();
                            // The first user info row holds the gold balance used for the price
                            // check and the deduction.
                            UserInfo userInfo = userInfo1.get(0);
                            int allgold = userInfo.getAllgold();
                            // The price string is parsed on each check. Only a price above the
                            // balance is refused, so price 50 with 50 gold still buys and leaves
                            // 0.
                            if (Integer.parseInt(food.get(i).getPrice()) > allgold) {
                                jiluDialog.dismiss();
                                View notice = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                                TextView tv_msg = (TextView) notice.findViewById(R.id.tv_2);
                                tv_msg.setText("金币不足！");
                                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(notice);
                                dialog.show();
                                notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                //查询用户背包物品
                                List<Goods> goodses = instance.queryGoods(Integer.parseInt(food.get(i).getId()));
                                // An existing record gains one unit and naijiudu consume, e.g. num
                                // 2 and consume 2 become 3 and 3. Otherwise a new record is built
                                // from the item's fields with num 1, and saveUser stores it.
                                if (goodses != null && goodses.size() != 0) {
                                    Goods goods = goodses.get(0);
                                    goods.setNum(goods.getNum() + 1);
                                    goods.setConsume(goods.getConsume() + naijiudu);
                                    instance.updateGood(goods);
                                } else {
                                    Goods goods = new Goods();
                                    goods.setPid(Integer.parseInt(food.get(i).getId()));
                                    goods.setName(food.get(i).getName());
                                    goods.setSummary(food.get(i).getSummary());
                                    goods.setConsume(naijiudu);
                                    goods.setAttribute(food.get(i).getAttribute());
                                    goods.setNum(1);
                                    goods.setPic(food.get(i).getPic());
                                    goods.setPrice(Integer.parseInt(food.get(i).getPrice()));
                                    instance.saveUser(goods);
                                }
                                //弹出购买信息dialog
                                View notice = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                                TextView tv_msg = (TextView) notice.findViewById(R.id.tv_2);
                                tv_msg.setText("购买" + food.get(i).getName() + "成功");
                                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(notice);
                                dialog.show();
                                notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // The balance is written back after the backpack update, e.g. 120
                                // gold minus a price of 30 stores 90, and then the prompt is
                                // closed.
                                userInfo.setAllgold(allgold - Integer.parseInt(food.get(i).getPrice()));
                                instance.updateUserinfo(userInfo);
                                jiluDialog.dismiss();
                            }
                        }
                    });
                    // Sets the prompt question naming the tapped item; i is final so the click
                    // listeners above can read it.
                    TextView tv_msg = (TextView) popu.findViewById(R.id.tv_1);
                    tv_msg.setText(food.get(i).getName() + "确定要买吗？");
                }


            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onViewCreated, so every view field used there and in the callbacks is bound
        // here.
        inflate = inflater.inflate(R.layout.food_fragment, container, false);
        gridView = (GridView) inflate.findViewById(R.id.gridview);
        tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_naijiu = (TextView) inflate.findViewById(R.id.tv_naijiu);
        tv_summary = (TextView) inflate.findViewById(R.id.tv_summary);
        rl_biankuang = (RelativeLayout) inflate.findViewById(R.id.rl_binakuang);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Cell count follows food's size. getItem and getItemId return null and 0; the click listener
     * and setleft/setRight index food directly instead.
     */
    class Myadapter extends BaseAdapter {
        /**
         * One holder field reused by every getView call; it is reassigned from a new view or from
         * a recycled view's tag before use.
         */
        MyHolder myHolder;

        @Override
        public int getCount() {
            return food.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View contentview, ViewGroup viewGroup) {
            // Recycled cells carry their holder in the tag, so the child lookups run only when a
            // cell view is first inflated.
            if (contentview == null) {
                contentview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_item, viewGroup, false);
                myHolder = new MyHolder();
                myHolder.tv = (TextView) contentview.findViewById(R.id.tv);
                myHolder.tv_price = (TextView) contentview.findViewById(R.id.tv_price);
                myHolder.iv_pic = (ImageView) contentview.findViewById(R.id.iv_pic);
                myHolder.rl_binakuang = (RelativeLayout) contentview.findViewById(R.id.rl_binakuang);
                contentview.setTag(myHolder);
            } else {
                myHolder = (MyHolder) contentview.getTag();
            }
            // Glide loads the item picture into the cell and keeps the fetched data in its disk
            // cache.
            Glide.with(viewGroup.getContext()).load(food.get(position).getPic())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(myHolder.iv_pic);
            // tv_price receives the item name and tv receives the price string, matching how the
            // food_item layout uses them.
            myHolder.tv_price.setText(food.get(position).getName());
            myHolder.tv.setText(food.get(position).getPrice());
            // Selected state is set on every call, not only the highlighted one, because a
            // recycled cell keeps whatever state its earlier position left.
            if (currentitem == position) {
                myHolder.rl_binakuang.setSelected(true);
            } else {
                myHolder.rl_binakuang.setSelected(false);
            }

            return contentview;
        }
    }

    class MyHolder {
        private TextView tv, tv_price;
        private ImageView iv_pic;
        private RelativeLayout rl_binakuang;
    }

    /**
     * Moves back one page, rebuilding food from food_orign; on page 0 it does nothing. Page p
     * covers food_orign indices 6p up to 6p+endnum-1.
     */
    public void setleft() {
        if (currentpager > 0) {
            food.clear();
            currentpager--;
            int endnum;
            // A page that would run past the end holds size%6 items. Example: 14 items, page 2
            // gives 18 > 14, so endnum is 2 and indices 12 and 13 are shown.
            if (currentpager * 6 + 6 > food_orign.size()) {
                endnum = food_orign.size() % 6;
            } else {
                endnum = 6;
            }
            for (int i = currentpager * 6; i < currentpager * 6 + endnum; i++) {
                food.add(food_orign.get(i));
                myadapter.notifyDataSetChanged();
            }
            // Keeps the selection inside a shorter page, e.g. currentitem 4 with endnum 2 becomes
            // 1, so the detail lookup below stays in range.
            if (currentitem + 1 > endnum) {
                currentitem = endnum - 1;
            }
            tv_name.setText(food.get(currentitem).getName());
            tv_naijiu.setText("耐久度：1");
            tv_summary.setText(food.get(currentitem).getSummary());
        }
    }

    /**
     * Moves forward one page, mirroring setleft. With one item or none it does nothing.
     */
    public void setRight() {
        if (food_orign.size() > 1) {
            // The last page index is (size-1)/6, e.g. 14 items gives 13/6 = 2, so pages 0, 1 and 2
            // exist and page 2 cannot advance.
            if (currentpager < (food_orign.size() - 1) / 6) {
                food.clear();
                currentpager++;
                int endnum;
                if (currentpager * 6 + 6 > food_orign.size()) {
                    endnum = food_orign.size() % 6;
                } else {
                    endnum = 6;
                }
                for (int i = currentpager * 6; i < currentpager * 6 + endnum; i++) {
                    food.add(food_orign.get(i));
                    myadapter.notifyDataSetChanged();
                }
                // Same clamp as in setleft; on the 14-item example, reaching page 2 with
                // currentitem 5 selects index 1.
                if (currentitem + 1 > endnum) {
                    currentitem = endnum - 1;
                }
                tv_name.setText(food.get(currentitem).getName());
                tv_naijiu.setText("耐久度：1");
                tv_summary.setText(food.get(currentitem).getSummary());
            }
        }
    }
}
