/*
 * Shows a shop grid of tool items and lets the player buy them with gold kept in a local database.
 * Catalog data sits in parallel arrays and lists indexed by grid position. setleft and setRight
 * switch between a seven-item page and a two-item page, and the adapter and tap handler read
 * whichever set is current. A first tap on a cell selects it and shows its details; a second tap
 * on the selected cell opens a purchase prompt. Confirming checks the first user record's gold,
 * adds or increments a goods row, deducts the price and asks ShopActivity to refresh its gold
 * display.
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

public class UtilFragment2 extends Fragment {

    private View inflate;
    /**
     * Host activity, cast in onCreateView. Purchases call its updateGold, and it is passed to
     * every analytics event.
     */
    private ShopActivity mContext;
    /**
     * Asset paths built from pics, such as "tools/05.png". Like foodTextlist, priceList,
     * attribute, attributeid, summary and pid, it is indexed by grid position.
     */
    private List<String> foodPicList = new ArrayList<>();
    private List<String> foodTextlist;
    private BaseAdapter myadapter;

    private String[] pics;
    /**
     * Price per cell. Its size is the adapter's count, so every other parallel list must be at
     * least this long.
     */
    private List<Integer> priceList;
    private GridView gridView;
    private TextView tv_naijiu;
    private TextView tv_name;
    private TextView tv_summary;

    /**
     * Goods ids written to the database on purchase: 301 to 307 on the left page, 22 and 23 on the
     * right.
     */
    private int[] pid;
    private String[] attribute;
    private int[] attributeid;
    private String[] summary;
    /**
     * Index of the selected cell. A tap on it opens the purchase prompt, and a tap elsewhere moves
     * it. It must stay below the current page's item count because details are read with it.
     */
    private int currentitem=0;
    /**
     * 0 for the left page and 1 for the right. It is read only in the held-count lookup.
     */
    private int currentpager=0;

    /**
     * Runs after onCreateView, so gridView and the text views are already bound here. It builds
     * the left-page catalog, attaches the adapter, shows the first item and installs the tap
     * handler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pics = new String[]{
                "tools/01","tools/02","tools/03","tools/05","tools/06","tools/07","tools/08"};
        foodPicList.clear();
        // Each entry gets ".png" appended. The adapter later prefixes the result with the asset
        // URI.
        for (int i = 0; i < pics.length; i++) {
            String picPath = pics[i] + ".png";
            foodPicList.add(picPath);
        }

        foodTextlist = new ArrayList<>();
        foodTextlist.add("指南针");
        foodTextlist.add("望远镜");
        foodTextlist.add("防暑药");
        foodTextlist.add("冰镐");
        foodTextlist.add("冰爪");
        foodTextlist.add("防潮垫");
        foodTextlist.add("户外帐篷");

        priceList = new ArrayList<>();
        priceList.add(200);
        priceList.add(300);
        priceList.add(350);
        priceList.add(600);
        priceList.add(700);
        priceList.add(750);
        priceList.add(900);

        attribute=new String[]{"普通","普通","热","寒","寒","湿","极"};
        attributeid=new int[]{1,1,2,3,3,4,5};

        summary=new String[]{"磁针的北极指向地理的南极，利用这一性能可以辨别方向。" ,"放大远处物体的张角，能够观测到很远的距离。" ,"解暑祛湿，用于外感暑湿引起得不良症状。" ,"冰镐之于攀登者，如同神兵之于侠客，重要非常。如同攀登者延长的手臂。" ,"冬季登山或者高海拔登山必备的器械。用来在很滑的冰面或者雪地上站稳脚跟。","防潮垫，在野外露营时要相当重要的。可有效放硌、保暖、防潮。" ,"撑在地上遮蔽风雨﹑日光并供临时居住的棚子。"};



        pid=new int[]{301,302,303,304,305,306,307};

        // The adapter reads these fields directly, so lists reassigned later are picked up after
        // notifyDataSetChanged.
        myadapter = new Myadapter();
        gridView.setAdapter(myadapter);
        // A transparent selector hides the grid's default press highlight. The chosen cell is
        // marked instead through setSelected in getView.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setCacheColorHint(0);

        // Matches currentitem's starting value of 0.
        tv_name.setText(foodTextlist.get(0));
        tv_naijiu.setText("耐久度：5");
        tv_summary.setText(summary[0]);
        todealwithOnclick();
    }

    /**
     * Inflates the layout and binds the views. The cast fails with ClassCastException if the host
     * activity is not ShopActivity.
     */
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflate = inflater.inflate(R.layout.food_fragment, container, false);

        mContext = (ShopActivity) getActivity();
        gridView = (GridView) inflate.findViewById(R.id.gridview);

        tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_naijiu = (TextView) inflate.findViewById(R.id.tv_naijiu);
        tv_summary = (TextView) inflate.findViewById(R.id.tv_summary);
        return inflate;
    }

    /**
     * Installs the grid tap handler. Each tap either moves the selection or, on the selected cell,
     * starts a purchase.
     */
    private void todealwithOnclick() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Two-tap flow: with cell 0 selected, tapping cell 3 only selects it and logs
                // "shoputil". Tapping cell 3 again falls to the else branch.
                if (currentitem != position) {
                    currentitem = position;
                    // Redraws the grid so the old cell loses its selected state and the new one
                    // gains it.
                    myadapter.notifyDataSetChanged();

                    tv_name.setText(foodTextlist.get(position));
                    tv_naijiu.setText("耐久度：5");
                    tv_summary.setText(summary[position]);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type","util");
                    map.put("name",foodTextlist.get(position));
                    MobclickAgent.onEvent(mContext,"shoputil",map);

                }else {
                    //买买买

                    View popu = getActivity().getLayoutInflater().inflate(R.layout.buygoods_popu, null);
                    // Tapping outside does not close the prompt; only the yes and no buttons do.
                    final Dialog jiluDialog = new Dialog(getActivity(),R.style.dialog);
                    jiluDialog.setCanceledOnTouchOutside(false);
                    jiluDialog.setContentView(popu);
                    jiluDialog.show();


                    popu.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type","util");
                            map.put("name",foodTextlist.get(position));
                            map.put("buy","cancle");
                            MobclickAgent.onEvent(mContext,"shoputilbuy",map);


                            jiluDialog.dismiss();
                        }
                    });

                    final TextView tv_num = (TextView) popu.findViewById(R.id.tv_2);
                    // Counts held items by id (position+301)+currentpager*9, so on the left page
                    // position 2 gives 303, the same as pid[2]. A null or empty result shows zero
                    // held.
                    List<Goods> goodses = DbMangaer.getInstance(getContext()).queryGoods((position+301)+currentpager*9);
                    if (goodses == null || goodses.size() == 0) {
                        tv_num.setText("(持有0)");
                    }else {
                        tv_num.setText("(持有"+goodses.get(0).getNum() + ")");
                    }

                    // position is final and captured, so confirming buys the cell that opened this
                    // prompt.
                    popu.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DbMangaer mangaer = DbMangaer.getInstance(getContext());
                            List<UserInfo> userInfos = mangaer.queryUserinfo();
                            // Reads the first user record; the list must not be empty, or get(0)
                            // throws.
                            UserInfo userInfo = userInfos.get(0);
                            int allgold = userInfo.getAllgold();

                            // The check is strict, so equal gold is enough: 200 gold buys the
                            // 200-price item and leaves 0.
                            if (priceList.get(position) > allgold) {
                                //不够
                                jiluDialog.dismiss();

                                View popu2 = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                                TextView tv_msg = (TextView) popu2.findViewById(R.id.tv_2);
                                tv_msg.setText("金币不足！");
                                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(popu2);
                                dialog.show();
                                popu2.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // Returns before any database write, so a short balance changes
                                // nothing.
                                return;
                            }

                            // For an existing row, only the count rises by one. A new row starts
                            // at count 1 and consume 5 and copies the cell's name, summary,
                            // attribute, picture and price.
                            List<Goods> goodses = mangaer.queryGoods(pid[position]);
                            if (goodses != null && goodses.size() != 0) {
                                Goods goods = goodses.get(0);
                                goods.setNum(goods.getNum() + 1);
                                goods.setConsume(goods.getConsume());
                                mangaer.updateGood(goods);
                            }else{
                                Goods goods_insert = new Goods();
                                goods_insert.setPid(pid[position]);
                                goods_insert.setName(foodTextlist.get(position));
                                goods_insert.setSummary(summary[position]);
                                goods_insert.setConsume(5);
                                goods_insert.setNum(1);
                                goods_insert.setAttribute(attribute[position]);
                                goods_insert.setAttribute_id(attributeid[position]);
                                goods_insert.setPic(pics[position]);
                                goods_insert.setPrice(priceList.get(position));
                                // The new goods row is inserted through the manager's saveUser
                                // method.
                                mangaer.saveUser(goods_insert);
                            }

                            // Gold is deducted only after the goods row is written. The prompt is
                            // then replaced by a success notice naming the item.
                            userInfo.setAllgold(allgold - priceList.get(position));
                            mangaer.updateUserinfo(userInfo);

                            jiluDialog.dismiss();
                            View popu1 = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                            TextView tv_msg = (TextView) popu1.findViewById(R.id.tv_2);
                            tv_msg.setText("购买" + foodTextlist.get(position) + "成功");
                            final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(popu1);
                            dialog.show();

                            // The first event carries only name and goodsId. type and buy are
                            // added afterwards, so only the second event, "shoputilbuy", includes
                            // them.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name",foodTextlist.get(position));
                            map.put("goodsId",""+ pid[position]);
                            MobclickAgent.onEvent(mContext,"shoputilbuytrue",map);
                            map.put("type","util");
                            map.put("buy","buy");
                            MobclickAgent.onEvent(mContext,"shoputilbuy",map);

                            popu1.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            // Lets the host refresh its gold display now that the balance has
                            // changed.
                            mContext.updateGold();


                        }
                    });

                    TextView tv_1 = (TextView) popu.findViewById(R.id.tv_1);
                    tv_1.setText(foodTextlist.get(position)+"确定要买吗？");


                }
            }
        });




    }

    /**
     * Switches to the left page: it resets currentpager, rebuilds the seven-item catalog and
     * redraws the grid. currentitem is kept; coming from the right page it is 0 or 1, which is in
     * range here.
     */
    public void setleft(){

        currentpager= 0;
        foodPicList.clear();
        // The lists are cleared and then replaced with new instances. Since the adapter reads the
        // fields, it sees the new ones.
        foodTextlist.clear();
        priceList.clear();
        pics = new String[]{
                "tools/01","tools/02","tools/03","tools/05","tools/06","tools/07","tools/08"};
        for (int i = 0; i < pics.length; i++) {
            String picPath = pics[i] + ".png";
            foodPicList.add(picPath);
        }

        foodTextlist = new ArrayList<>();
        foodTextlist.add("指南针");
        foodTextlist.add("望远镜");
        foodTextlist.add("防暑药");
        foodTextlist.add("冰镐");
        foodTextlist.add("冰爪");
        foodTextlist.add("防潮垫");
        foodTextlist.add("户外帐篷");

        priceList = new ArrayList<>();
        priceList.add(200);
        priceList.add(300);
        priceList.add(350);
        priceList.add(600);
        priceList.add(700);
        priceList.add(750);
        priceList.add(900);

        attribute=new String[]{"普通","普通","热","寒","寒","湿","极"};
        attributeid=new int[]{1,1,2,3,3,4,5};

        summary=new String[]{"磁针的北极指向地理的南极，利用这一性能可以辨别方向。" ,"放大远处物体的张角，能够观测到很远的距离。" ,"解暑祛湿，用于外感暑湿引起得不良症状。" ,"冰镐之于攀登者，如同神兵之于侠客，重要非常。如同攀登者延长的手臂。" ,"冬季登山或者高海拔登山必备的器械。用来在很滑的冰面或者雪地上站稳脚跟。","防潮垫，在野外露营时要相当重要的。可有效放硌、保暖、防潮。" ,"撑在地上遮蔽风雨﹑日光并供临时居住的棚子。"};


        pid=new int[]{301,302,303,304,305,306,307};

        // Redraws the grid from the rebuilt lists before the detail views are refilled for the
        // kept selection.
        myadapter.notifyDataSetChanged();

        tv_name.setText(foodTextlist.get(currentitem));
        tv_naijiu.setText("耐久度：5");
        tv_summary.setText(summary[currentitem]);
    }

    /**
     * Switches to the right page with two items, ids 22 and 23, priced 450 and 600.
     */
    public void setRight(){
        currentpager=1;

        foodPicList.clear();
        foodTextlist.clear();
        priceList.clear();
        pics = new String[]{
                "tools/07","tools/08"};
        for (int i = 0; i < pics.length; i++) {
            String picPath = pics[i] + ".png";
            foodPicList.add(picPath);
        }

        foodTextlist = new ArrayList<>();
        foodTextlist.add("防潮垫");
        foodTextlist.add("户外帐篷");

        priceList = new ArrayList<>();
        priceList.add(450);
        priceList.add(600);

        attribute=new String[]{"湿","极"};
        attributeid=new int[]{4,5};

        summary=new String[]{"防潮垫，在野外露营时要相当重要的，其主要有如下三个功能：第一、防硌。第二，保暖，由于在野外露营时身体一般直接与地面接触，所以在身体与地面之间如有一层防潮垫相隔，保暖效果会很多。第三，防潮。","户外帐篷是撑在地上遮蔽风雨﹑日光并供临时居住的棚子。多用帆布做成，连同支撑用的东西，可随时拆下转移。帐篷是以部件的方式携带，到达现场后才加以组装，所以，需要各种部件和工具。"};


        pid=new int[]{22,23};

        myadapter.notifyDataSetChanged();
        // Clamps the selection to the last cell. With currentitem 4, 4+1 > 2, so it becomes 1;
        // values 0 and 1 are kept.
        if (currentitem + 1 > pid.length) {
            currentitem = pid.length - 1;
        }
        tv_name.setText(foodTextlist.get(currentitem));
        tv_naijiu.setText("耐久度：5");
        tv_summary.setText(summary[currentitem]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page puts the grid highlight and the details back on the first cell.
        currentitem=0;
        myadapter.notifyDataSetChanged();
        tv_name.setText(foodTextlist.get(currentitem));
        tv_naijiu.setText("耐久度：5");
        tv_summary.setText(summary[currentitem]);
        // Paired with onPageEnd in onPause, so the analytics page span covers the time this
        // fragment is resumed.
        MobclickAgent.onPageStart("UtilFragment2"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UtilFragment2");
    }

    /**
     * Grid adapter. The cell count comes from priceList, and name, picture and price are all read
     * at the same index.
     */
    class Myadapter extends BaseAdapter {
        MyHolder myHolder;

        @Override
        public int getCount() {
            return priceList.size();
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
        public View getView(int i, View contentview, ViewGroup viewGroup) {

            // Recycled cells keep their holder in the tag, so the view lookups and AutoUtils
            // scaling run only when a new cell is inflated.
            if (contentview == null) {
                contentview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_item, viewGroup, false);
                myHolder = new MyHolder();
                myHolder.tv = (TextView) contentview.findViewById(R.id.tv);
                myHolder.tv_price = (TextView) contentview.findViewById(R.id.tv_price);
                myHolder.iv_pic = (ImageView) contentview.findViewById(R.id.iv_pic);
                myHolder.rl_binakauang = (RelativeLayout) contentview.findViewById(R.id.rl_binakuang);
                contentview.setTag(myHolder);
                AutoUtils.autoSize(contentview);
            } else {
                myHolder = (MyHolder) contentview.getTag();
            }

            // Loads the PNG from the app's assets folder. DiskCacheStrategy.DATA caches the source
            // data on disk.
            Glide.with(viewGroup.getContext()).load("file:///android_asset/" + foodPicList.get(i)).
                    diskCacheStrategy(DiskCacheStrategy.DATA).into(myHolder.iv_pic);
            // tv_price receives the item name and tv receives the price.
            myHolder.tv_price.setText(foodTextlist.get(i));
            myHolder.tv.setText(""+priceList.get(i));


            // Both branches are needed because a recycled cell may still carry the selected state
            // from another position.
            if (currentitem == i) {
                myHolder.rl_binakauang.setSelected(true);
            }else {
                myHolder.rl_binakauang.setSelected(false);
            }

            return contentview;
        }

    }


    /**
     * Holds one cell's views and is stored in that cell's tag for reuse.
     */
    class MyHolder {
        private TextView tv;
        private TextView tv_price;
        private ImageView iv_pic;
        private RelativeLayout rl_binakauang;
    }


}
