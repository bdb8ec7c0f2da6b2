/*
 * Shows a two-page shop of clothing items in a grid, with each page's catalog kept in parallel
 * lists and arrays indexed by grid position. setleft and setRight swap which page is shown. The
 * first tap on an item selects it and shows its name, durability and summary. A tap on the already
 * selected item opens a confirm dialog; on yes it checks the player's gold, adds or increments a
 * Goods row, deducts the price and asks the hosting ShopActivity to refresh its gold. onCreateView
 * binds the views, onViewCreated fills the data and attaches the adapter, and onResume resets the
 * selection to the first item.
 */
package com.caltadex.fogmap.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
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
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.game.ShopActivity;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.Goods;
import com.caltadex.fogmap.greendao.UserInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClothesFragment2 extends Fragment {
    /**
     * Asset paths under android_asset, built by appending ".png" to each entry of pics, one per
     * grid cell.
     */
    private List<String> foodPicList = new ArrayList<>();
    private List<String> foodTextlist;
    private View inflate;
    private ShopActivity mContext;
    private GridView gridView;
    private Myadapter myadapter;
    /**
     * Index of the highlighted cell, read by getView to mark the selection and by the click
     * handler to tell a first tap from a second; it must stay within the current page's size.
     */
    private int currentitem = 0;
    /**
     * 0 for the first page and 1 for the second; the held-count lookup uses it to turn a grid
     * position into a goods id.
     */
    private int currentpager = 0;
    private TextView tv_name, tv_naijiu, tv_summary;
    private String[] summary;
    /**
     * Its size is what getCount returns, so it decides how many cells the grid shows; every other
     * per-item list or array is read with the same position.
     */
    private List<Integer> priceList;
    private String[] pics;
    /**
     * Goods ids stored in the database for each position: 201 to 209 on page 0, and 210 and 211 on
     * page 1.
     */
    private int[] pid;
    private String[] attribute;
    private int[] attributeid;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        foodPicList.clear();
        // Entries keep no extension because setPic stores them as they are, while the grid loads
        // the ".png" form from foodPicList.
        pics = new String[]{"yifu/01", "yifu/02", "yifu/03", "yifu/04", "yifu/05", "tools/04", "yifu/06", "yifu/07", "yifu/08"};
        for (int i = 0; i < pics.length; i++) {
            String event = pics[i] + ".png";
            foodPicList.add(event);
        }
        // Ten names are added but priceList holds nine prices, and the cell count follows
        // priceList, so this page shows nine cells.
        foodTextlist = new ArrayList<>();
        foodTextlist.add("冲锋衣");
        foodTextlist.add("登山鞋");
        foodTextlist.add("防水衣");
        foodTextlist.add("防水鞋");
        foodTextlist.add("防寒服");
        foodTextlist.add("遮阳帽");
        foodTextlist.add("雪地鞋");
        foodTextlist.add("防晒服");
        foodTextlist.add("轻型徒步鞋");
        foodTextlist.add("高级冲锋衣");
        priceList = new ArrayList<>();
        priceList.add(150);
        priceList.add(150);
        priceList.add(300);
        priceList.add(450);
        priceList.add(500);
        priceList.add(500);
        priceList.add(500);
        priceList.add(700);
        priceList.add(800);
        attribute = new String[]{"普通", "普通", "湿", "湿", "寒", "热", "寒", "热", "热"};
        attributeid = new int[]{1, 1, 4, 4, 3, 2, 3, 2, 2};
        summary = new String[]{"所有户外爱好者的首选外衣，具备全天候功能。",
                "专门为爬山和旅行设计制造的鞋子，非常适合户外运动。",
                "具有放风、防水、透气等性能，就算在风雨交加得环境下，也能有效阻挡大风和雨水。",
                "具有耐磨、防滑、防刺穿等特点，不管在什么恶劣环境下，都能保持鞋子干燥洁净。",
                "内置化纤棉等保暖材料的上衣，防风、防寒、透气。",
                "由帽舌和帽身所构成，帽舌具有遮阳作用。",
                "天然革材料制成，皮革柔软坚韧又有弹性和耐曲折性。",
                "用来防晒的服装，布料中加入防晒助剂，防止紫外线透过织物损害人体皮肤。",
                "根据徒步项目特殊要求所设计的运动鞋，鞋底的刚性和耐磨性能极佳",
                "独家发明和生产的薄膜材料制成，防水、透气和防风功能。多用于宇航、军事及医疗等方面广泛应用。"};
        pid = new int[]{201, 202, 203, 204, 205, 206, 207, 208, 209};
        currentpager = 0;
        myadapter = new Myadapter();
        // gridView must already be bound, which holds because onCreateView runs before this
        // callback.
        gridView.setAdapter(myadapter);
        // A transparent selector and cache hint leave the selected state of rl_biankuang as the
        // only highlight on a cell.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setCacheColorHint(0);
        // The details start at index 0 to match currentitem's initial value; durability is always
        // shown as 3, the same consume value a new purchase stores.
        tv_name.setText(foodTextlist.get(0));
        tv_naijiu.setText("耐久度：" + 3);
        tv_summary.setText(summary[0]);
        todealwithOnclick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.food_fragment, container, false);
        mContext = (ShopActivity) getActivity();
        gridView = (GridView) inflate.findViewById(R.id.gridview);
        tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_naijiu = (TextView) inflate.findViewById(R.id.tv_naijiu);
        tv_summary = (TextView) inflate.findViewById(R.id.tv_summary);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Two-step interaction: tapping a new cell moves the selection, and tapping the selected cell
     * again starts a purchase. Because currentitem starts at 0, a first tap on cell 0 opens the
     * buy dialog at once.
     */
    private void todealwithOnclick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (currentitem != position) {
                    currentitem = position;
                    // Rebinds the visible cells so the old cell loses its highlight and the new
                    // one gains it.
                    myadapter.notifyDataSetChanged();
                    tv_name.setText(foodTextlist.get(position));
                    tv_naijiu.setText("耐久度：" + 3);
                    tv_summary.setText(summary[position]);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "yifu");
                    map.put("name", foodTextlist.get(position));
                    // Reports which clothing item was viewed.
                    MobclickAgent.onEvent(mContext, "shopclothes", map);//商店界面
                } else {
                    View popu = getActivity().getLayoutInflater().inflate(R.layout.buygoods_popu, null);
                    final Dialog jiluDialog = new Dialog(getActivity(), R.style.dialog);
                    // Only the yes and no buttons close this dialog.
                    jiluDialog.setCanceledOnTouchOutside(false);
                    jiluDialog.setContentView(popu);
                    jiluDialog.show();
                    final TextView tv_num = (TextView) popu.findViewById(R.id.tv_2);
                    // The id is rebuilt from the page. On page 0, position 2 gives 2 + 200 + 1 + 0
                    // = 203, and on page 1, position 0 gives 0 + 201 + 9 = 210, matching pid for
                    // both pages.
                    List<Goods> goodses = DbMangaer.getInstance(getContext()).queryGoods(position + 200 + 1 + currentpager * 9);
                    // If no row exists for this item, the count shows as zero.
                    if (goodses == null || goodses.size() == 0) {
                        tv_num.setText("(持有0)");
                    } else {
                        tv_num.setText("(持有" + goodses.get(0).getNum() + ")");
                    }
                    popu.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Cancelling only logs the choice and closes the dialog; nothing in
                            // the database changes.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "yifu");
                            map.put("name", foodTextlist.get(position));
                            map.put("buy", "cancle");
                            MobclickAgent.onEvent(mContext, "shopclothesbuy", map);//商店购买界面


                            jiluDialog.dismiss();
                        }
                    });
                    popu.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Gold is read from the first UserInfo row, and that same object is
                            // written back after the purchase.
                            DbMangaer instance = DbMangaer.getInstance(getContext());
                            List<UserInfo> userInfos = instance.queryUserinfo();
                            UserInfo userInfo = userInfos.get(0);
                            int allgold = userInfo.getAllgold();
                            // A price above the gold on hand is refused: with 100 gold, a 150-gold
                            // item brings up the "not enough gold" notice and nothing is saved.
                            if (priceList.get(position) > allgold) {
                                jiluDialog.dismiss();
                                View noti = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                                ((TextView) noti.findViewById(R.id.tv_2)).setText("金币不足！");
                                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(noti);
                                dialog.show();
                                noti.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // Ownership is keyed by pid, so buying the same item again stacks
                                // onto one row instead of making a second.
                                List<Goods> goodses = instance.queryGoods(pid[position]);
                                if (goodses == null || goodses.size() == 0) {
                                    // The first purchase creates a row with count 1, consume 3,
                                    // and this position's name, summary, attribute, picture and
                                    // price.
                                    Goods goods = new Goods();
                                    goods.setPid(pid[position]);
                                    goods.setName(foodTextlist.get(position));
                                    goods.setSummary(summary[position]);
                                    goods.setConsume(3);
                                    goods.setNum(1);
                                    goods.setAttribute(attribute[position]);
                                    goods.setAttribute_id(attributeid[position]);
                                    goods.setPic(pics[position]);
                                    goods.setPrice(priceList.get(position));
                                    instance.saveUser(goods);
                                } else {
                                    Goods goods = goodses.get(0);
                                    // Repeat purchases only raise the stored count by one.
                                    goods.setNum(goods.getNum() + 1);
                                    goods.setConsume(goods.getConsume());
                                    instance.updateGood(goods);
                                }

                                // The price is deducted after the goods row is written; with 400
                                // gold, buying the 300-gold item leaves 100.
                                userInfo.setAllgold(allgold - priceList.get(position));
                                instance.updateUserinfo(userInfo);
                                jiluDialog.dismiss();
                                View noti = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                                TextView tv_msg = (TextView) noti.findViewById(R.id.tv_2);
                                tv_msg.setText("购买" + foodTextlist.get(position) + "成功");
                                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(noti);
                                dialog.show();
                                // This map is sent with the purchase event first, then reused with
                                // extra keys for the second event.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("name", foodTextlist.get(position));
                                map.put("goodsId", pid[position] + "");
                                MobclickAgent.onEvent(mContext, "shopclothesbuytrue", map);//商店领取道具

                                // Adds the buy and type keys, so the second event carries name,
                                // goodsId, buy and type.
                                map.put("buy", "buy");
                                map.put("type", "yifu");
                                MobclickAgent.onEvent(mContext, "shopclothesbuy", map);//商店购买界面

                                noti.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                // The host activity refreshes its own gold display, which this
                                // fragment does not show.
                                mContext.updateGold();
                            }
                        }
                    });
                    final TextView tv = (TextView) popu.findViewById(R.id.tv_1);
                    tv.setText(foodTextlist.get(position) + "确定要买吗？");
                }
            }
        });
    }

    /**
     * Restores page one. currentitem is left as it is, because any index from page two (0 or 1) is
     * valid among the nine items here.
     */
    public void setleft() {
        currentpager = 0;
        foodPicList.clear();
        foodTextlist.clear();
        priceList.clear();
        pics = new String[]{"yifu/01", "yifu/02", "yifu/03", "yifu/04", "yifu/05", "tools/04", "yifu/06", "yifu/07", "yifu/08"};
        for (int i = 0; i < pics.length; i++) {
            String event = pics[i] + ".png";
            foodPicList.add(event);
        }
        foodTextlist = new ArrayList<>();
        foodTextlist.add("冲锋衣");
        foodTextlist.add("登山鞋");
        foodTextlist.add("防水衣");
        foodTextlist.add("防水鞋");
        foodTextlist.add("防寒服");
        foodTextlist.add("遮阳帽");
        foodTextlist.add("雪地鞋");
        foodTextlist.add("防晒服");
        foodTextlist.add("轻型徒步鞋");
        priceList = new ArrayList<>();
        priceList.add(150);
        priceList.add(150);
        priceList.add(300);
        priceList.add(450);
        priceList.add(500);
        priceList.add(500);
        priceList.add(500);
        priceList.add(700);
        priceList.add(800);
        attribute = new String[]{"普通", "普通", "湿", "湿", "寒", "热", "寒", "热", "热"};
        attributeid = new int[]{1, 1, 4, 4, 3, 2, 3, 2, 2};
        summary = new String[]{"所有户外爱好者的首选外衣，具备全天候功能。",
                "专门为爬山和旅行设计制造的鞋子，非常适合户外运动。",
                "具有放风、防水、透气等性能，就算在风雨交加得环境下，也能有效阻挡大风和雨水。",
                "具有耐磨、防滑、防刺穿等特点，不管在什么恶劣环境下，都能保持鞋子干燥洁净。",
                "内置化纤棉等保暖材料的上衣，防风、防寒、透气。",
                "由帽舌和帽身所构成，帽舌具有遮阳作用。",
                "天然革材料制成，皮革柔软坚韧又有弹性和耐曲折性。",
                "用来防晒的服装，布料中加入防晒助剂，防止紫外线透过织物损害人体皮肤。",
                "根据徒步项目特殊要求所设计的运动鞋，鞋底的刚性和耐磨性能极佳"};
        pid = new int[]{201, 202, 203, 204, 205, 206, 207, 208, 209};
        // Redraws the grid; the cell count now comes from the refilled priceList.
        myadapter.notifyDataSetChanged();
        tv_name.setText(foodTextlist.get(currentitem));
        tv_naijiu.setText("耐久度：" + 3);
        tv_summary.setText(summary[currentitem]);
    }

    /**
     * Loads the two-item second page; its ids 210 and 211 continue the range used on page one.
     */
    public void setRight() {
        currentpager = 1;
        foodPicList.clear();
        foodTextlist.clear();
        priceList.clear();
        pics = new String[]{"yifu/09", "yifu/10"};
        for (int i = 0; i < pics.length; i++) {
            String event = pics[i] + ".png";
            foodPicList.add(event);
        }
        foodTextlist = new ArrayList<>();
        foodTextlist.add("高级冲锋衣");
        foodTextlist.add("高级户外鞋");
        priceList = new ArrayList<>();
        priceList.add(900);
        priceList.add(900);
        attribute = new String[]{"极", "极"};
        attributeid = new int[]{5, 5};
        summary = new String[]{"独家发明和生产的薄膜材料制成，防水、透气和防风功能。多用于宇航、军事及医疗等方面广泛应用。",
                "独家发明和生产的薄膜材料制成，防水、透气和防风功能。多用于宇航、军事及医疗等方面广泛应用。"};

        pid = new int[]{210, 211};
        myadapter.notifyDataSetChanged();
        // The selection is clamped to the last item of this smaller page, so an index of 5 becomes
        // 1 and the list and array reads below stay in range.
        if (currentitem + 1 > pid.length) {
            currentitem = pid.length - 1;
        }
        tv_name.setText(foodTextlist.get(currentitem));
        tv_naijiu.setText("耐久度：" + 3);
        tv_summary.setText(summary[currentitem]);

    }

    /**
     * Every return to this page clears the selection back to the first item and refreshes the
     * details before the page view is logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        currentitem = 0;
        myadapter.notifyDataSetChanged();
        tv_name.setText(foodTextlist.get(currentitem));
        tv_naijiu.setText("耐久度：" + 3);
        tv_summary.setText(summary[currentitem]);
        MobclickAgent.onPageStart("ClothesFragment2");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClothesFragment2");
    }

    class MyHolder {
        private ImageView iv_pic;
        private TextView tv;
        private TextView tv_price;
        private RelativeLayout rl_biankuang;
    }

    /**
     * Builds the grid cells from foodPicList, foodTextlist, priceList and currentitem; getItem and
     * getItemId are not used by this code and return placeholders.
     */
    class Myadapter extends BaseAdapter {
        MyHolder myHolder;

        @Override
        public int getCount() {
            return priceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View contentview, ViewGroup viewGroup) {

            if (contentview == null) {
                // Holder pattern: the child views are found once when a cell is inflated and
                // stored in the tag, so recycled cells skip findViewById.
                contentview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_item, viewGroup, false);
                myHolder = new MyHolder();
                myHolder.tv = (TextView) contentview.findViewById(R.id.tv);
                myHolder.tv_price = (TextView) contentview.findViewById(R.id.tv_price);
                myHolder.iv_pic = (ImageView) contentview.findViewById(R.id.iv_pic);
                myHolder.rl_biankuang = (RelativeLayout) contentview.findViewById(R.id.rl_binakuang);
                contentview.setTag(myHolder);
                // AutoUtils sizing runs only on newly inflated cells, since recycled ones were
                // already sized.
                AutoUtils.autoSize(contentview);
            } else {
                myHolder = (MyHolder) contentview.getTag();
            }
            // Loads the item image from the app's bundled assets, for example "yifu/01.png" on
            // page one.
            Glide.with(viewGroup.getContext()).load("file:///android_asset/" + foodPicList.get(position)).diskCacheStrategy(DiskCacheStrategy.DATA).into(myHolder.iv_pic);
            // As the ids are wired here, tv_price shows the item name and tv shows the price.
            myHolder.tv_price.setText(foodTextlist.get(position));
            // The highlight is set in both branches because a recycled cell may still carry the
            // previous selected state.
            if (currentitem == position) {
                myHolder.rl_biankuang.setSelected(true);
            } else {
                myHolder.rl_biankuang.setSelected(false);
            }
            myHolder.tv.setText("" + priceList.get(position) + "");
            return contentview;
        }
    }
}
