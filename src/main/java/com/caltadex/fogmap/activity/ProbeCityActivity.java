/*
 * Shows a three-column grid of cities grouped by province, under a title bar that reads "explored
 * cities". onCreate fills the city array. initView then builds the adapter over that array and
 * adds a heading for each group. initData reads the current user's visited names and gives the
 * adapter those that also appear in the array. The heading offsets in initView must stay in step
 * with the array layout, and the back button in the title bar closes the activity.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.ProbeAdapter2;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;

import java.util.ArrayList;
import java.util.List;

public class ProbeCityActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ProbeCityActivity";
    /**
     * Grid entries in display order, with an empty string placed before each province group; the
     * adapter receives this same array.
     */
    private String[] city2;
    private RecyclerView recyclerview_address;
    private ProbeAdapter2 probeAdapter;
    private User user;
    /**
     * The visited names that also occur in city2, rebuilt in initData and handed to the adapter.
     */
    private List<String> cityList;
    private LinearLayout probe_title;
    private LinearLayout back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.probecity_activity);
        //显示的内容
        city2 = new String[]{
                "",
                "北京", "上海", "天津", "重庆",
                "",
                "石家庄", "唐山", "承德", "邯郸", "邢台", "保定", "张家口", "秦皇岛", "沧州", "廊坊", "衡水",
                "",
                "太原", "大同", "朔州", "长治", "晋城", "阳泉", "忻州", "吕梁", "晋中", "临汾", "运城",
                "",
                "呼和浩特", "包头", "呼伦贝尔", "赤峰", "乌海", "通辽", "乌兰察布", "鄂尔多斯", "巴彦淖尔", "锡林郭勒盟", "阿拉善盟", "兴安盟",
                "",
                "沈阳", "大连", "铁岭", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "鞍山", "朝阳", "葫芦岛",
                "",
                "长春", "吉林市", "白城", "辽源", "通化", "白山", "四平", "松原", "延边朝鲜族自治州",
                "",
                "哈尔滨", "大庆", "牡丹江", "佳木斯", "齐齐哈尔", "伊春", "鸡西", "鹤岗", "双鸭山", "七台河", "绥化", "黑河", "大兴安岭地区",
                "",
                "南京", "苏州", "扬州", "常州", "无锡", "南通", "连云港", "淮安", "盐城", "徐州", "镇江", "泰州", "宿迁",
                "",
                "杭州", "绍兴", "嘉兴", "宁波", "湖州", "温州", "金华", "衢州", "台州", "丽水", "舟山",
                "",
                "合肥", "黄山", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "芜湖", "阜阳", "宿州", "滁州", "六安", "宣城", "池州", "亳州",
                "",
                "福州", "厦门", "泉州", "莆田", "漳州", "龙岩", "三明", "南平", "宁德",
                "",
                "南昌", "九江", "景德镇", "赣州", "宜春", "吉安", "上饶", "抚州", "萍乡", "新余", "鹰潭",
                "",
                "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "滨州", "德州", "聊城", "临沂", "菏泽", "莱芜",
                "",
                "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "商丘", "周口", "驻马店", "南阳", "信阳",
                "",
                "武汉", "宜昌", "十堰", "荆州", "黄石", "襄阳", "鄂州", "荆门", "黄冈", "孝感", "咸宁", "随州", "恩施土家族苗族自治州",
                "",
                "长沙", "张家界", "湘潭", "衡阳", "邵阳", "岳阳", "株洲", "益阳", "常德", "娄底", "郴州", "永州", "怀化", "湘西土家族苗族自治州",
                "",
                "广州", "深圳", "珠海", "汕头", "佛山", "韶关", "湛江", "肇庆", "江门", "茂名", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮",
                "",
                "南宁", "柳州", "桂林", "梧州", "北海", "崇左", "来宾", "贺州", "玉林", "百色", "河池", "钦州", "防城港", "贵港",
                "",
                "海口", "三亚", "三沙", "儋州",
                "",
                "成都", "攀枝花", "乐山", "绵阳", "自贡", "泸州", "德阳", "广元", "遂宁", "内江", "资阳", "宜宾", "南充", "达州", "雅安", "广安", "巴中", "眉山", "阿坝藏族羌族自治州", "甘孜藏族自治州", "凉山彝族自治州",
                "",
                "贵阳", "安顺", "遵义", "铜仁", "毕节", "六盘水", "黔东南苗族侗族自治州", "黔南布依族苗族自治州", "黔西南布依族苗族自治州",
                "",
                "昆明", "丽江", "大理白族自治州", "昭通", "曲靖", "玉溪", "普洱", "保山", "临沧", "楚雄彝族自治州", "红河哈尼族彝族自治州", "文山壮族苗族自治州", "西双版纳傣族自治州", "德宏傣族景颇族自治州", "怒江傈僳族自治州", "迪庆藏族自治州",
                "",
                "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里地区",
                "",
                "西安", "咸阳", "延安", "铜川", "宝鸡", "渭南", "汉中", "安康", "商洛", "榆林",
                "",
                "兰州", "嘉峪关", "酒泉", "金昌", "白银", "天水", "张掖", "武威", "定西", "陇南", "平凉", "庆阳", "临夏回族自治州", "甘南藏族自治州",
                "",
                "西宁", "海东", "海南藏族自治州", "海北藏族自治州", "海西蒙古族藏族自治州", "黄南藏族自治州", "果洛藏族自治州", "玉树藏族自治州",
                "",
                "银川", "石嘴山", "中卫", "吴忠", "固原",
                "",
                "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密",
                "伊犁哈萨克自治州", "博尔塔拉蒙古自治州", "昌吉回族自治州", "巴音郭楞蒙古自治州", "克孜勒苏柯尔克孜自治州", "和田地区", "阿克苏地区", "喀什地区", "塔城地区", "阿勒泰地区",
                "",
                "香港", "澳门",
                "",
                "台湾"
        };

        // initView has to run first, because initData calls setCityList on probeAdapter, which
        // would otherwise still be null.
        initView();
        initData();
    }

    /**
     * Keeps the entries of the current user's visited list that match a name in city2, then pushes
     * that list to the adapter and refreshes the grid.
     */
    private void initData() {
        cityList = new ArrayList<>();

        // The array is copied into a list so each visited name can be checked with contains; that
        // check is a linear scan for every name.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < city2.length; i++) {
            list.add(city2[i]);
        }
        // The uid comes from the application context, so the list that getVisited1 returns belongs
        // to whichever user Config reports.
        List<String> visited1 = new VisitedHelper(this).getVisited1(Config.getInstance().getUid(getApplicationContext()));
        cityList.clear();
        for (int i = 0; i < visited1.size(); i++) {
            String s = visited1.get(i);
            // Names are kept in the order visited1 returns them. A name missing from city2 is
            // dropped, and a name that appears twice in visited1 is added twice.
            if (list.contains(s)) {
                // city2 itself contains empty separators, so an empty visited entry would pass the
                // contains check; this test keeps it out of the list.
                if (!TextUtils.isEmpty(s)) {
                    cityList.add(s);
                }
            }
        }
        // Setting the list alone does not redraw the grid; notifyDataSetChanged makes the
        // RecyclerView rebind its items.
        probeAdapter.setCityList(cityList);
        probeAdapter.notifyDataSetChanged();


    }

    private void initView() {
        probe_title = (LinearLayout) findViewById(R.id.probe_title);
        back = (LinearLayout) probe_title.findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) probe_title.findViewById(R.id.title);
        title.setText("已探索城市");
        recyclerview_address = (RecyclerView) findViewById(R.id.recyclerview_address);
        // The grid shows three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerview_address.setLayoutManager(gridLayoutManager);
        recyclerview_address.setHasFixedSize(true);
        probeAdapter = new ProbeAdapter2(this, city2);
        // Each offset is the index in city2 of the first name after an empty separator. For
        // example, the blank at 5 is followed by 石家庄 at 6, hence 06 for 河北省. Hebei's 11 names fill
        // 6–16 and the blank sits at 17, so 山西省 starts at 18. Adding or removing any name shifts
        // every later offset. Because of the leading zeros, 01 and 06 are octal literals equal to
        // 1 and 6; a leading zero followed by 8 or 9 would not compile.
        probeAdapter.addTitle(01, "直辖市");
        probeAdapter.addTitle(06, "河北省");
        probeAdapter.addTitle(18, "山西省");
        probeAdapter.addTitle(30, "内蒙古自治区");
        probeAdapter.addTitle(43, "辽宁省");
        probeAdapter.addTitle(58, "吉林省");
        probeAdapter.addTitle(68, "黑龙江省");
        probeAdapter.addTitle(82, "江苏省");
        probeAdapter.addTitle(96, "浙江省");
        probeAdapter.addTitle(108, "安徽省");
        probeAdapter.addTitle(125, "福建省");
        probeAdapter.addTitle(135, "江西省");
        probeAdapter.addTitle(147, "山东省");
        probeAdapter.addTitle(165, "河南省");
        probeAdapter.addTitle(183, "湖北省");
        probeAdapter.addTitle(197, "湖南省");
        probeAdapter.addTitle(212, "广东省");
        probeAdapter.addTitle(234, "广西壮族自治区");
        probeAdapter.addTitle(249, "海南省");
        probeAdapter.addTitle(254, "四川省");
        probeAdapter.addTitle(276, "贵州省");
        probeAdapter.addTitle(286, "云南省");
        probeAdapter.addTitle(303, "西藏自治区");
        probeAdapter.addTitle(311, "陕西省");
        probeAdapter.addTitle(322, "甘肃省");
        probeAdapter.addTitle(337, "青海省");
        probeAdapter.addTitle(346, "宁夏回族自治区");
        probeAdapter.addTitle(352, "新疆维吾尔自治区");
        // 香港 and 澳门 take 367 and 368, after the blank at 366 that ends the Xinjiang group of 14
        // names starting at 352.
        probeAdapter.addTitle(367, "特别行政区");
        // 台湾 at 370 forms a one-entry group after the blank at 369.
        probeAdapter.addTitle(370, "地区");
        recyclerview_address.setAdapter(probeAdapter);
    }

    @Override
    public void onClick(View v) {
        // In initView, back is the only view given this listener, so every click that reaches here
        // closes the screen.
        if (v.getId() == R.id.back) {
            finish();
        }

    }
}
