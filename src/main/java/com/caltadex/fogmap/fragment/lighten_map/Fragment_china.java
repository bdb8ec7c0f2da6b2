/*
 * Shows, as a three-column grid, which names from a built-in city list appear among the current
 * user's visited places. onViewCreated filters the names that VisitedHelper returns for the user's
 * uid down to those in the city array and shows how many matched. dealdata then reorders them so
 * names with a bundled picture come first, padded to a multiple of three, followed by the rest.
 * The inner adapter reads the shared cityList and WithpicNum fields to choose, for each position,
 * a picture cell or a text-only cell. Both fields are filled before the adapter is attached, and
 * the header's "more" row opens ProbeCityActivity.
 */
package com.caltadex.fogmap.fragment.lighten_map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.ProbeCityActivity;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.global.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Views are created in onCreateView and filled in onViewCreated. The adapter and holders are
 * non-static inner classes, so they read this fragment's fields directly instead of receiving data
 * through constructors.
 */
public class Fragment_china extends Fragment {

    /**
     * Assigned in onCreateView and configured in onViewCreated, so onViewCreated relies on
     * onCreateView having run first.
     */
    private RecyclerView recyclerView;
    /**
     * Receives the number of matched visited names. It is set before dealdata adds padding
     * entries, so the padding is never counted.
     */
    private TextView tv_cityexplored;
    /**
     * Full list of recognised names, rebuilt on each onViewCreated call; it is only used to fill
     * cityArray.
     */
    private String[] city;
    /**
     * Visited names in display order. After dealdata it holds the picture entries, padding
     * included, followed by the text-only names. The adapter indexes it directly by position, so
     * its size and order must match what the adapter was last told.
     */
    private List<String> cityList = new ArrayList<>();
    /**
     * List form of the city array, used only for contains() lookups while filtering visited names.
     * Each lookup is a linear scan over it.
     */
    private ArrayList<String> cityArray = new ArrayList<>();
    /**
     * Count of leading cityList positions that use the picture layout, padding entries included.
     * dealdata sets it and getItemViewType compares positions against it.
     */
    private int WithpicNum = 0;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder. The code only needs the two values to differ.
     */
    private final int HavePic = 0;
    private final int HaveNoPic = 1;

    /**
     * Inflates the layout without a parent and keeps references to the count label and the grid
     * for onViewCreated. It also wires the "more" row, so the list itself is built only after the
     * view exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.fragment_lightenmap_china, null);
        tv_cityexplored = (TextView) root.findViewById(R.id.tv_city_explored);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycleview);
        TextView allworld = (TextView) root.findViewById(R.id.tv_allworld);
        // The total beside the explored count is a fixed literal. It is not computed from the city
        // array, so editing that array does not change it.
        allworld.setText("341");
        // The listener sits on the whole "more" row, so tapping anywhere in the row opens
        // ProbeCityActivity.
        root.findViewById(R.id.rl_lightencity_more_china).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProbeCityActivity.class));
            }
        });
        return root;
    }

    /**
     * Builds the lookup list, filters the visited names and sets the count label. It then reorders
     * and pads cityList through dealdata, and only then attaches the adapter. The adapter would
     * misplace cells if it were attached before dealdata had set WithpicNum.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        city = new String[]{"北京", "上海", "天津", "重庆", "石家庄", "唐山", "承德", "邯郸", "邢台", "保定", "张家口", "秦皇岛", "沧州", "廊坊", "衡水", "太原", "大同", "朔州", "长治", "晋城", "阳泉", "忻州", "吕梁", "晋中", "临汾", "运城", "呼和浩特", "包头", "乌海", "赤峰", "呼伦贝尔", "通辽", "乌兰察布", "鄂尔多斯", "巴彦淖尔", "锡林郭勒盟", "阿拉善盟", "兴安盟", "沈阳", "大连", "铁岭", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "鞍山", "朝阳", "葫芦岛", "长春", "吉林市", "白城", "辽源", "通化", "白山", "四平", "松原", "延边朝鲜族自治州", "哈尔滨", "大庆", "牡丹江", "佳木斯", "齐齐哈尔", "伊春", "鸡西", "鹤岗", "双鸭山", "七台河", "绥化", "黑河", "大兴安岭地区", "南京", "苏州", "扬州", "常州", "无锡", "南通", "连云港", "淮安", "盐城", "徐州", "镇江", "泰州", "宿迁", "杭州", "绍兴", "嘉兴", "宁波", "湖州", "温州", "金华", "衢州", "台州", "丽水", "舟山", "合肥", "黄山", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "芜湖", "阜阳", "宿州", "滁州", "六安", "宣城", "池州", "亳州", "福州", "厦门", "泉州", "莆田", "漳州", "龙岩", "三明", "南平", "宁德", "南昌", "赣州", "宜春", "吉安", "上饶", "抚州", "九江", "景德镇", "萍乡", "新余", "鹰潭", "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "滨州", "德州", "聊城", "临沂", "菏泽", "莱芜", "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "商丘", "周口", "驻马店", "南阳", "信阳", "武汉", "黄石", "十堰", "荆州", "宜昌", "襄阳", "鄂州", "荆门", "黄冈", "孝感", "咸宁", "随州", "恩施土家族苗族自治州", "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "张家界", "益阳", "常德", "娄底", "郴州", "永州", "怀化", "湘西土家族苗族自治州", "广州", "深圳", "珠海", "汕头", "佛山", "韶关", "湛江", "肇庆", "江门", "茂名", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮", "南宁", "柳州", "桂林", "梧州", "北海", "崇左", "来宾", "贺州", "玉林", "百色", "河池", "钦州", "防城港", "贵港", "海口", "三亚", "三沙", "儋州", "成都", "绵阳", "自贡", "攀枝花", "泸州", "德阳", "广元", "遂宁", "内江", "乐山", "资阳", "宜宾", "南充", "达州", "雅安", "广安", "巴中", "眉山", "阿坝藏族羌族自治州", "甘孜藏族自治州", "凉山彝族自治州", "贵阳", "六盘水", "遵义", "铜仁", "毕节", "安顺", "黔东南苗族侗族自治州", "黔南布依族苗族自治州", "黔西南布依族苗族自治州", "昆明", "昭通", "曲靖", "玉溪", "普洱", "保山", "丽江", "临沧", "楚雄彝族自治州", "红河哈尼族彝族自治州", "文山壮族苗族自治州", "西双版纳傣族自治州", "大理白族自治州", "德宏傣族景颇族自治州", "怒江傈僳族自治州", "迪庆藏族自治州", "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里地区", "西安", "铜川", "宝鸡", "咸阳", "渭南", "汉中", "安康", "商洛", "延安", "榆林", "兰州", "嘉峪关", "金昌", "白银", "天水", "酒泉", "张掖", "武威", "定西", "陇南", "平凉", "庆阳", "临夏回族自治州", "甘南藏族自治州", "西宁", "海东", "海南藏族自治州", "海北藏族自治州", "海西蒙古族藏族自治州", "黄南藏族自治州", "果洛藏族自治州", "玉树藏族自治州", "银川", "石嘴山", "吴忠", "固原", "中卫", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "伊犁哈萨克自治州", "博尔塔拉蒙古自治州", "昌吉回族自治州", "巴音郭楞蒙古自治州", "克孜勒苏柯尔克孜自治州", "和田地区", "阿克苏地区", "喀什地区", "塔城地区", "阿勒泰地区", "台湾", "香港", "澳门"};
        // Copies each name into cityArray so ArrayList.contains can test whether a visited name is
        // recognised.
        for (int i = 0; i < city.length; i++) {
            cityArray.add(city[i]);
        }
        // Fetches the visited-name list for the uid that Config holds for this context. Everything
        // shown below comes from this list.
        VisitedHelper visitedHelper = new VisitedHelper(getContext());
        List<String> visited1 = visitedHelper.getVisited1(Config.getInstance().getUid(getContext()));
        // Clearing first makes a repeated onViewCreated rebuild cityList from scratch instead of
        // appending a second copy of the names.
        cityList.clear();
        // Keeps only visited names found in cityArray, in the order VisitedHelper returned them; a
        // name listed twice in visited1 is kept twice. Example: visited1 = [上海, X, 北京], where X is
        // not in the array, gives cityList = [上海, 北京].
        for (int j = 0; j < visited1.size(); j++) {
            String s = visited1.get(j);
            if (cityArray.contains(s)) {
                cityList.add(s);
            }
        }
        // The count is taken before dealdata adds padding. Example: 4 matched names, 1 of them
        // with a picture: dealdata pads the picture group from 1 to 3, so cityList grows to 6
        // while the label still shows 4.
        tv_cityexplored.setText(cityList.size() + "");
        // Has to run before the adapter is created, because getItemCount, getItemViewType and
        // onBindViewHolder all read the cityList and WithpicNum values it produces.
        dealdata();
        ChinaAdapter adapter = new ChinaAdapter();
        // Three columns per row. The padding in dealdata relies on this: a picture group that is a
        // multiple of three fills whole rows, so the first text-only cell starts on a new row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) ;
        recyclerView.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that changes to its items do not change its own size, so adapter
        // updates need not trigger a new layout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Splits cityList into names that have a picture and names that do not. It pads the picture
     * group to a multiple of three, records that group's size in WithpicNum, and writes the
     * picture group followed by the text-only group back into cityList.
     */
    private void dealdata() {
        // Names treated as having a bundled image. This list must stay in step with the branch
        // chain in onBindViewHolder. A name listed here with no branch there is shown with its
        // image hidden. A name that has a branch there but is missing here goes to the text-only
        // section and never uses its drawable.
        List<String> imageList = new ArrayList<>(Arrays.asList( "北京", "天津", "上海", "重庆", "石家庄", "承德", "唐山", "太原", "大同", "朔州", "呼和浩特", "包头", "呼伦贝尔","沈阳","大连","铁岭", "长春","吉林市","白城", "哈尔滨","大庆","牡丹江","南京","苏州","扬州","杭州","绍兴","嘉兴","合肥","黄山","蚌埠","福州","厦门","泉州","南昌","九江","景德镇","济南","青岛","淄博","郑州","开封","洛阳","武汉","宜昌","十堰","长沙","张家界","湘潭","广州","深圳","珠海","南宁","柳州","桂林","海口","三亚","三沙","成都","攀枝花","乐山","贵阳","安顺","遵义","昆明","丽江","大理白族自治州","拉萨", "日喀则","昌都","西安","咸阳","延安","兰州","嘉峪关","酒泉","西宁","海东","海南藏族自治州","银川","石嘴山","中卫","乌鲁木齐","克拉玛依", "吐鲁番","台湾","澳门", "香港"));
        List<String> ImageYesCityList = new ArrayList<>();
        List<String> ImageHaveNoList = new ArrayList<>();
        // Each group keeps the relative order the names had in cityList.
        for (int i = 0; i < cityList.size(); i++) {
            String chanayname = cityList.get(i);
            if (imageList.contains(chanayname)) {
                ImageYesCityList.add(chanayname);
            } else {
                ImageHaveNoList.add(chanayname);
            }
        }
        // Pads with the filler string so the picture group's size becomes a multiple of three.
        // Example: 4 picture names gives 4 % 3 == 1, so two fillers are added and the size becomes
        // 6. 5 names need one filler, and 3 or 0 names need none.
        if (ImageYesCityList.size()%3 == 1){
            ImageYesCityList.add("占位");
            ImageYesCityList.add("占位");
        }else if (ImageYesCityList.size()%3 == 2){
            ImageYesCityList.add("占位");
        }
        // Includes the padding. With 0 picture names it is 0, so every position in the grid uses
        // the text-only layout.
        WithpicNum = ImageYesCityList.size() ;
        try {
            // Rewrites the existing cityList object in place rather than replacing it, so any
            // holder of that reference sees the new order.
            cityList.clear();
            cityList.addAll(ImageYesCityList);
            cityList.addAll(ImageHaveNoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves two cell types from one list. Positions below WithpicNum get the picture layout and
     * the rest get the text layout, and both read their text from cityList at the same position.
     */
    class ChinaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            if (position < WithpicNum){
                return HavePic ;
            }
            return HaveNoPic;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HavePic) {
                View view = View.inflate(getContext(), R.layout.progridview_item_hava, null);
                return new CHinaHolder(view);
            } else if (viewType == HaveNoPic){
                View view = View.inflate(getContext(), R.layout.progridview_item_haveno, null);
                return new CHinaNoHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == HavePic) {
                CHinaHolder china = (CHinaHolder) holder;
                String chanayname = cityList.get(position);
                china.tv_probe_address.setText(chanayname);
                // Holders are recycled. A holder that last showed a filler cell had these views
                // set to INVISIBLE, so every bind turns them back on before choosing what to show.
                china.tv_probe_address.setVisibility(View.VISIBLE);
                china.rl_probe_address.setVisibility(View.VISIBLE);
                // Exact string comparisons map each name to its drawable, and each branch also
                // makes the image visible again for the same recycling reason. The names tested
                // here mirror imageList in dealdata.
                if (chanayname.equals("北京")) {
                    china.iv_adress.setImageResource(R.drawable.beijing);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("天津")) {
                    china.iv_adress.setImageResource(R.drawable.tianjin);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("上海")) {
                    china.iv_adress.setImageResource(R.drawable.shanghai);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("重庆")) {
                    china.iv_adress.setImageResource(R.drawable.chongqing);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("石家庄")) {
                    china.iv_adress.setImageResource(R.drawable.shijiazhuang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("承德")) {
                    china.iv_adress.setImageResource(R.drawable.chengde);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("唐山")) {
                    china.iv_adress.setImageResource(R.drawable.tangshan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("太原")) {
                    china.iv_adress.setImageResource(R.drawable.taiyuan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("大同")) {
                    china.iv_adress.setImageResource(R.drawable.datong);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("朔州")) {
                    china.iv_adress.setImageResource(R.drawable.shuozhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("呼和浩特")) {
                    china.iv_adress.setImageResource(R.drawable.huhehaote);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("包头")) {
                    china.iv_adress.setImageResource(R.drawable.baotou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("呼伦贝尔")) {
                    china.iv_adress.setImageResource(R.drawable.hulunbeier);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("沈阳")) {
                    china.iv_adress.setImageResource(R.drawable.shenyang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("大连")) {
                    china.iv_adress.setImageResource(R.drawable.dalian);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("铁岭")) {
                    china.iv_adress.setImageResource(R.drawable.tieling);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("长春")) {
                    china.iv_adress.setImageResource(R.drawable.changchun);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("吉林市")) {
                    china.iv_adress.setImageResource(R.drawable.jilin);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("白城")) {
                    china.iv_adress.setImageResource(R.drawable.baicheng);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("哈尔滨")) {
                    china.iv_adress.setImageResource(R.drawable.haerbing);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("大庆")) {
                    china.iv_adress.setImageResource(R.drawable.daqing);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("牡丹江")) {
                    china.iv_adress.setImageResource(R.drawable.mudanjiang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("南京")) {
                    china.iv_adress.setImageResource(R.drawable.nanjing);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("苏州")) {
                    china.iv_adress.setImageResource(R.drawable.suzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("扬州")) {
                    china.iv_adress.setImageResource(R.drawable.yangzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("杭州")) {
                    china.iv_adress.setImageResource(R.drawable.hangzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("绍兴")) {
                    china.iv_adress.setImageResource(R.drawable.shaoxing);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("嘉兴")) {
                    china.iv_adress.setImageResource(R.drawable.jiaxing);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("合肥")) {
                    china.iv_adress.setImageResource(R.drawable.hefei);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("黄山")) {
                    china.iv_adress.setImageResource(R.drawable.huangshan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("蚌埠")) {
                    china.iv_adress.setImageResource(R.drawable.bengbu);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("福州")) {
                    china.iv_adress.setImageResource(R.drawable.fuzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("厦门")) {
                    china.iv_adress.setImageResource(R.drawable.xiamen);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("泉州")) {
                    china.iv_adress.setImageResource(R.drawable.quanzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("南昌")) {
                    china.iv_adress.setImageResource(R.drawable.nanchang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("九江")) {
                    china.iv_adress.setImageResource(R.drawable.jiujiang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("景德镇")) {
                    china.iv_adress.setImageResource(R.drawable.jingdezhen);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("济南")) {
                    china.iv_adress.setImageResource(R.drawable.jinan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("青岛")) {
                    china.iv_adress.setImageResource(R.drawable.qingdao);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("淄博")) {
                    china.iv_adress.setImageResource(R.drawable.zibo);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("郑州")) {
                    china.iv_adress.setImageResource(R.drawable.zhengzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("开封")) {
                    china.iv_adress.setImageResource(R.drawable.kaifeng);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("洛阳")) {
                    china.iv_adress.setImageResource(R.drawable.luoyang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("武汉")) {
                    china.iv_adress.setImageResource(R.drawable.wuhan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("宜昌")) {
                    china.iv_adress.setImageResource(R.drawable.yichang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("十堰")) {
                    china.iv_adress.setImageResource(R.drawable.shiyan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("长沙")) {
                    china.iv_adress.setImageResource(R.drawable.changsha);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("张家界")) {
                    china.iv_adress.setImageResource(R.drawable.zhangjiajie);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("湘潭")) {
                    china.iv_adress.setImageResource(R.drawable.xiangtan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("广州")) {
                    china.iv_adress.setImageResource(R.drawable.guangzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("深圳")) {
                    china.iv_adress.setImageResource(R.drawable.shenzhen);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("珠海")) {
                    china.iv_adress.setImageResource(R.drawable.zhuhai);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("南宁")) {
                    china.iv_adress.setImageResource(R.drawable.nanning);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("柳州")) {
                    china.iv_adress.setImageResource(R.drawable.liuzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("桂林")) {
                    china.iv_adress.setImageResource(R.drawable.guilin);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("海口")) {
                    china.iv_adress.setImageResource(R.drawable.haikou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("三亚")) {
                    china.iv_adress.setImageResource(R.drawable.sanya);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("三沙")) {
                    china.iv_adress.setImageResource(R.drawable.sansha);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("成都")) {
                    china.iv_adress.setImageResource(R.drawable.chengdu);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("攀枝花")) {
                    china.iv_adress.setImageResource(R.drawable.panzhihua);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("乐山")) {
                    china.iv_adress.setImageResource(R.drawable.leshan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("贵阳")) {
                    china.iv_adress.setImageResource(R.drawable.guiyang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("安顺")) {
                    china.iv_adress.setImageResource(R.drawable.anshun);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("遵义")) {
                    china.iv_adress.setImageResource(R.drawable.zunyi);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("昆明")) {
                    china.iv_adress.setImageResource(R.drawable.kunming);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("丽江")) {
                    china.iv_adress.setImageResource(R.drawable.lijiang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("大理白族自治州")) {
                    china.iv_adress.setImageResource(R.drawable.dalibaizuzizhizhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("拉萨")) {
                    china.iv_adress.setImageResource(R.drawable.lasa);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("日喀则")) {
                    china.iv_adress.setImageResource(R.drawable.rikeze);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("昌都")) {
                    china.iv_adress.setImageResource(R.drawable.changdu);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("西安")) {
                    china.iv_adress.setImageResource(R.drawable.xian);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("咸阳")) {
                    china.iv_adress.setImageResource(R.drawable.xianyang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("延安")) {
                    china.iv_adress.setImageResource(R.drawable.yanan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("兰州")) {
                    china.iv_adress.setImageResource(R.drawable.lanzhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("嘉峪关")) {
                    china.iv_adress.setImageResource(R.drawable.jiayuguan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("酒泉")) {
                    china.iv_adress.setImageResource(R.drawable.jiuquan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("西宁")) {
                    china.iv_adress.setImageResource(R.drawable.xining);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("海东")) {
                    china.iv_adress.setImageResource(R.drawable.haidong);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("海南藏族自治州")) {
                    china.iv_adress.setImageResource(R.drawable.hainanzangzuzizhizhou);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("银川")) {
                    china.iv_adress.setImageResource(R.drawable.yinchuan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("石嘴山")) {
                    china.iv_adress.setImageResource(R.drawable.shizuishan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("中卫")) {
                    china.iv_adress.setImageResource(R.drawable.zhongwei);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("乌鲁木齐")) {
                    china.iv_adress.setImageResource(R.drawable.wulumuqi);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("克拉玛依")) {
                    china.iv_adress.setImageResource(R.drawable.kelamayi);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("吐鲁番")) {
                    china.iv_adress.setImageResource(R.drawable.tulufan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("台湾")) {
                    china.iv_adress.setImageResource(R.drawable.taiwan);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("香港")) {
                    china.iv_adress.setImageResource(R.drawable.xianggang);
                    china.iv_adress.setVisibility(View.VISIBLE);
                } else if (chanayname.equals("澳门") || chanayname.equals("澳門特別行政區")){
                    china.iv_adress.setImageResource(R.drawable.aomen);
                    china.iv_adress.setVisibility(View.VISIBLE);
                }else if (chanayname.equals("占位")){
                    china.iv_adress.setVisibility(View.INVISIBLE);
                    china.tv_probe_address.setVisibility(View.INVISIBLE);
                    china.rl_probe_address.setVisibility(View.INVISIBLE);
                }else {
                    china.iv_adress.setVisibility(View.INVISIBLE);
                }
            }

            // Text-only cells show just the name, with no image handling.
            if (getItemViewType(position) == HaveNoPic){
                CHinaNoHolder noHolder = (CHinaNoHolder) holder;
                String s = cityList.get(position);
                // String.replace removes every occurrence of the character, not only a trailing
                // one. Example: a name with the character at the end is shown without it.
                if (s.contains("市")) {
                    s = s.replace("市", "");
                    noHolder.tv_probe_address.setText(s);
                } else {
                    noHolder.tv_probe_address.setText(s);
                }
            }
        }

        @Override
        public int getItemCount() {
            return cityList == null ? 0 : cityList.size();
        }
    }

    /**
     * Holder for picture cells. It looks up its container, label and image once at construction,
     * so binding does not repeat the findViewById calls.
     */
    class CHinaHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_probe_address;
        TextView tv_probe_address;
        ImageView iv_adress;

        private CHinaHolder(View view) {
            super(view);
            rl_probe_address = (RelativeLayout) view.findViewById(R.id.rl_probe_address);
            tv_probe_address = (TextView) view.findViewById(R.id.tv_probe_address);
            iv_adress = (ImageView) view.findViewById(R.id.iv_adress);
        }
    }

    /**
     * Holder for text-only cells. It only needs the label, found once at construction.
     */
    class CHinaNoHolder extends RecyclerView.ViewHolder {
        TextView tv_probe_address;

        private CHinaNoHolder(View view) {
            super(view);
            tv_probe_address = (TextView) view.findViewById(R.id.tv_probe_address);
        }
    }

}
