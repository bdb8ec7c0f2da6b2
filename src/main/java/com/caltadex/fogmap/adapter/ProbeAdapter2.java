/*
 * Shows a user's explored cities as a three-column grid: a header with avatar, name and explored
 * count, then title rows, picture tiles and plain text tiles. getItemViewType decides each
 * position's type from the titles map and the position itself, and the span lookup makes the
 * header and titles full width. Binding reads the city array with a one-position offset for the
 * header, and compares each city with cityList to tint tiles that are already explored. Callers
 * must fill titles through addTitle and set cityList before the grid binds.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ProbeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four view-type values only need to differ from each other; getItemViewType and
     * onCreateViewHolder compare against them.
     */
    private final int TITLE_TYPE = 5;
    private final int ADDRESS_TYPE = 6;
    private final int PIC_YYPE = 7;
    private final int HEAD_TYPE = 8;
    /**
     * Position p shows city[p-1]. Title positions still take a slot here, because the count is
     * city.length plus one, so the element behind a title is never shown.
     */
    private String[] city;
    private final LayoutInflater inflater;
    /**
     * Names of explored places; a tile counts as explored when any entry contains its city name as
     * a substring.
     */
    private List<String> cityList;
    private Context context;

    public ProbeAdapter2(Context context, String[] city) {
        this.city = city;
        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    /**
     * Maps an adapter position to the heading text shown there; a position with an entry is a
     * title row.
     */
    public SparseArray<String> titles = new SparseArray<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder, and the holder caches that layout's child
        // views for binding.
        if (viewType==HEAD_TYPE){
            View view = View.inflate(parent.getContext(), R.layout.probecity_activity_head, null);
            return new HeadHolder(view);        } else if (viewType == TITLE_TYPE) {
            View view = View.inflate(parent.getContext(), R.layout.progridviewtitle_item, null);
            return new TitleHolder(view);
        } else if (viewType == ADDRESS_TYPE) {
            View view = View.inflate(parent.getContext(), R.layout.progridview_item_text, null);
            return new AddressHolder(view);
        } else if (viewType == PIC_YYPE) {
            View view = View.inflate(parent.getContext(), R.layout.progridview_item_pic, null);
            return new PicHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header is always position 0, so it is the only position that does not read the city
        // array.
        if (getItemViewType(position)==HEAD_TYPE){
            final HeadHolder headHolder=(HeadHolder)holder;
            User user= Config.getUser(inflater.getContext());
            // A null or empty avatar falls back to a bundled drawable; both branches apply the
            // same circular crop.
            if (user.getAvatar()==null||user.getAvatar().equals("")){
                Glide.with(context)
                        .load(R.drawable.name_xiao_new)
                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                        .into(headHolder.me_head);
            }else {
                Glide.with(context)
                        .load(user.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                        .into(headHolder.me_head);
            }

            // A name equal to "-1" leaves whatever text the header layout already shows.
            if (!user.getName().equals("-1")){
                headHolder.tv_city_name.setText(user.getName());
            }
            // The count is the size of cityList, so 12 entries give a line stating 12 explored
            // cities, drawn in red.
            headHolder.tv_more_city.setText("已经探索过"+cityList.size()+"个城市");
            headHolder.tv_more_city.setTextColor(Color.RED);
        }
        if (getItemViewType(position)==TITLE_TYPE){
            ((TitleHolder)holder).tv_title.setText(titles.get(position));
        }
        if (getItemViewType(position)==ADDRESS_TYPE){
            AddressHolder addressHolder = (AddressHolder) holder;
            // The dark background and white text are set before the match loop so that a recycled
            // holder does not keep the highlight from a city it showed earlier.
            addressHolder.tv_probe_address.setText(city[position-1]);
            addressHolder.rl_probe_address.setBackgroundColor(Color.parseColor("#99333333"));
            addressHolder.tv_probe_address.setTextColor(Color.WHITE);
            // Matching is by substring: an entry "北京市" contains "北京", so that tile is highlighted.
            // Several matching entries just set the same color again.
            for (String s : cityList) {
                if (s.contains(city[position - 1])) {
                    addressHolder.rl_probe_address.setBackgroundColor(Color.parseColor("#ff6766"));
                }
            }
        }
        if (getItemViewType(position)==PIC_YYPE){
            PicHolder picHolder = (PicHolder) holder;
            // The grey overlay and transparent background are restored first for the same
            // recycling reason; a match below hides the overlay and lightens the background.
            picHolder.imageView.setVisibility(View.VISIBLE);
            setPIC(picHolder.imageView,city[position-1]);
            picHolder.tvname.setText(city[position-1]);
            picHolder.imageViewhui.setVisibility(View.VISIBLE);
            picHolder.rl_bgpic.setBackgroundColor(Color.parseColor("#00ffffff"));
            for (String s : cityList) {
                if (s.contains(city[position-1])) {
                    picHolder.imageViewhui.setVisibility(View.INVISIBLE);
                    picHolder.rl_bgpic.setBackgroundColor(Color.parseColor("#77ffffff"));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, which is why city positions start at 1.
        return city.length+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order, so a position that is both a title and one of the fixed
        // picture positions is shown as a title.
        if (position==0){return HEAD_TYPE;}
        if (isTitle(position))
            return TITLE_TYPE;
        else if (isPic(position))
            return PIC_YYPE;
        return ADDRESS_TYPE;
    }

    /**
     * 得到Grid的SpanSize
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView must already use a GridLayoutManager when this adapter is attached, or
        // this cast fails.
        GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
        // 设置模式
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // With three spans, the header and each title fill a whole row, and every
                        // tile takes one column.
                        if (isTitle(position) || position == 0)
                            return 3;
                        return 1;
                    }
                }
        );
    }
    /**
     * Must be called before the first bind, since every bind path reads cityList.
     */
    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    private boolean isTitle(int position) {
        return titles.get(position) != null;
    }

    /**
     * 添加标题和标题位置
     * @param position
     * @param title
     */
    public void addTitle(int position, String title) {
        // A second title at the same position replaces the first. Titles added after the grid is
        // shown take effect only when those positions are bound again.
        titles.put(position, title);
    }
    private class TitleHolder extends RecyclerView.ViewHolder {
        private TitleHolder(View view) {
            super(view);
            // AutoUtils.autoSize scales the inflated view's sizes; the header holder below skips
            // this step.
            AutoUtils.autoSize(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
        TextView tv_title;
    }
    private class AddressHolder extends RecyclerView.ViewHolder {
        private AddressHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            rl_probe_address = (RelativeLayout) view.findViewById(R.id.rl_probe_address);
            tv_probe_address = (TextView) view.findViewById(R.id.tv_probe_address);
        }
        RelativeLayout rl_probe_address;
        TextView tv_probe_address;
    }
    private class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(View view) {
            super(view);
            me_head=(ImageView)view.findViewById(R.id.me_head);
            tv_city_name=(TextView)view.findViewById(R.id.tv_city_name);
            tv_more_city=(TextView)view.findViewById(R.id.tv_more_city);
        }
        ImageView me_head;
        TextView tv_city_name;
        TextView tv_more_city;
    }

    private class PicHolder extends RecyclerView.ViewHolder {
        public PicHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            imageView = (ImageView) view.findViewById(R.id.iv_adress);
            imageViewhui = (ImageView) view.findViewById(R.id.iv_adress_hui);
            tvname = (TextView) view.findViewById(R.id.tv_probe_address);
            rl_bgpic = (RelativeLayout)view.findViewById(R.id.rl_probe_address);
        }

        TextView tvname;
        ImageView imageView;
        ImageView imageViewhui;
        RelativeLayout  rl_bgpic;
    }

    /**
     * Positions 2 to 5 are always picture tiles, and so are the three positions after any title.
     * With titles at 1 and 9, positions 10, 11 and 12 are pictures, since 9 is one of p-1, p-2 or
     * p-3. Position 13 checks 12, 11 and 10, finds no title, and falls through to a text tile.
     */
    private boolean isPic(int p) {
        if (p==2){return true;}
        if (p==3){return true;}
        if (p==4){return true;}
        if (p==5){return true;}
        // The ternary gives true when any of the three previous positions holds a title.
        return titles.get(p-1) == null && titles.get(p - 2) == null && titles.get(p - 3) == null ? false : true;
    }

    /**
     * Picks a bundled drawable by exact city name. A name with no case leaves the ImageView with
     * the image it already had.
     */
    private void setPIC(ImageView im, String s){
        switch (s){
            case "北京": im.setImageResource(R.drawable.beijing); break;
            case "上海": im.setImageResource(R.drawable.shanghai); break;
            case "天津": im.setImageResource(R.drawable.tianjin); break;
            case "重庆": im.setImageResource(R.drawable.chongqing); break;
            case "石家庄": im.setImageResource(R.drawable.shijiazhuang); break;
            case "唐山": im.setImageResource(R.drawable.tangshan); break;
            case "承德": im.setImageResource(R.drawable.chengde); break;
            case "太原": im.setImageResource(R.drawable.taiyuan); break;
            case "大同": im.setImageResource(R.drawable.datong); break;
            case "朔州": im.setImageResource(R.drawable.shuozhou); break;
            case "呼和浩特": im.setImageResource(R.drawable.huhehaote); break;
            case "包头": im.setImageResource(R.drawable.baotou); break;
            case "呼伦贝尔": im.setImageResource(R.drawable.hulunbeier); break;
            case "沈阳": im.setImageResource(R.drawable.shenyang); break;
            case "大连": im.setImageResource(R.drawable.dalian); break;
            case "铁岭": im.setImageResource(R.drawable.tieling); break;
            case "长春": im.setImageResource(R.drawable.changchun); break;
            case "吉林市": im.setImageResource(R.drawable.jilin); break;
            case "白城": im.setImageResource(R.drawable.baicheng); break;
            case "哈尔滨": im.setImageResource(R.drawable.haerbing); break;
            case "大庆": im.setImageResource(R.drawable.daqing); break;
            case "牡丹江": im.setImageResource(R.drawable.mudanjiang); break;
            case "南京": im.setImageResource(R.drawable.nanjing); break;
            case "苏州": im.setImageResource(R.drawable.suzhou); break;
            case "扬州": im.setImageResource(R.drawable.yangzhou); break;
            case "杭州": im.setImageResource(R.drawable.hangzhou); break;
            case "绍兴": im.setImageResource(R.drawable.shaoxing); break;
            case "嘉兴": im.setImageResource(R.drawable.jiaxing); break;
            case "合肥": im.setImageResource(R.drawable.hefei); break;
            case "黄山": im.setImageResource(R.drawable.huangshan); break;
            case "蚌埠": im.setImageResource(R.drawable.bengbu); break;
            case "福州": im.setImageResource(R.drawable.fuzhou); break;
            case "厦门": im.setImageResource(R.drawable.xiamen); break;
            case "泉州": im.setImageResource(R.drawable.quanzhou); break;
            case "南昌": im.setImageResource(R.drawable.nanchang); break;
            case "景德镇": im.setImageResource(R.drawable.jingdezhen); break;
            case "九江": im.setImageResource(R.drawable.jiujiang); break;
            case "济南": im.setImageResource(R.drawable.jinan); break;
            case "青岛": im.setImageResource(R.drawable.qingdao); break;
            case "淄博": im.setImageResource(R.drawable.zibo); break;
            case "郑州": im.setImageResource(R.drawable.zhengzhou); break;
            case "开封": im.setImageResource(R.drawable.kaifeng); break;
            case "洛阳": im.setImageResource(R.drawable.luoyang); break;
            case "武汉": im.setImageResource(R.drawable.wuhan); break;
            case "宜昌": im.setImageResource(R.drawable.yichang); break;
            case "十堰": im.setImageResource(R.drawable.shiyan); break;
            case "长沙": im.setImageResource(R.drawable.changsha); break;
            case "张家界": im.setImageResource(R.drawable.zhangjiajie); break;
            case "湘潭": im.setImageResource(R.drawable.xiangtan); break;
            case "广州": im.setImageResource(R.drawable.guangzhou); break;
            case "深圳": im.setImageResource(R.drawable.shenzhen); break;
            case "珠海": im.setImageResource(R.drawable.zhuhai); break;
            case "南宁": im.setImageResource(R.drawable.nanning); break;
            case "柳州": im.setImageResource(R.drawable.liuzhou); break;
            case "桂林": im.setImageResource(R.drawable.guilin); break;
            case "海口": im.setImageResource(R.drawable.haikou); break;
            case "三亚": im.setImageResource(R.drawable.sanya); break;
            case "三沙": im.setImageResource(R.drawable.sansha); break;
            case "成都": im.setImageResource(R.drawable.chengdu); break;
            case "攀枝花": im.setImageResource(R.drawable.panzhihua); break;
            case "乐山": im.setImageResource(R.drawable.leshan); break;
            case "贵阳": im.setImageResource(R.drawable.guiyang); break;
            case "安顺": im.setImageResource(R.drawable.anshun); break;
            case "遵义": im.setImageResource(R.drawable.zunyi); break;
            case "昆明": im.setImageResource(R.drawable.kunming); break;
            case "丽江": im.setImageResource(R.drawable.lijiang); break;
            case "大理白族自治州": im.setImageResource(R.drawable.dalibaizuzizhizhou); break;
            case "拉萨": im.setImageResource(R.drawable.lasa); break;
            case "日喀则": im.setImageResource(R.drawable.rikeze); break;
            case "昌都": im.setImageResource(R.drawable.changdu); break;
            case "西安": im.setImageResource(R.drawable.xian); break;
            case "咸阳": im.setImageResource(R.drawable.xianyang); break;
            case "延安": im.setImageResource(R.drawable.yanan); break;
            case "兰州": im.setImageResource(R.drawable.lanzhou); break;
            case "嘉峪关": im.setImageResource(R.drawable.jiayuguan); break;
            case "酒泉": im.setImageResource(R.drawable.jiuquan); break;
            case "西宁": im.setImageResource(R.drawable.xining); break;
            case "海东": im.setImageResource(R.drawable.haidong); break;
            case "海南藏族自治州": im.setImageResource(R.drawable.hainanzangzuzizhizhou); break;
            case "银川": im.setImageResource(R.drawable.yinchuan); break;
            case "石嘴山": im.setImageResource(R.drawable.shizuishan); break;
            case "中卫": im.setImageResource(R.drawable.zhongwei); break;
            case "乌鲁木齐": im.setImageResource(R.drawable.wulumuqi); break;
            case "克拉玛依": im.setImageResource(R.drawable.kelamayi); break;
            case "吐鲁番": im.setImageResource(R.drawable.tulufan); break;
            case "台湾": im.setImageResource(R.drawable.taiwan); break;
            case "香港": im.setImageResource(R.drawable.xianggang); break;
            // The last three cases are different spellings that share one drawable.
            case "澳门": im.setImageResource(R.drawable.aomen); break;
            case "澳門特別行政區": im.setImageResource(R.drawable.aomen); break;
            case "澳門": im.setImageResource(R.drawable.aomen); break;
        }

    }



}
