/*
 * Shows a shop of tools fetched from the server in a grid of pages of six, with the name, a fixed
 * durability text and the summary of the selected cell shown below it. loaddata fills tool_orign
 * with the full list and copies the current page into tool, which is what Myadapter draws. setleft
 * and setRight move between pages. A first tap on a cell selects it, and a tap on the selected
 * cell opens a buy dialog. Buying reads the user's gold from the local database, adds or
 * increments a Goods record, lowers the gold, and reports the result in a second dialog.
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

/**
 * Views are bound in onCreateView, and onViewCreated then starts the request and attaches the
 * adapter; later paging and clicks read tool, currentpager and currentitem, which all these
 * methods share.
 */
public class UtilFragment extends Fragment {
    private GridView gridView;
    private View inflate;
    private Myadapter myadapter;
    private TextView tv_name;
    private TextView tv_naijiu;
    private TextView tv_summary;
    /**
     * Zero-based page index into tool_orign; page p covers indices p*6 up to p*6+5.
     */
    private int currentpager = 0;//当前页
    /**
     * Index of the selected cell within tool (the current page), not within tool_orign; the
     * adapter highlights this position.
     */
    private int currentitem = 0;

    /**
     * Every tool returned by the server, replaced as a whole on each successful load.
     */
    private List<GameGoodListBean.DataBean.ToolBean> tool_orign = new ArrayList<>();
    /**
     * The up to six tools of the current page; the adapter and the detail text views read only
     * this list.
     */
    private List<GameGoodListBean.DataBean.ToolBean> tool= new ArrayList<>();
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is asynchronous; its handler fills tool and refreshes the adapter created on
        // the next line.
        loaddata();
        myadapter = new Myadapter();
        gridView.setAdapter(myadapter);
        // A transparent selector hides the grid's own press highlight, so a cell looks selected
        // only through the selected state of its rl_binakauang.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setCacheColorHint(0);
        // tool is still empty the first time the view is made; it holds a page when the view is
        // rebuilt for the same fragment instance, so the details are shown again here.
        if (tool!= null && tool.size()>0) {
            tv_name.setText(tool.get(0).getName());
            tv_naijiu.setText("耐久度：10");
            tv_summary.setText(tool.get(0).getSummary());
        }
        todealwithOnclick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up once here and kept in fields for use by the listeners and the
        // paging methods.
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
     * The listener's position i indexes tool, so every lookup below refers to the tool on the
     * current page.
     */
    private void todealwithOnclick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Tapping a different cell only moves the selection and redraws the grid so the
                // highlight follows; tapping the already selected cell opens the purchase dialog.
                if (currentitem!=i){
                    currentitem=i;
                    myadapter.notifyDataSetChanged();
                    tv_name.setText(tool.get(i).getName());
                    tv_naijiu.setText("耐久度：10");
                    tv_summary.setText(tool.get(i).getSummary());
                }else{
                    //弹出框
                    View popu = getActivity().getLayoutInflater().inflate(R.layout.buygoods_popu, null);
                    // Tapping outside does not close the dialog, so only tv_no or tv_yes closes
                    // it.
                    final Dialog jiluDialog = new Dialog(getActivity(),R.style.dialog);
                    jiluDialog.setCanceledOnTouchOutside(false);
                    jiluDialog.setContentView(popu);
                    jiluDialog.show();
                    popu.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jiluDialog.dismiss();
                        }

                    });
                    TextView tv_1=(TextView) popu.findViewById(R.id.tv_1);
                    TextView tv_2=(TextView) popu.findViewById(R.id.tv_2);
                    // The held count is looked up by the tool's id, the same key buying looks up
                    // and saves by.
                    List<Goods> goodses = DbMangaer.getInstance(getContext()).queryGoods(Integer.parseInt(tool.get(i).getId()));
                    if (goodses==null||goodses.size()==0){
                        tv_2.setText("0(持有)");
                    }else{
                        tv_2.setText(goodses.get(0).getNum()+"(持有)");
                    }
                    popu.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //查询数据库 添加数据库
                            DbMangaer instance = DbMangaer.getInstance(getContext());
                            // Gold is read from the first user row in the database.
                            final UserInfo userInfo = instance.queryUserinfo().get(0);
                            int allgold = userInfo.getAllgold();
                            // The price arrives as a string and is parsed on each use; for
                            // example, with price "30" and 20 gold the notice below appears and
                            // the method returns before any record or gold changes.
                            if (Integer.parseInt(tool.get(i).getPrice())>allgold){
                                jiluDialog.dismiss();
                                View notice = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                                TextView tv_msg=(TextView) notice.findViewById(R.id.tv_2);
                                tv_msg.setText("金币不足！");
                                final Dialog dialog = new Dialog(getActivity(),R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(notice);
                                dialog.show();
                                notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                return;
                            }
                            List<Goods> goodses = instance.queryGoods(Integer.parseInt(tool.get(i).getId()));
                            // With no record for this id, a new Goods is saved with num 1 and
                            // consume 10; otherwise num rises by 1 and consume by 10, e.g. num 2
                            // and consume 20 become 3 and 30.
                            if (goodses==null||goodses.size()==0){
                                //增加
                                Goods goods=new Goods();
                                goods.setPid(Integer.parseInt(tool.get(i).getId()));
                                goods.setName(tool.get(i).getName());
                                goods.setSummary(tool.get(i).getSummary());
                                goods.setConsume(10);
                                goods.setNum(1);
                                goods.setPic(tool.get(i).getPic());
                                goods.setPrice(Integer.parseInt(tool.get(i).getPrice()));
                                instance.saveUser(goods);
                            }else{
                                Goods goods=goodses.get(0);
                                goods.setNum(goods.getNum()+1);
                                goods.setConsume(goods.getConsume()+10);
                                instance.updateGood(goods);
                            }
                            // Gold is lowered only after the goods record is written; e.g. 100
                            // gold and price 30 leave 70.
                            userInfo.setAllgold(allgold-Integer.parseInt(tool.get(i).getPrice()));
                            instance.updateUserinfo(userInfo);
                            jiluDialog.dismiss();
                            // The confirmation dialog replaces the purchase dialog, which was
                            // dismissed on the previous line.
                            View notice = getActivity().getLayoutInflater().inflate(R.layout.exploration_notice, null);
                            TextView tv_msg=(TextView) notice.findViewById(R.id.tv_2);
                            tv_msg.setText("购买"+tool.get(i).getName()+"成功");
                            final Dialog dialog = new Dialog(getActivity(),R.style.dialog);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(notice);
                            dialog.show();
                            notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    // The question text is filled in after the listeners are attached; the dialog
                    // is already showing, so it updates in place.
                    tv_1.setText(tool.get(i).getName()+"确定要买吗？");

                }
            }
        });
    }



    /**
     * Goes back one page when not on the first page, rebuilding tool from tool_orign and keeping
     * the selection inside the new page.
     */
    public void setleft() {
        if (currentpager>0){
            tool.clear();
            currentpager--;
            int endnum=6;
            // Only a last, partial page is short; e.g. with 14 tools, page 2 gives 2*6+6=18>14, so
            // endnum=14%6=2 and indices 12 and 13 are copied.
            if (currentpager*6+6>tool_orign.size()){
                endnum=tool_orign.size()%6;
            }
            for(int i=currentpager*6;i<(currentpager*6+endnum);i++){
                tool.add(tool_orign.get(i));
                myadapter.notifyDataSetChanged();
            }
            // Clamps the selection to the page; e.g. currentitem 4 on a page of 2 becomes 1.
            if (currentitem+1>endnum){
                currentitem=endnum-1;
            }
            tv_name.setText(tool.get(currentitem).getName());
            tv_naijiu.setText("耐久度：10");
            tv_summary.setText(tool.get(currentitem).getSummary());
        }

    }

    /**
     * Goes forward one page when a later page exists, using the same page copy and selection clamp
     * as setleft.
     */
    public void setRight() {
        if (tool_orign.size()<=1){
            return;
        }
        // (size-1)/6 is the last page index: 14 tools give 13/6=2, so pages 0 to 2 exist; 12 tools
        // give 11/6=1, so pages 0 and 1.
        if (currentpager<(tool_orign.size()-1)/6){
            tool.clear();
            currentpager++;
            int endnum=6;
            if (currentpager*6+6>tool_orign.size()){
                endnum=tool_orign.size()%6;
            }
            for(int i=currentpager*6;i<(currentpager*6+endnum);i++){
                tool.add(tool_orign.get(i));
                myadapter.notifyDataSetChanged();
            }
            if (currentitem+1>endnum){
                currentitem=endnum-1;
            }
            tv_name.setText(tool.get(currentitem).getName());
            tv_naijiu.setText("耐久度：10");
            tv_summary.setText(tool.get(currentitem).getSummary());
        }
    }


    /**
     * Draws each tool in tool as one cell, with its picture, name and price, and marks the cell at
     * currentitem as selected.
     */
    class Myadapter extends BaseAdapter {
        /**
         * Holds the holder of the cell being drawn; getView sets it again on every call.
         */
        MyHolder myHolder;
        @Override
        public int getCount() {
            // The grid shows only the current page, so the count is at most six.
            return tool.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new cell is inflated and its child views are stored in a tag; a recycled cell
            // takes its holder back from the tag instead of searching its children again.
            if (view==null){
                    view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_item,viewGroup,false);
                    myHolder=new MyHolder();
                    myHolder.tv=(TextView) view.findViewById(R.id.tv);
                    myHolder.tv_price =(TextView) view.findViewById(R.id.tv_price);
                    myHolder.iv_pic= (ImageView) view.findViewById(R.id.iv_pic);
                    myHolder.rl_binakauang= (RelativeLayout) view.findViewById(R.id.rl_binakuang);
                    view.setTag(myHolder);
            }else{
                myHolder=(MyHolder) view.getTag();
            }
            // DiskCacheStrategy.DATA makes Glide keep the fetched source data on disk, not resized
            // copies.
            Glide.with(viewGroup.getContext()).load(tool.get(position).getPic()).diskCacheStrategy(DiskCacheStrategy.DATA).into(myHolder.iv_pic);
            // The name goes into tv_price and the price into tv.
            myHolder.tv_price.setText(tool.get(position).getName());
            myHolder.tv.setText(tool.get(position).getPrice());
            // Both branches are needed, because a recycled cell can still carry the selected state
            // from the position it showed before.
            if (currentitem==position){
                myHolder.rl_binakauang.setSelected(true);
            }else {
                myHolder.rl_binakauang.setSelected(false);
            }
            return view;
        }
    }

    /**
     * 装备
     */
    class MyHolder{
        /**
         * Child views of one grid cell, kept so getView can reuse them without lookups.
         */
        private TextView tv;
        private TextView tv_price;
        private ImageView iv_pic;
        private RelativeLayout rl_binakauang;
    }

    /**
     * 获取装备数据
     */
    private void loaddata() {
        // The request carries the device id, the platform and the logged-in user's token.
        final RequestParams params = new RequestParams();
        params.put("imei", Config.getDeviceId(getActivity()));
        User user = Config.getUser(getActivity());
        params.put("platform", "android");
        params.put("token", user.getToken());
        HttpRestClient.post("https://shop-api.example/map/goods/lists", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The body is parsed only when it is non-empty, the parse gives an object, result
                // equals 1 and data is present; in any other case the grid keeps its current
                // contents.
                if (!StringUtils.isNullOrEmpty(responseString)) {
                    Gson gson = new Gson();
                    GameGoodListBean gameGoodListBean = gson.fromJson(responseString, GameGoodListBean.class);
                    if (gameGoodListBean != null) {//解析正常
                        if (gameGoodListBean.getResult() == 1) {//返回正常
                            GameGoodListBean.DataBean data = gameGoodListBean.getData();
                            if (data != null) {
                                // Replaces the whole list and shows the first page of up to 6
                                // items. currentpager and currentitem are reset to the first cell.
                                tool_orign=data.getTool();
                                currentpager=0;
                                currentitem=0;
                                tool.clear();
                                // The first page takes six tools when there are more than six, or
                                // else the whole list.
                                if (tool_orign.size()>6){
                                    for (int i=0;i<6;i++){
                                        tool.add(tool_orign.get(i));
                                    }
                                }else{
                                    tool.addAll(tool_orign);
                                }
                                myadapter.notifyDataSetChanged();
                                if (tool!= null && tool.size()>0) {
                                    tv_name.setText(tool.get(0).getName());
                                    tv_naijiu.setText("耐久度：10");
                                    tv_summary.setText(tool.get(0).getSummary());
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

}
