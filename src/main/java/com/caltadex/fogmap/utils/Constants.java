/*
 * Static lookup data for a map app. It holds distinct integer codes, parallel arrays that pair
 * province or country names with drawable resources or pinyin strings, and name groups collected
 * into two arrays. The getProvinceMap methods zip one name array with its partner array by index
 * into insertion-ordered maps, so each pair of arrays must stay aligned and the partner array must
 * be at least as long as the name array. Adding, removing or reordering an entry in one array
 * without the matching change in its partner shifts every pairing after that point.
 */
package com.caltadex.fogmap.utils;

import com.caltadex.fogmap.R;

import java.util.LinkedHashMap;

public class Constants {

    /**
     * Codes are grouped by thousands (1000s, 2000s, 3000s, then 4000, 5000, 6000s); every value is
     * distinct, so the codes cannot be mistaken for each other when compared. 2003 is not
     * assigned.
     */
    public static final int POISEARCH = 1000;
    public static final int ERROR = 1001;
    public static final int FIRST_LOCATION = 1002;
    
    public static final int ROUTE_START_SEARCH = 2000;
	public static final int ROUTE_END_SEARCH = 2001;
	public static final int ROUTE_SEARCH_RESULT = 2002;
	public static final int ROUTE_SEARCH_ERROR = 2004;
	
    public static final int REOCODER_RESULT = 3000;
    
    public static final int DIALOG_LAYER = 4000;
    public static final int POISEARCH_NEXT = 5000;

    public static final int BUSLINE_RESULT = 6000;
    public static final int BUSLINE_DETAIL_RESULT = 6001;
    public static final int BUSLINE_ERROR_RESULT = 6002;

    /**
     * Code that compares against this action must use the exact same text.
     */
    public final static String BROADCAST_ACTION = "com.chinaiiss.activity.Location";

    /**
     * Aligned by index with provinceNameArr_new (34 entries each), and getProvinceMap1 reads it
     * that way, so entry i is the drawable for name i.
     */
    public static final Integer[] chengshi_img_new = {R.drawable.zuji04_liaoning
            ,R.drawable.zuji04_jilin
            ,R.drawable.zuji04_heilongjiang
            ,R.drawable.zuji04_hebei
            ,R.drawable.zuji04_shanxi
            ,R.drawable.zuji04_shanximian
            ,R.drawable.zuji04_gansu
            ,R.drawable.zuji04_qinghai
            ,R.drawable.zuji04_shandong
            ,R.drawable.zuji04_anhui
            ,R.drawable.zuji04_jiangsu
            ,R.drawable.zuji04_zhejiang
            ,R.drawable.zuji04_henan
            ,R.drawable.zuji04_hubei
            ,R.drawable.zuji04_hunan
            ,R.drawable.zuji04_jiangxi
            ,R.drawable.zuji04_taiwan
            ,R.drawable.zuji04_fujian
            ,R.drawable.zuji04_yunnan
            ,R.drawable.zuji04_hainan
            ,R.drawable.zuji04_sichuan
            ,R.drawable.zuji04_guizhou
            ,R.drawable.zuji04_guangdong
            ,R.drawable.zuji04_mengguzizhiq
            ,R.drawable.zuji04_xizangzizhiqu
            ,R.drawable.zuji04_guangxizizhiqu
            ,R.drawable.zuji04_xizangzizhiqu
            ,R.drawable.zuji04_ningxiazizhiqu
            ,R.drawable.zuji04_shanghai
            ,R.drawable.zuji04_tianjin
             ,R.drawable.zuji04_chongqing
             ,R.drawable.zuji04_xianggang
             ,R.drawable.zuji04_aomen
             ,R.drawable.zuji04_beijingshi
    };
    /**
     * Not alphabetical; this order follows chengshi_img_new, which getProvinceMap1 pairs with it,
     * and it sets the key order of that map.
     */
    public static final String[] provinceNameArr_new =
            { "辽宁",
                    "吉林",
                    "黑龙江",
                    "河北",
                    "山西",
                    "陕西",
                    "甘肃",
                    "青海",
                    "山东",
                    "安徽",
                    "江苏",
                    "浙江",
                    "河南",
                    "湖北",
                    "湖南",
                    "江西",
                    "台湾",
                    "福建",
                    "云南",
                    "海南",
                    "四川",
                    "贵州",
                    "广东",
                    "内蒙古",
                    "新疆",
                    "广西",
                    "西藏",
                    "宁夏",
                    "上海",
                    "天津",
                    "重庆",
                    "香港",
                    "澳门",
                    "北京"};


    /**
     * Sorted by pinyin and aligned by index with provincePinYinArr (34 entries each). The same
     * array object also appears as a group in both medal arrays.
     */
    public static final String[] provinceNameArr =
            { "安徽",
                    "澳门",
                    "北京",
                    "重庆",
                    "福建",
                    "甘肃",
                    "广东",
                    "广西",
                    "贵州",
                    "海南",
                    "河北",
                    "黑龙江",
                    "河南",
                    "湖北",
                    "湖南",
                    "江苏",
                    "江西",
                    "吉林",
                    "辽宁",
                    "内蒙古",
                    "宁夏",
                    "青海",
                    "山东",
                    "上海",
                    "陕西",
                    "山西",
                    "四川",
                    "台湾",
                    "天津",
                    "新疆",
                    "香港",
                    "西藏",
                    "云南",
                    "浙江"};

    /**
     * Pinyin keys for provinceNameArr by index. 陕西 at index 24 maps to "shanxi" and 山西 at index 25
     * maps to "shanxi2", so the two provinces get distinct strings.
     */
    public static final String[] provincePinYinArr =
            { "anhui",
                    "aomen",
                    "beijing",
                    "chongqing",
                    "fujian",
                    "gansu",
                    "guangdong",
                    "guangxi",
                    "guizhou",
                    "hainan",
                    "hebei",
                    "heilongjiang",
                    "henan",
                    "hubei",
                    "hunan",
                    "jiangsu",
                    "jiangxi",
                    "jilin",
                    "liaoning",
                    "neimenggu",
                    "ningxia",
                    "qinghai",
                    "shandong",
                    "shanghai",
                    "shanxi",
                    "shanxi2",
                    "sichuan",
                    "taiwan",
                    "tianjin",
                    "xinjiang",
                    "xianggang",
                    "xizang",
                    "yunnan",
                    "zhejiang"
                    };

    /**
     * 43 drawables aligned by index with guojia_name, as getProvinceMap2 reads them.
     */
    public static final Integer[] guojia_img_new = {R.drawable.zhongguo_guoqi
            ,R.drawable.menggu
            ,R.drawable.chaoxian
            ,R.drawable.hanguo
            ,R.drawable.riben
            ,R.drawable.yuenan
            ,R.drawable.laowo
            ,R.drawable.jianpuzhai
            ,R.drawable.miandian
            ,R.drawable.taiguo
            ,R.drawable.malaixiya
            ,R.drawable.wenlai
            ,R.drawable.xinjiapo
            ,R.drawable.yindunixiya
            ,R.drawable.dongdiwen
            ,R.drawable.niboer
            ,R.drawable.budan
            ,R.drawable.mengjiala
            ,R.drawable.yindu
            ,R.drawable.bajisitan
            ,R.drawable.sililanka
            ,R.drawable.maerdaifu
            ,R.drawable.jierjisi
            ,R.drawable.tajikesitan
            ,R.drawable.wuzibiekesitan
            ,R.drawable.tuwalu
            ,R.drawable.afuhan
            ,R.drawable.yilake
            ,R.drawable.yilang
            ,R.drawable.yuedan
            ,R.drawable.libanen
            ,R.drawable.yiselie
            ,R.drawable.bajisitan
            ,R.drawable.balin
            ,R.drawable.kataer
            ,R.drawable.keweite
            ,R.drawable.alabo
            ,R.drawable.aman
            ,R.drawable.yemen
            ,R.drawable.yameiniya
            ,R.drawable.asaibaijiang
            ,R.drawable.tuerqi
            ,R.drawable.saipulusi
    };
    /**
     * The order sets the key order of getProvinceMap2's map; entry 0 is 中国.
     */
    public static final String[] guojia_name =
            { "中国",
                    "蒙古",
                    "朝鲜",
                    "韩国",
                    "日本",
                    "越南",
                    "老挝",
                    "柬埔寨",
                    "缅甸",
                    "泰国",
                    "马来西亚",
                    "文莱",
                    "新加坡",
                    "印度尼西亚",
                    "东帝汶",
                    "尼泊尔",
                    "不丹",
                    "孟加拉国",
                    "印度",
                    "巴基斯坦",
                    "斯里兰卡",
                    "马尔代夫",
                    "吉尔吉斯斯坦",
                    "塔吉克斯坦",
                    "乌兹别克斯坦",
                    "土库曼斯坦",
                    "阿富汗",
                    "伊拉克",
                    "伊朗",
                    "约旦",
                    "黎巴嫩",
                    "以色列",
                    "巴勒斯坦",
                    "巴林",
                    "卡塔尔",
                    "科威特",
                    "阿拉伯联合酋长国",
                    "阿曼",
                    "也门",
                    "亚美尼亚",
                    "阿塞拜疆",
                    "土耳其",
                    "塞浦路斯"
                    };

    /**
     * Groups of region names; each group is one entry of the medal arrays below, and a name may
     * appear in several groups.
     */
    public static final String[] medalItem8 = {"北京","上海","广州","深圳"};
    public static final String[] medalItem9 = {"内蒙古"};
    public static final String[] medalItem10 = {"江苏","上海","浙江"};

    public static final String[] medalItem11 = {"辽宁","吉林","黑龙江"};
    public static final String[] medalItem12 = {"陕西","宁夏","新疆"};
    public static final String[] medalItem13 = {"西藏","青海"};

    public static final String[] medalItem14 = {"四川","重庆"};
    public static final String[] medalItem15 = {"云南","贵州"};
    public static final String[] medalItem16 = {"香港","澳门"};

    public static final String[] medalItem17 = {"重庆","湖北","湖南","安徽","江苏","上海"};
    public static final String[] medalItem18 = {"青海","甘肃","宁夏","陕西","河南","山西","山东"};
    public static final String[] medalItem19 = {"西藏","新疆","内蒙古","黑龙江","吉林","辽宁","云南","广西","海南"};

    public static final String[] medalItem26 = {"中国","埃及","印度","希腊","伊拉克"};
    public static final String[] medalItem27 = {"意大利","中国","土耳其","伊朗"};

    public static final String[] medalItem29 = {"亚洲","南美","欧洲","大洋洲","非洲"};
    public static final String[] medalItem30 = {"亚洲","南美","北美","欧洲","大洋洲","非洲"};

    /**
     * 13 groups: items 8 to 19 followed by the full provinceNameArr at index 12.
     */
    public static final String[][] domesticMedalArr = {medalItem8, medalItem9, medalItem10,
            medalItem11, medalItem12, medalItem13,
            medalItem14, medalItem15, medalItem16,
            medalItem17, medalItem18, medalItem19,
            provinceNameArr};
    /**
     * The same 13 groups as domesticMedalArr in the same order, followed by four more (items 26,
     * 27, 29 and 30), for 17 in all.
     */
    public static final String[][] domesticMedalArr2 = {medalItem8, medalItem9, medalItem10,
            medalItem11, medalItem12, medalItem13,
            medalItem14, medalItem15, medalItem16,
            medalItem17, medalItem18, medalItem19,
            provinceNameArr, medalItem26, medalItem27,
            medalItem29, medalItem30};

    /**
     * 17 titles, as many as domesticMedalArr2 has groups.
     */
    private static String[] medalArr = {"商务精英","北方的狼","江南水乡","活雷锋", "丝绸之路", "天路之旅", "麻辣诱惑", "醉苗乡", "港澳通", "长江之滨",
            "黄河母亲", "边疆卫士", "游遍祖国", "文明古国", "马可波罗", "麦哲伦", "环游世界"};

    /**
     * Builds a new map on each call that maps a name to its pinyin and keeps the order of
     * provinceNameArr, e.g. "安徽" to "anhui" first. A repeated name would keep its first position
     * but take the later value.
     */
    public static final LinkedHashMap<String ,String> getProvinceMap(){
        LinkedHashMap<String,String> resultMap = new LinkedHashMap<String, String>();
        for(int i=0;i<provinceNameArr.length;i++){
            resultMap.put(provinceNameArr[i], provincePinYinArr[i]);
        }
        return resultMap;
    }

    /**
     * Loops over provinceNameArr_new's length while indexing chengshi_img_new, so a shorter image
     * array would throw ArrayIndexOutOfBoundsException.
     */
    public static final LinkedHashMap<String ,Integer> getProvinceMap1(){
        LinkedHashMap<String,Integer> resultMap = new LinkedHashMap<String, Integer>();
        for(int i=0;i<provinceNameArr_new.length;i++){
            resultMap.put(provinceNameArr_new[i], chengshi_img_new[i]);
        }
        return resultMap;
    }
    /**
     * Pairs each country name with its drawable in a new map on each call; the key order follows
     * guojia_name.
     */
    public static final LinkedHashMap<String ,Integer> getProvinceMap2(){
        LinkedHashMap<String,Integer> resultMap = new LinkedHashMap<String, Integer>();
        for(int i=0;i<guojia_name.length;i++){
            resultMap.put(guojia_name[i], guojia_img_new[i]);
        }
        return resultMap;
    }
}
