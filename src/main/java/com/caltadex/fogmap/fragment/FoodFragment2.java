/*
 * Shows a fixed catalogue of five foods in a grid, lets the player select one, and runs a purchase
 * when the already selected item is tapped again. The purchase spends gold and records the item in
 * the local database. The arrays and lists built in onViewCreated are parallel: index i in each
 * one describes the same food. currentitem is shared by the click handler, the adapter's highlight
 * and onResume. onCreateView finds the views before onViewCreated fills the data and attaches the
 * adapter, and onStart and onResume read both.
 */
package com.caltadex.fogmap.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.game.ShopActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.Goods;
import com.caltadex.fogmap.greendao.UserInfo;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class FoodFragment2 extends Fragment {


    /**
     * Cast from the host activity in onCreateView, so this fragment works only inside
     * ShopActivity; used for analytics events and the updateGold call after a purchase.
     */
    private ShopActivity mContext;
    private GridView gridview;
    /**
     * 食物价格数据
     */
    private List<Integer> priceList = new ArrayList<>();
    /**
     * 食物文字显示
     */
    private List<String> foodTextlist = new ArrayList<>();
    /**
     * 食物的图片地址
     */
    private List<String> foodPicList = new ArrayList<>();
    /**
     * 食物的一些固定属性数据,食物，属性，id,食物概述
     */
    private String[] pics, attribute, summary;
    /**
     * attributeid is the numeric code stored alongside attribute; pid is the goods id written to
     * the database, 101 to 105 for positions 0 to 4.
     */
    private int[] attributeid, pid;
    /**
     * 食物名称显示，耐久度显示，食物概述显示
     */
    private TextView tv_name, tv_naijiu, tv_summary;
    private View inflate;
    /**
     * 当前选择的条目
     */
    private int currentitem = 0;
    /**
     * 食物耐久度初始为1
     */
    private int naijiudu = 1;
    private Myadapter myadapter;
    private RelativeLayout rl_biankuang;

    /**
     * Runs after onViewCreated has filled summary, so the text of whichever item is selected can
     * be shown again when the fragment restarts.
     */
    @Override
    public void onStart() {
        super.onStart();
        //显示当前条目的描述
        tv_summary.setText(summary[currentitem]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        foodPicList.clear();
        //设置食物图片集合
        pics = new String[]{
                "food/05",
                "food/04",
                "food/03",
                "food/02",
                "food/01",
        };
        for (int i = 0; i < pics.length; i++) {
            String event = pics[i] + ".png";
            foodPicList.add(event);
        }
        //食物的属性
        attribute = new String[]{"普通", "热", "寒", "通用", "通用"};
        // Same order as attribute, so positions 3 and 4, both 通用, share code 6.
        attributeid = new int[]{1, 2, 3, 6, 6};
        //食物的id
        pid = new int[]{101,
                102,
                103,
                104,
                105,
        };
        foodTextlist.clear();
        priceList.clear();
        foodTextlist = new ArrayList<>();
        //食物名称
        foodTextlist.add("压缩饼干");
        foodTextlist.add("黑巧克力");
        foodTextlist.add("肉罐头");
        foodTextlist.add("牛肉干");
        foodTextlist.add("军用干粮");

        //食品单价
        priceList = new ArrayList<>();
        // Prices by position run 10, 20, 30, 50, 100; the purchase compares them against the
        // user's stored gold.
        priceList.add(10);
        priceList.add(20);
        priceList.add(30);
        priceList.add(50);
        priceList.add(100);
        //食物说明
        summary=new String[]{
                "方便食品，口感风味宜人、营养均衡，能适应在特殊的环境下食用的方向发展。",
                "硬度较大，微苦。可补充能量，提高机体的抗氧化水平，对健康的作用显著。",
                "各种处理后密封在容器中，经过高温杀菌处理，可以长期储藏的一类食品。",
                "源于蒙古铁骑的战粮，携带方便，并且有丰富的营养。",
                "新型军用应急食品，具有体积小、重量轻、营养全面、耐久储、口感较好的特点。",
        };

        // The adapter is attached only after every list is filled, because getView reads all of
        // them by position.
        myadapter = new Myadapter();
        gridview.setAdapter(myadapter);
        // The detail panel starts on item 0, which matches currentitem's initial value, so the
        // highlight and the text agree.
        tv_name.setText(foodTextlist.get(0));
        tv_naijiu.setText("耐久度：" + 1);
        tv_summary.setText(summary[0]);
        todealwithOnclick();
    }

    /**
     * 处理点击事件，选中并根据点击的条目描述食材信息
     */
    private void todealwithOnclick() {
        // A tap on a different item only selects it, and a tap on the selected item opens the
        // purchase dialog. Because currentitem starts at 0, a first tap on item 0 goes straight to
        // the purchase dialog.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (currentitem != i) {//如果点击的条目不是当前选中的,则交事件为描述
                    currentitem = i;
                    // Redraws the grid so that getView moves the selected state to the new
                    // position.
                    myadapter.notifyDataSetChanged();
                    tv_name.setText(foodTextlist.get(i));
                    tv_naijiu.setText("耐久度：" + 1);
                    tv_summary.setText(summary[i]);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "food");
                    map.put("name", foodTextlist.get(i));
                    MobclickAgent.onEvent(mContext, "shopfood", map);
                } else {//点击的条目是当前选中的则触发购买事件

                    //自定义购买界面布局
                    final View popu = getActivity().getLayoutInflater().inflate(R.layout.buygoods_popu, null);
                    final Dialog jiluDialog = new Dialog(getActivity(), R.style.dialog);
                    // The dialog closes only through its own buttons.
                    jiluDialog.setCanceledOnTouchOutside(false);
                    jiluDialog.setContentView(popu);//显示自定义布局
                    jiluDialog.show();
                    // The held count is looked up with id i+101, which equals pid[i]; for example,
                    // position 2 queries 103. Only the first matching row's count is shown.
                    final TextView tv_num = (TextView) popu.findViewById(R.id.tv_2);
                    //查询食物当前的持有量
                    List<Goods> goodses = DbMangaer.getInstance(getContext()).queryGoods(i+101);
                    //如果查询不到，默认食物数量为0
                    if (goodses == null || goodses.size() == 0) {
                        tv_num.setText("(持有0)");
                    } else {
                        tv_num.setText("(持有" + goodses.get(0).getNum() + ")");
                    }
                    popu.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "food");
                            map.put("name", foodTextlist.get(i));
                            map.put("buy", "cancle");
                            MobclickAgent.onEvent(mContext, "shopfoodbuy", map);
                            jiluDialog.dismiss();
                        }
                    });

                    //确认购买事件
                    popu.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the first user-info row, so at least one row must exist; the
                            // gold value is captured before the price check.
                            final DbMangaer instance = DbMangaer.getInstance(getContext());
                            //查询用户信息
                            final UserInfo userInfo = instance.queryUserinfo().get(0);
                            final int allgold = userInfo.getAllgold();

                            // The test is strict, so gold equal to the price is enough. For
                            // example, 30 gold buying 肉罐头 at 30 leaves 0, while 25 gold closes the
                            // purchase dialog and shows the shortage notice.
                            if (priceList.get(i) > allgold) {//判断"金币"是否足够，否则提示购买失败
                                jiluDialog.dismiss();
                                View notice = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                                TextView tv_2 = (TextView) notice.findViewById(R.id.tv_2);
                                tv_2.setText("金币不足！");
                                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(notice);//显示自定义布局
                                dialog.show();
                                notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {//金币足够，则开始购买并且通过数据库保存购买的数据到表Goods中
                                // Looks up the stack by pid[i]. If there is none, a new row is
                                // created with count 1 and its fixed fields copied from the arrays
                                // at i; otherwise the existing row's count goes up by one.
                                List<Goods> goodses = instance.queryGoods(pid[i]);
                                if (goodses == null || goodses.size() == 0) {
                                    Goods goods = new Goods();
                                    goods.setPid(pid[i]);
                                    goods.setName(foodTextlist.get(i));
                                    goods.setSummary(summary[i]);
                                    // A new stack takes its durability from naijiudu, which is 1.
                                    goods.setConsume(naijiudu);
                                    goods.setNum(1);
                                    goods.setAttribute(attribute[i]);
                                    goods.setAttribute_id(attributeid[i]);
                                    goods.setPic(pics[i]);
                                    goods.setIsselect(false);
                                    goods.setPrice(priceList.get(i));
                                    instance.saveUser(goods);
                                } else {
                                    Goods goods = goodses.get(0);
                                    goods.setNum(goods.getNum() + 1);
                                    goods.setConsume(goods.getConsume());// 设置耐久度不变
                                    instance.updateGood(goods);
                                }
                                // The success notice is built and shown before the gold is
                                // deducted and saved, all inside the same click.
                                View notice = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                                TextView tv_2 = (TextView) notice.findViewById(R.id.tv_2);
                                tv_2.setText("购买" + foodTextlist.get(i) + "成功");
                                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(notice);//显示自定义布局
                                dialog.show();
                                notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                //更新用户购買食物后所剩余"金币"
                                userInfo.setAllgold(userInfo.getAllgold() - priceList.get(i));
                                //更新用户信息到数据库
                                instance.updateUserinfo(userInfo);
                                jiluDialog.dismiss();
                                // The first event carries name and goodsId. The same map then
                                // gains type and buy and is sent again as shopfoodbuy, so that
                                // event has all four keys.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("name", foodTextlist.get(i));
                                map.put("goodsId", "" + pid[i]);
                                MobclickAgent.onEvent(mContext, "shopfoodbuytrue", map);
                                map.put("type", "food");
                                map.put("buy", "buy");
                                MobclickAgent.onEvent(mContext, "shopfoodbuy", map);
                                // Called only after the new gold total has been saved, so the host
                                // activity reads the updated value.
                                mContext.updateGold();
                            }
                        }
                    });
                    // The prompt names the food, for example "黑巧克力确定要买吗？" for position 1.
                    TextView tv_1 = (TextView) popu.findViewById(R.id.tv_1);
                    tv_1.setText(foodTextlist.get(i) + "确定要买吗？");

                }
            }
        });
    }




    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        inflate=inflater.inflate(R.layout.food_fragment,container,false);
        mContext= (ShopActivity) getActivity();
        gridview= (GridView) inflate.findViewById(R.id.gridview);
        tv_name= (TextView) inflate.findViewById(R.id.tv_name);
        tv_naijiu= (TextView) inflate.findViewById(R.id.tv_naijiu);
        tv_summary= (TextView) inflate.findViewById(R.id.tv_summary);
        rl_biankuang= (RelativeLayout) inflate.findViewById(R.id.rl_binakuang);
        return inflate;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setleft() {
    }

    public void setRight() {
    }

    /**
     * Posts the device id, the platform and the stored user's token through HttpRestClient; it
     * needs a saved user, since getToken is called on the result of Config.getUser.
     */
    private void loaddata(){
        RequestParams params=new RequestParams();
        params.put("imei", Config.getDeviceId(getActivity()));
        User user = Config.getUser(getActivity());
        params.put("platform","android");
        params.put("token",user.getToken());
        HttpRestClient.post("http://api.service.example/map/goods/lists",params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
            }
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the page moves the highlight to item 0 and redraws the grid, and the
        // details show item 0 again.
        currentitem=0;
        // Safe to call only after onViewCreated has created myadapter, which the fragment
        // lifecycle guarantees before onResume.
        myadapter.notifyDataSetChanged();
        tv_name.setText(foodTextlist.get(currentitem));
        tv_naijiu.setText("耐久度：" + 1);
        tv_summary.setText(summary[currentitem]);
        // Paired with onPageEnd in onPause under the same page name so the analytics page time is
        // measured between them.
        MobclickAgent.onPageStart("FoodFragment2"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FoodFragment2");
    }
    //asset中图片适配器
    class Myadapter extends BaseAdapter {
        /**
         * A single holder field reassigned on every getView call, so it is valid only within that
         * call.
         */
        MyHolder myHolder;

        @Override
        public int getCount() {
            // Fixed at 5 to match the length of each parallel list; a position past any list's end
            // would throw in getView.
            return 5;
        }

        @Override
        public Object getItem(int i) {
            // Rows are identified only by position; the click listener never reads the item or its
            // id.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View contentview, ViewGroup viewGroup) {
            if (contentview == null) {
                // Inflates and scales a row only when no recycled view is offered; recycled rows
                // reuse the holder stored in their tag.
                contentview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_item, viewGroup, false);
                myHolder = new MyHolder();
                myHolder.tv = ((TextView) contentview.findViewById(R.id.tv));
                myHolder.tv_price = ((TextView) contentview.findViewById(R.id.tv_price));
                myHolder.iv_pic = ((ImageView) contentview.findViewById(R.id.iv_pic));
                myHolder.rl_binakuang= (RelativeLayout) contentview.findViewById(R.id.rl_binakuang);
                contentview.setTag(myHolder);
                AutoUtils.autoSize(contentview);
            }else{
                myHolder= (MyHolder) contentview.getTag();
            }
            Glide.with(viewGroup.getContext()).load("file:///android_asset/" + foodPicList.get(position)).diskCacheStrategy(DiskCacheStrategy.DATA).into(myHolder.iv_pic);
            // The view named tv_price receives the food name and tv receives the price.
            myHolder.tv_price.setText(foodTextlist.get(position));
            myHolder.tv.setText(priceList.get(position)+"");
            // Only the row at currentitem is marked selected, so every redraw clears the mark from
            // the previously selected row.
            if (currentitem==position){
                myHolder.rl_binakuang.setSelected(true);
            }else{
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


    //recycleview适配器
    class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleHolder>{

        @Override
        public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_item, viewGroup, false);
            return new MyRecycleHolder(inflate);
        }

        /**
         * Binds a row exactly as Myadapter.getView does, reading the same lists by position.
         */
        @Override
        public void onBindViewHolder(MyRecycleHolder myRecycleHolder, final int i) {
            Glide.with(getContext()).load("file:///android_asset/" + foodPicList.get(i)).diskCacheStrategy(DiskCacheStrategy.DATA).into(myRecycleHolder.iv_pic);
            myRecycleHolder.tv_price.setText(foodTextlist.get(i));
            myRecycleHolder.tv.setText(priceList.get(i)+"");
            if (currentitem==i){
                myRecycleHolder.rl_binakuang.setSelected(true);
            }else{
                myRecycleHolder.rl_binakuang.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from pics, so it matches the five entries set in onViewCreated and
            // needs pics to be filled first.
            return pics.length;
        }
    }
    /**
     * Looks up the row's views once in the constructor and scales the row, so binding only sets
     * content.
     */
    class MyRecycleHolder extends RecyclerView.ViewHolder{
        private TextView tv, tv_price;
        private ImageView iv_pic;
        private RelativeLayout rl_binakuang;
        public MyRecycleHolder(View itemView) {
            super(itemView);
            tv = ((TextView) itemView.findViewById(R.id.tv));
            tv_price = ((TextView) itemView.findViewById(R.id.tv_price));
            iv_pic = ((ImageView) itemView.findViewById(R.id.iv_pic));
            rl_binakuang= (RelativeLayout) itemView.findViewById(R.id.rl_binakuang);
            AutoUtils.autoSize(itemView);
        }
    }
}
