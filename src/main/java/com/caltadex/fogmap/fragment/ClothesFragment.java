/*
 * Shows equipment items fetched from a server in a grid, six per page, with a detail panel for the
 * selected item, and lets the user buy items with gold kept in the local database. onCreateView
 * finds the views. onViewCreated starts the request, attaches the adapter and wires the grid
 * clicks. The success callback fills the full list, copies the first page into the list the
 * adapter shows, and refreshes the panel. setleft and setRight move between pages. The click
 * handler, the adapter and both paging methods share the selected index currentitem.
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

public class ClothesFragment extends Fragment {
    private View inflate;
    private GridView gridView;
    /**
     * Index of the selected cell within the current page, not within the full list. It drives both
     * the highlighted border and the detail panel, and its starting value of 0 selects the first
     * cell.
     */
    private int currentitem=0;
    private TextView tv_name;
    private Myadapter myadapter;
    private TextView tv_naijiu;
    private TextView tv_summary;
    /**
     * The visible page backs the adapter and holds at most six items, while equipment_orign holds
     * every item from the server.
     */
    private List<GameGoodListBean.DataBean.EquipmentBean> equipment = new ArrayList<>();
    private List<GameGoodListBean.DataBean.EquipmentBean> equipment_orign = new ArrayList<>();
    /**
     * Zero-based page index: page p covers equipment_orign indices p*6 through p*6+5.
     */
    private int currentpager=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loaddata only starts an asynchronous request, so the lists are usually still empty when
        // the check below runs. The panel is filled again in the success callback.
        loaddata();
        myadapter = new Myadapter();
        gridView.setAdapter(myadapter);
        // A transparent selector and cache hint hide the grid's built-in highlight, so selection
        // shows only through the selected state of each cell's border layout.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setCacheColorHint(0);
        if (equipment!=null&&equipment.size()>0){
            tv_name.setText(equipment.get(0).getName());
            // The durability text is the fixed value 5 for every item; it is not read from the
            // item data.
            tv_naijiu.setText("耐久度："+"5");
            tv_summary.setText(equipment.get(0).getSummary());
        }
        todealwithOnclick();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These views are stored in fields here because onViewCreated and the network callback use
        // them later.
        inflate = inflater.inflate(R.layout.food_fragment, container, false);
        gridView = (GridView) inflate.findViewById(R.id.gridview);
        tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_naijiu = (TextView) inflate.findViewById(R.id.tv_naijiu);
        tv_summary = (TextView) inflate.findViewById(R.id.tv_summary);

        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A tap on a different cell only moves the selection. A tap on the cell already selected opens
     * a confirmation dialog that shows the item name and how many the user already owns.
     */
    private void todealwithOnclick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // first tap selects an item, a second tap on the selected item opens the buy dialog
                if (currentitem!=position) {
                    currentitem = position;
                    // Redrawing the grid lets getView clear the border on the old cell and set it
                    // on the new one.
                    myadapter.notifyDataSetChanged();
                    tv_name.setText(equipment.get(position).getName());
                    tv_naijiu.setText("耐久度：" + "5");
                    tv_summary.setText(equipment.get(position).getSummary());
                }else{
                    final View popu = getActivity().getLayoutInflater().inflate(
                            R.layout.buygoods_popu, null);
                    final Dialog jiluDialog = new Dialog(getActivity(), R.style.dialog);
                    // This dialog can be closed only through its tv_no or tv_yes buttons, not by
                    // tapping outside it.
                    jiluDialog.setCanceledOnTouchOutside(false);
                    jiluDialog.setContentView(popu);
                    jiluDialog.show();
                    TextView textView = (TextView) popu.findViewById(R.id.tv_1);
                    TextView tv_num= (TextView) popu.findViewById(R.id.tv_2);
                    // The owned count comes from local Goods rows matched by the item id. That id
                    // is a string and is parsed to an int, so a non-numeric id throws
                    // NumberFormatException.
                    List<Goods> goodses= DbMangaer.getInstance(getContext()).queryGoods(Integer.parseInt(equipment.get(position).getId()));
                    if (goodses==null||goodses.size()==0){
                        tv_num.setText("0"+"(持有)");
                    }else{
                        tv_num.setText(goodses.get(0).getNum()+"(持有)");
                    }
                    popu.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jiluDialog.dismiss();
                        }
                    });
                    // To confirm a purchase, the handler checks the price against the gold of the
                    // first UserInfo row. It then either shows a not-enough-gold notice or records
                    // the item and deducts the price.
                    popu.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DbMangaer instance = DbMangaer.getInstance(getContext());
                            List<UserInfo> userInfos = instance.queryUserinfo();
                            // This requires at least one stored UserInfo row; only the first row
                            // is read and updated.
                            UserInfo userInfo = userInfos.get(0);
                            int allgold = userInfo.getAllgold();
                            // The price string is compared as an int, so a price equal to the gold
                            // total is allowed. For example, a price of 30 with 20 gold shows the
                            // notice, and a price of 30 with 30 gold buys the item.
                            if (Integer.parseInt(equipment.get(position).getPrice())>allgold){
                                // This closes the confirmation dialog. The jiluDialog declared
                                // below is a separate notice dialog that shadows it, and its
                                // button closes only the notice.
                                jiluDialog.dismiss();
                                final View popu = getActivity().getLayoutInflater().inflate(
                                        R.layout.exploration_notice, null);
                                ((TextView)popu.findViewById(R.id.tv_2)).setText("金币不足！");
                                final Dialog jiluDialog = new Dialog(getActivity(), R.style.dialog);
                                jiluDialog.setCanceledOnTouchOutside(false);
                                jiluDialog.setContentView(popu);
                                jiluDialog.show();
                                popu.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        jiluDialog.dismiss();
                                    }
                                });
                            }else{
                                // The item is queried again at purchase time so the row is
                                // current.
                                List<Goods> goodses = instance.queryGoods(Integer.parseInt(equipment.get(position).getId()));
                                if (goodses==null||goodses.size()==0){
                                    // On the first purchase a new row is created with num 1 and
                                    // consume 5, copying the server fields and keyed by the parsed
                                    // id.
                                    Goods goods = new Goods();
                                    goods.setPid(Integer.parseInt(equipment.get(position).getId()));
                                    goods.setName(equipment.get(position).getName());
                                    goods.setSummary(equipment.get(position).getSummary());
                                    goods.setConsume(5);
                                    goods.setNum(1);
                                    goods.setAttribute(equipment.get(position).getAttribute());
                                    goods.setPic(equipment.get(position).getPic());
                                    goods.setPrice(Integer.parseInt(equipment.get(position).getPrice()));
                                    instance.saveUser(goods);
                                }else{
                                    // On a repeat purchase the existing row is incremented, for
                                    // example from num 2 and consume 15 to num 3 and consume 25.
                                    Goods goods = goodses.get(0);
                                    goods.setNum(goods.getNum()+1);
                                    goods.setConsume(goods.getConsume()+10);
                                    instance.updateGood(goods);
                                }
                                // Gold is deducted after the goods row is written, for example 100
                                // gold minus a price of 30 leaves 70.
                                userInfo.setAllgold(allgold-Integer.parseInt(equipment.get(position).getPrice()));
                                instance.updateUserinfo(userInfo);
                                jiluDialog.dismiss();
                                final View popu = getActivity().getLayoutInflater().inflate(
                                        R.layout.exploration_notice, null);
                                TextView tv_2 = (TextView)popu.findViewById(R.id.tv_2);
                                tv_2.setText("购买"+equipment.get(position).getName()+"成功");
                                final Dialog jiluDialog = new Dialog(getActivity(), R.style.dialog);
                                jiluDialog.setCanceledOnTouchOutside(false);
                                jiluDialog.setContentView(popu);
                                jiluDialog.show();
                                popu.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        jiluDialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                    // The dialog is already showing, so this prompt text appears as soon as it is
                    // set.
                    textView.setText(equipment.get(position).getName()+"确定要买吗？");

                }
            }
        });

    }
    /**
     * The adapter reads the outer page list and currentitem directly. getItem returns null and
     * getItemId returns 0, so only the position carries meaning.
     */
    class Myadapter extends BaseAdapter {
        /**
         * The holder is reassigned on every getView call and used only within that call.
         */
        MyHolder myHolder;
        @Override
        public int getCount() {
            return equipment.size();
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
        public View getView(int position, View contentview, ViewGroup viewGroup) {
            // On the first use the adapter inflates the cell and tags it with a holder; a recycled
            // view reuses the holder stored in its tag.
            if (contentview==null){
                contentview= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_item,viewGroup,false);
                myHolder = new MyHolder();
                myHolder.tv =(TextView) contentview.findViewById(R.id.tv);
                myHolder.tv_price =(TextView) contentview.findViewById(R.id.tv_price);
                myHolder.iv_pic=(ImageView) contentview.findViewById(R.id.iv_pic);
                myHolder.rl_biankuang=(RelativeLayout)contentview.findViewById(R.id.rl_binakuang);
                contentview.setTag(myHolder);
            }else{
                myHolder = (MyHolder) contentview.getTag();
            }
            // Glide loads the item's pic value into the cell and caches the source data on disk.
            Glide.with(viewGroup.getContext()).load(equipment.get(position).getPic()).diskCacheStrategy(DiskCacheStrategy.DATA).into(myHolder.iv_pic);
            // tv_price is given the item name and tv is given the price string, following the ids
            // as they stand.
            myHolder.tv_price.setText(equipment.get(position).getName());
            if (currentitem==position){
                myHolder.rl_biankuang.setSelected(true);
            }else {
                myHolder.rl_biankuang.setSelected(false);
            }
            myHolder.tv.setText(equipment.get(position).getPrice());
            return contentview;
        }
    }
    class MyHolder {
        private TextView tv;
        private ImageView iv_pic;
        private RelativeLayout  rl_biankuang;
        private TextView tv_price;
    }

    /**
     * When not on the first page, this moves back one page by rebuilding the visible list from the
     * matching slice of the full list. It then refreshes the grid and the panel.
     */
    public void setleft() {
        if (currentpager > 0) {
            equipment.clear();
            currentpager--;
            int endnum = 6;
            // A page that runs past the end is shortened to the remainder. For example, with 14
            // items page 2 gives 18 > 14, so endnum is 14 % 6 = 2 and indices 12 and 13 are shown.
            if (currentpager * 6 + 6 > equipment_orign.size()) {
                endnum = equipment_orign.size() % 6;
            }
            for (int i = currentpager * 6; i < (currentpager * 6 + endnum); i++) {
                equipment.add(equipment_orign.get(i));
                myadapter.notifyDataSetChanged();
            }
            // currentitem is clamped so it stays inside the new page, for example 4 becomes 1 when
            // endnum is 2.
            if (currentitem + 1 > endnum) {
                currentitem = endnum - 1;
            }
            tv_name.setText(equipment.get(currentitem).getName());
            tv_naijiu.setText("耐久度：" + "5");
            tv_summary.setText(equipment.get(currentitem).getSummary());

        }

    }

    public void setRight() {
        // The last page index is (size - 1) / 6. With 14 items that is 13 / 6 = 2, so this method
        // moves right only from pages 0 and 1.
        if (equipment_orign.size() > 1 &&currentpager < (equipment_orign.size() - 1) / 6) {
            equipment.clear();
            currentpager++;
            int endnum = 6;
            if (currentpager * 6 + 6 > equipment_orign.size()) {
                endnum = equipment_orign.size() % 6;
            }
            for (int i = currentpager * 6; i < (currentpager * 6 + endnum); i++) {
                equipment.add(equipment_orign.get(i));
                myadapter.notifyDataSetChanged();
            }
            // As in setleft, a shorter last page pulls the selection back to its final cell so the
            // panel lookup below stays in range.
            if (currentitem + 1 > endnum) {
                currentitem = endnum - 1;
            }
            tv_name.setText(equipment.get(currentitem).getName());
            tv_naijiu.setText("耐久度：" + "5");
            tv_summary.setText(equipment.get(currentitem).getSummary());
        }

    }

    /**
     * Posts the device id, the platform and the stored user's token, then fills the lists
     * asynchronously when the response arrives.
     */
    private void loaddata() {
        RequestParams params = new RequestParams();
        String deviceId = Config.getDeviceId(getActivity());
        params.put("imei", deviceId);
        User user = Config.getUser(getActivity());
        params.put("platform", "android");
        params.put("token", user.getToken());
        HttpRestClient.post("https://api.example/map/goods/lists", params, new
                TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        // The lists change only when the body is non-empty, parses to JSON, has
                        // result 1 and has a non-null data object.
                        if (!StringUtils.isNullOrEmpty(arg2)) {
                            Gson gson = new Gson();
                            GameGoodListBean jsonToBeanDefault = gson.fromJson(arg2, GameGoodListBean.class);
                            if (jsonToBeanDefault != null) {
                                if (jsonToBeanDefault.getResult() != 0) {
                                    if (jsonToBeanDefault.getResult() == 1) {
                                        GameGoodListBean.DataBean dataBean = jsonToBeanDefault.getData();
                                        if (dataBean != null) {
                                            // The full list reference is replaced, not merged, and
                                            // paging restarts at page 0.
                                            equipment_orign =dataBean.getEquipment();
                                            equipment.clear();
                                            currentpager = 0;
                                            // only the first page of six items is shown initially
                                            if (equipment_orign.size()>6){
                                                // Only indices 0 to 5 are copied here; later pages
                                                // are sliced on demand by setRight and setleft.
                                                for (int i = 0; i < 6; i++) {
                                                    equipment.add(equipment_orign.get(i));
                                                }
                                            }else{
                                                equipment.addAll(equipment_orign);
                                            }

                                            // The adapter reads the visible list directly, so this
                                            // notify makes the grid show the new page.
                                            myadapter.notifyDataSetChanged();
                                            if (equipment != null && equipment.size() > 0) {
                                                tv_name.setText(equipment.get(0).getName());
                                                tv_naijiu.setText("耐久度：" + "5");
                                                tv_summary.setText(equipment.get(0).getSummary());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                });


    }
}
