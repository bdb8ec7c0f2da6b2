/*
 * Builds a detail screen for one region (China, one continent, or the whole world), chosen by the
 * "name" intent extra. onCreate reads the extras and string-array resources, maps the name to a
 * type code, and calls init to bind the views and fill the header from that code. It then calls
 * one or two fill methods: the yitansuo methods put explored tiles into gridview_new, and the
 * setInfo methods put the region's tiles into gridview. Each tile is a Picture that pairs a
 * drawable id, stored as a string, with the name at the same index of a string array. The order
 * matters: type before init, init before any fill, and yitansuo3 before setInfo3.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltadex.fogmap.adapter.AccomplistChinaAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.Address;
import com.caltadex.fogmap.utils.Constants;
import com.caltadex.fogmap.utils.grid.Picture;
import com.caltadex.fogmap.utils.grid.WorldAdapter1;
import com.caltadex.fogmap.utils.grid.WorldAdapter2;
import com.caltadex.fogmap.utils.grid.WorldAdapter3;
import com.caltadex.fogmap.utils.grid.WorldAdapter_new;
import com.caltadex.fogmap.view.MyGradView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 周页详细
 */
public class ZhoucontentAct_new1 extends BaseActivity implements View.OnClickListener {
    /**
     * Adapter for gridview on every screen except China; each setInfo method other than setInfo3
     * creates a new one over the shared list.
     */
    private WorldAdapter1 adapter1;
    private WorldAdapter2 adapter2;
    /**
     * Used only by setInfo3, for the China screen's province grid.
     */
    private WorldAdapter3 adapter3;
    private WorldAdapter3 adapter4;
    /**
     * Set on gridview_new by yitansuo1 or yitansuo3; the single-continent screens never create it.
     */
    private WorldAdapter_new adapter_new;
    private AccomplistChinaAdapter chinaAdapter;
    private LinearLayout back;
    private RelativeLayout quanshijie_1, quanshijie_2, quanshijie_3,
            quanshijie_4, quanshijie_5;
    private ImageView imageView_1, imageView_zhongguo;
    private TextView textView_1, text_zhongguo, zhou_num, titleName;
    private ProgressBar zhou_progress, dengji_progress;
    /**
     * gridview shows the region's tiles from the field list; gridview_new shows explored tiles,
     * which are built in local lists.
     */
    private MyGradView gridview, gridview_new;
    private ListView listview;
    private List<Address> visitedAddress;
    /**
     * Shared tile list that the setInfo methods append to. onCreate calls one setInfo method per
     * screen, so it holds only one region's tiles. The yitansuo methods declare a local list with
     * the same name and never touch this one.
     */
    private List<Picture> list = new ArrayList<Picture>();
    private String[] world = null, world1 = null, chengshi = null,
            feizhou = null, beimeizhou = null, nanmeizhou = null,
            ouzhou = null, dayangzhou = null, nanjizhou = null,
            zhongguo = null;
    /**
     * One-entry flag array that yitansuo1 pairs with zhongguo[0] to make the single explored tile
     * for the Asia and World screens.
     */
    private Integer[] world_zhongguo = {R.drawable.zhongguoqi};
    // 亚洲图片
    private Integer[] world_img = {R.drawable.menggu, R.drawable.chaoxian,
            R.drawable.hanguo, R.drawable.riben, R.drawable.yuenan,
            R.drawable.laowo, R.drawable.jianpuzhai, R.drawable.miandian,
            R.drawable.taiguo, R.drawable.malaixiya, R.drawable.wenlai,
            R.drawable.xinjiapo, R.drawable.yindunixiya, R.drawable.dongdiwen,
            R.drawable.niboer, R.drawable.budan, R.drawable.mengjiala,
            R.drawable.yindu, R.drawable.bajisitan, R.drawable.sililanka,
            R.drawable.maerdaifu, R.drawable.jierjisi, R.drawable.tajikesitan,
            R.drawable.wuzibiekesitan, R.drawable.tuwalu, R.drawable.afuhan,
            R.drawable.yilake, R.drawable.yilang, R.drawable.yuedan,
            R.drawable.libanen, R.drawable.yiselie, R.drawable.bajisitan,
            R.drawable.balin, R.drawable.kataer, R.drawable.keweite,
            R.drawable.alabo, R.drawable.aman, R.drawable.yemen,
            R.drawable.yameiniya, R.drawable.asaibaijiang, R.drawable.tuerqi,
            R.drawable.saipulusi

    };
    // 世界图片
    private Integer[] world_img1 = {R.drawable.menggu, R.drawable.chaoxian,
            R.drawable.hanguo, R.drawable.riben, R.drawable.yuenan,
            R.drawable.laowo, R.drawable.jianpuzhai, R.drawable.miandian,
            R.drawable.taiguo, R.drawable.malaixiya, R.drawable.wenlai,
            R.drawable.xinjiapo, R.drawable.yindunixiya, R.drawable.dongdiwen,
            R.drawable.niboer, R.drawable.budan, R.drawable.mengjiala,
            R.drawable.yindu, R.drawable.bajisitan, R.drawable.sililanka,
            R.drawable.maerdaifu, R.drawable.jierjisi, R.drawable.tajikesitan,
            R.drawable.wuzibiekesitan, R.drawable.tuwalu, R.drawable.afuhan,
            R.drawable.yilake, R.drawable.yilang, R.drawable.yuedan,
            R.drawable.libanen, R.drawable.yiselie, R.drawable.bajisitan,
            R.drawable.balin, R.drawable.kataer, R.drawable.keweite,
            R.drawable.alabo, R.drawable.aman, R.drawable.yemen,
            R.drawable.yameiniya, R.drawable.asaibaijiang, R.drawable.tuerqi,
            R.drawable.saipulusi, R.drawable.fenlan, R.drawable.ruidian,
            R.drawable.nuowei, R.drawable.bingdao, R.drawable.danmai,
            R.drawable.faluoqundao, R.drawable.latuoweiya,
            R.drawable.litaowan, R.drawable.baieluosi, R.drawable.eluosi,
            R.drawable.wukelan, R.drawable.moerduowa, R.drawable.jieke,
            R.drawable.siluofake, R.drawable.xiongyali, R.drawable.deguo,
            R.drawable.aodili, R.drawable.ruishi,
            R.drawable.liezhidunshideng, R.drawable.yingguo,
            R.drawable.aierlan, R.drawable.bilishi, R.drawable.lusenbao,
            R.drawable.faguo, R.drawable.luomaniya, R.drawable.baojialiya,
            R.drawable.saierweiya, R.drawable.maqidun, R.drawable.aerbaniya,
            R.drawable.xila, R.drawable.siluowenniya, R.drawable.keluodiya,
            R.drawable.yidali, R.drawable.fandigang, R.drawable.shengmalinuo,
            R.drawable.maerta, R.drawable.xibanya, R.drawable.putaoya,
            R.drawable.andaoer, R.drawable.aerjiliya, R.drawable.angela,
            R.drawable.beining, R.drawable.bociwana, R.drawable.bujinafasuo,
            R.drawable.bulongdi, R.drawable.gemailong, R.drawable.fodejiao,
            R.drawable.zhongfei, R.drawable.kemoluo, R.drawable.gangguojin,
            R.drawable.ketediwa, R.drawable.jibuti, R.drawable.aiji,
            R.drawable.chidaojineiya, R.drawable.eliteliya,
            R.drawable.aiseebiya, R.drawable.jiapeng, R.drawable.jiana,
            R.drawable.jineiya, R.drawable.jineiyabishao, R.drawable.kenniya,
            R.drawable.laisuotuo, R.drawable.libiliya, R.drawable.libiya,
            R.drawable.madajiasijia, R.drawable.malawei, R.drawable.mali,
            R.drawable.maolitaniya, R.drawable.maoliqiusi,
            R.drawable.moluoge, R.drawable.mosangbike, R.drawable.nirier,
            R.drawable.niriliya, R.drawable.liuniwang, R.drawable.luwangda,
            R.drawable.shenghelena, R.drawable.shengduomei,
            R.drawable.saineijiaer, R.drawable.saisheer, R.drawable.sailaliang,
            R.drawable.suomali, R.drawable.sudan, R.drawable.siweishilan,
            R.drawable.tansangniya, R.drawable.duoge, R.drawable.tunisi,
            R.drawable.wuganda, R.drawable.xisahala, R.drawable.zanbiya,
            R.drawable.jinbabuwei, R.drawable.samoya, R.drawable.aodaliya,
            R.drawable.kukequndao, R.drawable.bolinixiya, R.drawable.guandao,
            R.drawable.jilibasi, R.drawable.mashaoer, R.drawable.luonixiya,
            R.drawable.naolu, R.drawable.xingeliduoniya,
            R.drawable.xinxilan, R.drawable.niuai, R.drawable.beima, R.drawable.palao,
            R.drawable.babuya, R.drawable.samoya, R.drawable.suoluomen, R.drawable.tuokelao,
            R.drawable.tangjia, R.drawable.tuwalu, R.drawable.wanuatu, R.drawable.walisi,
            R.drawable.anguila, R.drawable.antigua, R.drawable.aluba, R.drawable.bahama,
            R.drawable.bolizi, R.drawable.baimuda, R.drawable.weierjing, R.drawable.jianada,
            R.drawable.kaimanqundao, R.drawable.duominijia, R.drawable.duominike,
            R.drawable.saerwaduo, R.drawable.guadeluopu, R.drawable.weidimala, R.drawable.haidi,
            R.drawable.hongdulasi, R.drawable.yamaijia, R.drawable.matinike, R.drawable.moxige,
            R.drawable.mengtesailate, R.drawable.heshuandiliesi, R.drawable.nijialagua,
            R.drawable.banama, R.drawable.boduolige, R.drawable.shengjici, R.drawable.shengluxiya,
            R.drawable.shengwensente, R.drawable.telinida, R.drawable.meiguo,
            R.drawable.meishuweierjing, R.drawable.agenting, R.drawable.boliweiya, R.drawable.baxi,
            R.drawable.gelunbiya,R.drawable.eguaduoer,R.drawable.guiyana,R.drawable.fashuguiyana,R.drawable.balagui,
	R.drawable.sulinan,R.drawable.wulagui,R.drawable.weineiruila

    };
    // 中国城市图片
    private Integer[] chengshi_img = {R.drawable.zuji04_liaoning,
            R.drawable.zuji04_jilin, R.drawable.zuji04_heilongjiang,
            R.drawable.zuji04_hebei, R.drawable.zuji04_shanxi,
            R.drawable.zuji04_shanximian, R.drawable.zuji04_gansu,
            R.drawable.zuji04_qinghai, R.drawable.zuji04_shandong,
            R.drawable.zuji04_anhui, R.drawable.zuji04_jiangsu,
            R.drawable.zuji04_zhejiang, R.drawable.zuji04_henan,
            R.drawable.zuji04_hubei, R.drawable.zuji04_hunan,
            R.drawable.zuji04_jiangxi, R.drawable.zuji04_taiwan,
            R.drawable.zuji04_fujian, R.drawable.zuji04_yunnan,
            R.drawable.zuji04_hainan, R.drawable.zuji04_sichuan,
            R.drawable.zuji04_guizhou, R.drawable.zuji04_guangdong,
            R.drawable.zuji04_mengguzizhiq, R.drawable.zuji04_xizangzizhiqu,
            R.drawable.zuji04_guangxizizhiqu, R.drawable.zuji04_xizangzizhiqu,
            R.drawable.zuji04_ningxiazizhiqu, R.drawable.zuji04_shanghai,
            R.drawable.zuji04_tianjin, R.drawable.zuji04_chongqing,
            R.drawable.zuji04_xianggang, R.drawable.zuji04_aomen,
            R.drawable.zuji04_beijingshi

    };
    /**
     * Has 51 entries, index-paired with the feizhou string array; setInfo4 reads all 51, so that
     * resource needs at least 51 names.
     */
    private Integer[] world_feizhou = {R.drawable.aerjiliya,
            R.drawable.angela, R.drawable.beining, R.drawable.bociwana,
            R.drawable.bujinafasuo, R.drawable.bulongdi, R.drawable.gemailong,
            R.drawable.fodejiao, R.drawable.zhongfei, R.drawable.kemoluo,
            R.drawable.gangguojin, R.drawable.ketediwa, R.drawable.jibuti,
            R.drawable.aiji, R.drawable.chidaojineiya,
            R.drawable.eliteliya, R.drawable.aiseebiya,
            R.drawable.jiapeng, R.drawable.jiana, R.drawable.jineiya,
            R.drawable.jineiyabishao,R.drawable.kenniya,R.drawable.laisuotuo,R.drawable.libiliya,
            R.drawable.libiya, R.drawable.madajiasijia, R.drawable.malawei,
            R.drawable.mali, R.drawable.maolitaniya,
            R.drawable.maoliqiusi,R.drawable.moluoge,R.drawable.mosangbike,R.drawable.nirier,
            R.drawable.niriliya, R.drawable.liuniwang, R.drawable.luwangda,
            R.drawable.shenghelena, R.drawable.shengduomei,R.drawable.saineijiaer,R.drawable.saisheer,
            R.drawable.sailaliang, R.drawable.suomali, R.drawable.sudan,
            R.drawable.siweishilan, R.drawable.tansangniya,
            R.drawable.duoge,R.drawable.tunisi,R.drawable.wuganda,R.drawable.xisahala,
            R.drawable.zanbiya,R.drawable.jinbabuwei

    };
    /**
     * Has 31 entries, index-paired with the beimeizhou string array and read in full by setInfo5.
     */
    private Integer[] world_beimeizhou = {R.drawable.anguila, R.drawable.antigua,
            R.drawable.aluba, R.drawable.bahama, R.drawable.bolizi,
            R.drawable.baimuda, R.drawable.weierjing, R.drawable.jianada,
            R.drawable.kaimanqundao, R.drawable.duominijia,
            R.drawable.duominike, R.drawable.saerwaduo,
            R.drawable.guadeluopu, R.drawable.weidimala, R.drawable.haidi,
            R.drawable.hongdulasi, R.drawable.yamaijia,R.drawable.matinike,R.drawable.moxige,
            R.drawable.mengtesailate, R.drawable.heshuandiliesi, R.drawable.nijialagua,
            R.drawable.banama, R.drawable.boduolige, R.drawable.shengjici,R.drawable.shengluxiya,
            R.drawable.shengwensente, R.drawable.telinida,R.drawable.tekesi,R.drawable.meiguo,
            R.drawable.meishuweierjing

    };
    /**
     * Has 11 entries, index-paired with nanmeizhou; setInfo6 reads all 11.
     */
    private Integer[] world_nanmeizhou = {R.drawable.agenting, R.drawable.boliweiya,
            R.drawable.baxi, R.drawable.gelunbiya, R.drawable.eguaduoer,
            R.drawable.guiyana, R.drawable.fashuguiyana,
            R.drawable.balagui, R.drawable.sulinan, R.drawable.wulagui,R.drawable.weineiruila

    };
    /**
     * Has 39 entries, index-paired with ouzhou; setInfo7 reads all 39.
     */
    private Integer[] world_ouzhou = {R.drawable.fenlan, R.drawable.ruidian, R.drawable.nuowei,
            R.drawable.bingdao, R.drawable.danmai, R.drawable.faluoqundao,
            R.drawable.latuoweiya, R.drawable.litaowan, R.drawable.baieluosi,
            R.drawable.eluosi,R.drawable.wukelan,R.drawable.moerduowa,
            R.drawable.jieke,R.drawable.siluofake,R.drawable.xiongyali,R.drawable.deguo,R.drawable.aodili,R.drawable.ruishi,
            R.drawable.liezhidunshideng,R.drawable.yingguo,R.drawable.aierlan,R.drawable.bilishi,
	R.drawable.lusenbao,R.drawable.faguo,R.drawable.luomaniya,R.drawable.baojialiya,R.drawable.saierweiya,R.drawable.maqidun,R.drawable.aerbaniya,
	R.drawable.xila,R.drawable.siluowenniya,R.drawable.keluodiya,R.drawable.yidali,R.drawable.fandigang,R.drawable.shengmalinuo,R.drawable.maerta,
	R.drawable.xibanya,R.drawable.putaoya,R.drawable.andaoer

    };
    /**
     * Has 22 entries, index-paired with dayangzhou; setInfo8 reads all 22.
     */
    private Integer[] world_dayangzhou = {R.drawable.samoya, R.drawable.aodaliya,
            R.drawable.kukequndao, R.drawable.bolinixiya,
            R.drawable.guandao, R.drawable.jilibasi,
            R.drawable.mashaoer, R.drawable.luonixiya, R.drawable.naolu,
            R.drawable.xingeliduoniya,R.drawable.xinxilan,R.drawable.niuai,
            R.drawable.beima,R.drawable.palao,R.drawable.babuya,R.drawable.samoya,R.drawable.suoluomen,
            R.drawable.tuokelao,R.drawable.tangjia,R.drawable.tuwalu,R.drawable.wanuatu,R.drawable.walisi

    };
    /**
     * Has a single entry, matched with nanjizhou[0] by setInfo9.
     */
    private Integer[] world_nanjizhou = {R.drawable.nanjizhou_guoqi};
    /**
     * Codes set in onCreate and read in init: 0 China, 1 Asia, 2 World, 4 to 9 the single
     * continents; 3 is never assigned.
     */
    private int type;// 区分是哪个按钮
    private String name;
    /**
     * Count of explored provinces, passed as a string. init parses it as an int for the China
     * screen, so it must be a decimal integer there.
     */
    private String zg_num;
    /**
     * Names of explored provinces. yitansuo3 rewrites "北京市" to "北京" in this list in place, and
     * setInfo3 then reads the rewritten list.
     */
    private List<String> list_hanzi;
    private List<String> list_new;
    private List<String> list_hanzi_new;
    private Map<String, List<Address>> map;

    /**
     * Reads the extras, loads the name arrays, then runs the branch for the region. Every branch
     * sets type first, because init reads it to fill the header, and calls init before any fill
     * method, because init is what assigns gridview and gridview_new.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhou_content_item_new);
        // Missing extras come back as null. The China branch iterates list_hanzi, so that extra
        // must be present when name is "中国".
        visitedAddress = (List<Address>) getIntent().getSerializableExtra(
                "visitedAddress");
        name = getIntent().getStringExtra("name");
        zg_num = getIntent().getStringExtra("zg_num");
        list_new = (List<String>) getIntent().getSerializableExtra("list_new");
        list_hanzi = (List<String>) getIntent().getSerializableExtra(
                "list_hanzi");
        System.out.print("55555555555555555555555" + list_hanzi);

        // These arrays are indexed in step with the drawable arrays above, so each must be at
        // least as long as the loop that reads it.
        world = getResources().getStringArray(R.array.world_new);
        world1 = getResources().getStringArray(R.array.world_new_1);
        chengshi = getResources().getStringArray(R.array.sheng_name);
        zhongguo = getResources().getStringArray(R.array.zhongguo);
        feizhou = getResources().getStringArray(R.array.feizhou);
        beimeizhou = getResources().getStringArray(R.array.beimeizhou);
        nanmeizhou = getResources().getStringArray(R.array.nanmeizhou);
        ouzhou = getResources().getStringArray(R.array.ouzhou);
        dayangzhou = getResources().getStringArray(R.array.dayangzhou);
        nanjizhou = getResources().getStringArray(R.array.nanjizhou);
        // name must be non-null because equals is called on it. A name matching no branch skips
        // init entirely, so the grids stay unassigned.
        if (name.equals("中国")) {
            type = 0;
            init();
            // yitansuo3 runs first so its "北京市" rewrite is already in list_hanzi when setInfo3
            // checks which provinces are unexplored.
            yitansuo3();
            setInfo3();

        } else if (name.equals("亚洲")) {
            type = 1;
            init();
            // Asia and World both show China as their one explored tile, matching the fixed "1/"
            // counts in init.
            yitansuo1();
            setInfo();
        } else if (name.equals("非洲")) {
            // The single-continent screens call no yitansuo method, so gridview_new is left
            // without an adapter and only the region grid is filled.
            type = 4;
            init();
            setInfo4();
        } else if (name.equals("北美洲")) {
            type = 5;
            init();
            setInfo5();
        } else if (name.equals("南美洲")) {
            type = 6;
            init();
            setInfo6();
        } else if (name.equals("欧洲")) {
            type = 7;
            init();
            setInfo7();
        } else if (name.equals("大洋洲")) {
            type = 8;
            init();
            setInfo8();
        } else if (name.equals("南极洲")) {
            type = 9;
            init();
            setInfo9();
        } else if (name.equals("全世界")) {
            type = 2;
            init();
            yitansuo1();
            setInfo1();

        }

        // Takes focus off the region grid and gives it to the header text.
        gridview.setFocusable(false);
        textView_1.requestFocus();

    }

    /**
     * Adds the one Antarctic tile to the shared list and shows it with a new WorldAdapter1.
     */
    private void setInfo9() {
        for (int i = 0; i < 1; i++) {
            Picture p = new Picture();
            p.setImg(world_nanjizhou[i] + "");
            p.setName(nanjizhou[i]);
            list.add(p);
        }
        adapter1 = new WorldAdapter1(this, list);
        gridview.setAdapter(adapter1);
    }

    /**
     * Same pattern as the other continent fills: index i takes the flag from world_dayangzhou and
     * the name from dayangzhou, for i from 0 to 21.
     */
    private void setInfo8() {
        for (int i = 0; i < 22; i++) {
            Picture p = new Picture();
            p.setImg(world_dayangzhou[i] + "");
            p.setName(dayangzhou[i]);
            list.add(p);
        }
        adapter1 = new WorldAdapter1(this, list);
        gridview.setAdapter(adapter1);
    }

    /**
     * Pairs world_ouzhou[i] with ouzhou[i] for i from 0 to 38; the bound equals the drawable
     * array's length.
     */
    private void setInfo7() {
        for (int i = 0; i < 39; i++) {
            Picture p = new Picture();
            p.setImg(world_ouzhou[i] + "");
            p.setName(ouzhou[i]);
            list.add(p);
        }
        adapter1 = new WorldAdapter1(this, list);
        gridview.setAdapter(adapter1);
    }

    /**
     * Pairs world_nanmeizhou[i] with nanmeizhou[i] for i from 0 to 10, then replaces adapter1 on
     * gridview.
     */
    private void setInfo6() {
        for (int i = 0; i < 11; i++) {
            Picture p = new Picture();
            p.setImg(world_nanmeizhou[i] + "");
            p.setName(nanmeizhou[i]);
            list.add(p);
        }
        adapter1 = new WorldAdapter1(this, list);
        gridview.setAdapter(adapter1);
    }

    /**
     * Fills the North America grid; like its siblings, it appends to the field list rather than
     * clearing it, which holds because onCreate calls only one fill per screen.
     */
    private void setInfo5() {
        // Reads entries 0 to 30 of world_beimeizhou, paired by index with beimeizhou.
        for (int i = 0; i < 31; i++) {
            Picture p = new Picture();
            p.setImg(world_beimeizhou[i] + "");
            p.setName(beimeizhou[i]);
            list.add(p);
        }
        adapter1 = new WorldAdapter1(this, list);
        gridview.setAdapter(adapter1);
    }

    /**
     * Pairs world_feizhou[i] with feizhou[i] for i from 0 to 50. The 51 tiles go to gridview,
     * while the header built by init shows a different fixed total for this screen.
     */
    private void setInfo4() {
        for (int i = 0; i < 51; i++) {
            Picture p = new Picture();
            p.setImg(world_feizhou[i] + "");
            p.setName(feizhou[i]);
            list.add(p);
        }
        adapter1 = new WorldAdapter1(this, list);
        gridview.setAdapter(adapter1);
    }

    private void yitansuo3_new() {
        List<Picture> list = new ArrayList<Picture>();
        Picture p = new Picture();
        for (int j = 0; j < list_hanzi.size(); j++) {
            p.setImg(Constants.getProvinceMap1().get(list_hanzi.get(0)) + "");
            p.setName(list_hanzi.get(0));
            list.add(p);
        }
        adapter_new = new WorldAdapter_new(this, list);
        gridview_new.setAdapter(adapter_new);
    }

    private void city_new() {
        for (int j = 0; j < list_hanzi.size(); j++) {
            if (list_hanzi.get(j).equals("北京市")) {
                list_hanzi.remove(j);
                list_hanzi.add(j, "北京");
            }
        }
    }

    /**
     * 遍历地址拿到对应的字符串，对比中国地图的省 一一对应操作，然后找到省移动的地址
     */
    private void yitansuo3() {
        // Collects explored-province tiles in this local list, which goes to gridview_new; the
        // field list for gridview is left untouched.
        List<Picture> list = new ArrayList<Picture>();
        Map<String, Integer> map = Constants.getProvinceMap1();
        Set<String> key = map.keySet();
        // Runs over list_hanzi in order, so duplicate names give duplicate tiles and names that
        // are not keys of the province map give none.
        for (int i = 0; i < list_hanzi.size(); i++) {
            // 北京市对应北京
            if (list_hanzi.get(i).equals("北京市")) {
                // Replaces the entry at the same index, so the list length and the loop position
                // stay unchanged.
                list_hanzi.remove(i);
                list_hanzi.add(i, "北京");
            }
            // Keys are unique, so at most one key equals the current name, and each matching name
            // adds exactly one tile, whose image is the mapped drawable id.
            for (String string : key) {
                if (list_hanzi.get(i).equals(string)) {
                    Picture p = new Picture();
                    Log.e("ZhoucontentAct_", string);
                    p.setImg(map.get(string) + "");
                    p.setName(list_hanzi.get(i));
                    list.add(p);
                }

            }

        }

        // Rebuilds the explored grid even when nothing matched, in which case the adapter gets an
        // empty list.
        adapter_new = new WorldAdapter_new(this, list);
        gridview_new.setAdapter(adapter_new);

    }

    /**
     * Lists the China provinces that are not in list_hanzi, meaning the unexplored ones, as tiles
     * in gridview with WorldAdapter3. Example: with list_hanzi ["北京", "广东"], a province named in
     * that list is never added; any other province is added when j is 0 and blocked by
     * listChengshi when j is 1.
     */
    private void setInfo3() {
        List<String> listChengshi = new ArrayList<String>();
        // The bound of 34 matches the length of chengshi_img; the sheng_name array must supply at
        // least 34 names in the same order.
        for (int i = 0; i < 34; i++) {
            // The tile is added inside the inner loop, which runs at least once, so an empty
            // list_hanzi lists every province. listChengshi stops a province from being added once per pass of j.
            for (int j = 0; j < Math.max(1, list_hanzi.size()); j++) {
                if ((!list_hanzi.contains(chengshi[i]))
                        && (!listChengshi.contains(chengshi[i]))) {
                    Picture p = new Picture();
                    p.setImg(chengshi_img[i] + "");
                    p.setName(chengshi[i]);
                    listChengshi.add(chengshi[i]);
                    list.add(p);
                }
            }
        }

        adapter3 = new WorldAdapter3(this, list);
        gridview.setAdapter(adapter3);
    }

    /**
     * Puts a single China tile, made from world_zhongguo[0] and zhongguo[0], into gridview_new as
     * the explored entry.
     */
    private void yitansuo1() {
        List<Picture> list = new ArrayList<Picture>();
        Picture p = new Picture();
        p.setImg(world_zhongguo[0] + "");
        p.setName(zhongguo[0]);
        list.add(p);

        adapter_new = new WorldAdapter_new(this, list);
        gridview_new.setAdapter(adapter_new);
    }

    /**
     * Reads indices 0 to 194, which is all 195 entries of world_img1. Its first 42 repeat
     * world_img, the next 39, 51 and 22 repeat world_ouzhou, world_feizhou and world_dayangzhou,
     * and the last 11 repeat world_nanmeizhou. The world_new_1 array needs at least 195 names.
     */
    private void setInfo1() {
        for (int i = 0; i <= 194; i++) {
            Picture p = new Picture();
            p.setImg(world_img1[i] + "");
            p.setName(world1[i]);
            list.add(p);
        }
        adapter1 = new WorldAdapter1(this, list);
        gridview.setAdapter(adapter1);
    }

    /**
     * Reads indices 0 to 41, which is all 42 entries of world_img, named from the world_new array
     * at the same index.
     */
    private void setInfo() {
        for (int i = 0; i <= 41; i++) {
            Picture p = new Picture();
            p.setImg(world_img[i] + "");
            p.setName(world[i]);
            list.add(p);
        }
        adapter1 = new WorldAdapter1(this, list);
        gridview.setAdapter(adapter1);
    }

    /**
     * Binds the views and fills the header image, label, count text and progress bar according to
     * type, so type must be set before this runs.
     */
    private void init() {

        // The back button and title are looked up inside the setting_title view rather than the
        // whole layout. The title repeats the raw "name" extra.
        View view = findViewById(R.id.setting_title);
        back = (LinearLayout) view.findViewById(R.id.back);
        titleName = (TextView) view.findViewById(R.id.title);
        titleName.setText(getIntent().getStringExtra("name"));
        back.setOnClickListener(this);
        System.out.println("type------>" + type);
        quanshijie_1 = (RelativeLayout) findViewById(R.id.quanshijie_1);
        quanshijie_2 = (RelativeLayout) findViewById(R.id.quanshijie_2);
        quanshijie_3 = (RelativeLayout) findViewById(R.id.quanshijie_3);
        quanshijie_4 = (RelativeLayout) findViewById(R.id.quanshijie_4);
        quanshijie_5 = (RelativeLayout) findViewById(R.id.quanshijie_5);
        imageView_1 = (ImageView) findViewById(R.id.imageView_1);
        textView_1 = (TextView) findViewById(R.id.textView1);
        zhou_progress = (ProgressBar) findViewById(R.id.zhou_progress);
        zhou_num = (TextView) findViewById(R.id.zhou_num);
        dengji_progress = (ProgressBar) findViewById(R.id.dengji_progress);
        gridview = (MyGradView) findViewById(R.id.gridview);
        gridview_new = (MyGradView) findViewById(R.id.gridview_new);

        // Only the China branch reads live data; every other branch shows fixed counts.
        if (type == 0) {

            imageView_1.setImageResource(R.drawable.zhongguo_new);
            textView_1.setText("中国");
            // For example, zg_num "12" gives the text "(12/34)" and a progress of 12. A
            // non-numeric string makes parseInt throw, and a null one throws as well.
            zhou_num.setText("(" + zg_num + "/34)");
            zhou_progress.setProgress(Integer.parseInt(zg_num));
        } else if (type == 1) {
            imageView_1.setImageResource(R.drawable.yazhou_new);
            textView_1.setText("亚洲");
            // The 1 matches the single China tile that yitansuo1 adds to the explored grid.
            zhou_num.setText("(1/48)");
            zhou_progress.setProgress(1);
        } else if (type == 2) {
            imageView_1.setImageResource(R.drawable.quanshijie_new);
            textView_1.setText("全世界");
            zhou_num.setText("(1/225)");
            zhou_progress.setProgress(1);
        } else if (type == 4) {
            imageView_1.setImageResource(R.drawable.feizhou_new);
            textView_1.setText("非洲");
            // These screens show no explored tiles, so the count starts at 0 and the quanshijie_4
            // section is hidden.
            zhou_num.setText("(0/59)");
            zhou_progress.setProgress(0);
            quanshijie_4.setVisibility(View.GONE);
        } else if (type == 5) {
            imageView_1.setImageResource(R.drawable.beimeizhou_new);
            textView_1.setText("北美洲");
            zhou_num.setText("(0/36)");
            quanshijie_4.setVisibility(View.GONE);
            zhou_progress.setProgress(0);
        } else if (type == 6) {
            imageView_1.setImageResource(R.drawable.nanmeizhou_new);
            textView_1.setText("南美洲");
            zhou_num.setText("(0/13)");
            quanshijie_4.setVisibility(View.GONE);
            zhou_progress.setProgress(0);
        } else if (type == 7) {
            imageView_1.setImageResource(R.drawable.ouzhou_new);
            textView_1.setText("欧洲");
            zhou_num.setText("(0/44)");
            quanshijie_4.setVisibility(View.GONE);
            zhou_progress.setProgress(0);
        } else if (type == 8) {
            imageView_1.setImageResource(R.drawable.dayangzhou_new);
            textView_1.setText("大洋洲");
            zhou_num.setText("(0/24)");
            quanshijie_4.setVisibility(View.GONE);
            zhou_progress.setProgress(0);
        } else if (type == 9) {
            imageView_1.setImageResource(R.drawable.nanjizhou_new);
            textView_1.setText("南极洲");
            zhou_num.setText("(0/1)");
            quanshijie_4.setVisibility(View.GONE);
            zhou_progress.setProgress(0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                // Called right after finish so that closing the screen uses the push_right slide
                // animations.
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }
}
