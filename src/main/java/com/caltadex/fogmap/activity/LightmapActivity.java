/*
 * Shows a two-page map screen, China first and world second, and fetches a server-rendered image
 * for each page showing which places the user has visited. The China list comes from the user's
 * visited records, kept only if the name is in a fixed list of Chinese city and region names. The
 * world list comes from the "全世界" entry returned by AchievementsManager. Each list is joined into
 * a comma-separated string and posted with the user's uid and token and a map_zone value; on
 * resCode 200 the returned URL is loaded by Glide into the matching ImageView. The China request
 * starts during onCreate, while the world request waits until the world page is first selected.
 */
package com.caltadex.fogmap.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.bean.ChinaLightenBean;
import com.caltadex.fogmap.entity.CountryBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.fragment.lighten_map.Fragment_china;
import com.caltadex.fogmap.fragment.lighten_map.Fragment_world;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ProgressHUD;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.StringCountryUtils;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.grid.achievements.AchievementsManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class LightmapActivity extends FragmentActivity {

    private static final String TAG = LightmapActivity.class.getSimpleName();
    private ViewPager vp;
    private ImageView iv_netmap,iv_netmap_world,iv_netbg;
    /**
     * Fixed list of Chinese city and region names filled by loadpic; only visited names found here
     * are sent in the China request.
     */
    private String[] city;
    /**
     * List copy of city so loadpic can test membership with contains.
     */
    private ArrayList<String> cityArray = new ArrayList<>();
    /**
     * Visited names that passed the filter in loadpic; it is cleared there on each call and passed
     * to loaddata.
     */
    private List<String> cityList = new ArrayList<>();
    /**
     * Progress HUD shown in initViewAndListener and dismissed from the request callbacks.
     */
    private ProgressHUD dialog;


    /**
     * initData runs before initViewAndListener: it fills placeGone for the later world request and
     * starts the China request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this line
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lightenmap);
        initData();
        initViewAndListener();
    }

    /**
     * Stays null until the whole-world entry is matched in initData.
     */
    private List<String> placeNotGone;
    /**
     * Starts as an empty list, so a later loadpic2 call sends an empty name string if no
     * whole-world entry matched.
     */
    private List<String> placeGone=new ArrayList<>();

    private void initData() {
        // The default medal list is built before getContinents is read.
        AchievementsManager achievementsManager=new AchievementsManager();
        //初始化默认勋章列表;
        achievementsManager.getDefaultMedalBeanList(getApplicationContext());
        //初始化地点达成和未达成成就;
        List<CountryBean> continents = achievementsManager.getContinents();
        // Starts the China request before the world lists are read.
        loadpic();
        //世界点亮地图;
        for (int i = 0; i < continents.size(); i++) {
            CountryBean countryBean = continents.get(i);
            // Only the entry with this exact title supplies the world lists; if several entries
            // match, the last one wins.
            if (countryBean.getTitle().equals("全世界")) {
                placeGone = countryBean.getPlaceGone();
                placeNotGone = countryBean.getPlaceNotGone();
            }
        }

        String string="";
        for (int j=0;j < placeGone.size();j++) {
            string+=placeGone.get(j)+",";
        }
        for (int k=0;k < placeNotGone.size();k++) {
            string+=placeNotGone.get(k)+",";
        }
    }

    /**
     * Cleared after the first world request, so loadpic2 runs at most once for each activity
     * instance.
     */
    private boolean isFirstWorld=true;

    private void initViewAndListener() {
        // The HUD appears here, after the China request has already been sent by initData.
        dialog = ProgressHUD.show(this);
        TextView title_name = (TextView) findViewById(R.id.title);
        title_name.setText("点亮地图");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vp = (ViewPager) findViewById(R.id.vp);
        // The adapter supplies page 0 (China) and page 1 (world), matching the indices used by the
        // two tab listeners.
        vp.setAdapter(new viewPagerAdapter(getSupportFragmentManager()));
        iv_netmap = (ImageView) findViewById(R.id.iv_network);
        iv_netmap_world = (ImageView) findViewById(R.id.iv_network_world);//世界点亮地图
        iv_netbg= (ImageView) findViewById(R.id.iv_network_bg);
        final TextView tv_china = (TextView) findViewById(R.id.tv_china);
        final TextView tv_world = (TextView) findViewById(R.id.tv_world);
        final ImageView iv_lightenmap_title= (ImageView) findViewById(R.id.iv_lightenmap_title);
        tv_china.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(0);
            }
        });
        tv_world.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(1);
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // China page: the China map and its background are shown and the world map is
                // hidden; iv_netbg is only visible on this page.
                if (position == 0) {
                    tv_china.setTextColor(Color.WHITE);
                    tv_world.setTextColor(Color.parseColor("#ee6e54"));
                    iv_lightenmap_title.setBackgroundResource(R.drawable.lightenmap_china);
                    iv_netmap.setVisibility(View.VISIBLE);
                    iv_netmap_world.setVisibility(View.INVISIBLE);
                    iv_netbg.setVisibility(View.VISIBLE);

                } else {
                    tv_world.setTextColor(Color.WHITE);
                    tv_china.setTextColor(Color.parseColor("#ee6e54"));
                    iv_lightenmap_title.setBackgroundResource(R.drawable.lightenmap_world);
                    iv_netmap.setVisibility(View.INVISIBLE);
                    iv_netmap_world.setVisibility(View.VISIBLE);
                    iv_netbg.setVisibility(View.INVISIBLE);
                    // The world image is requested the first time page 1 is selected, using the
                    // placeGone list captured in initData.
                    if(isFirstWorld){//世界点亮地图请求一次数据;
                        loadpic2(placeGone);
                        isFirstWorld=false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An optional "type" extra chooses the starting page: "country" opens the world page and
        // "city" opens the China page. Any other value, or none, leaves page 0 with the layout's
        // default styling.
        String type=getIntent().getStringExtra("type");
        if(!TextUtils.isEmpty(type)){
            if(type.equals("country")){
                tv_world.setTextColor(Color.WHITE);
                tv_china.setTextColor(Color.parseColor("#ee6e54"));
                iv_lightenmap_title.setBackgroundResource(R.drawable.lightenmap_world);
                // The tab colours and image visibility are also set directly here, using the same
                // values as the world branch of onPageSelected.
                vp.setCurrentItem(1);
                iv_netmap.setVisibility(View.INVISIBLE);
                iv_netmap_world.setVisibility(View.VISIBLE);
                iv_netbg.setVisibility(View.INVISIBLE);
            }else if(type.equals("city")){
                tv_china.setTextColor(Color.WHITE);
                tv_world.setTextColor(Color.parseColor("#ee6e54"));
                iv_lightenmap_title.setBackgroundResource(R.drawable.lightenmap_china);
                vp.setCurrentItem(0);
                iv_netmap.setVisibility(View.VISIBLE);
                iv_netmap_world.setVisibility(View.INVISIBLE);
                iv_netbg.setVisibility(View.VISIBLE);
            }
        }



    }

    /**
     * Synchronous HTTP GET with a 5-second connect timeout. It returns the decoded bitmap only
     * when the response code is 200 and null otherwise. The stream and the connection are closed
     * in finally blocks even if decoding throws. Android does not allow network calls on the main
     * thread, so this has to be called from a background thread.
     */
    public  static Bitmap getBitmap(String path)throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        try {
            if(conn.getResponseCode() == 200){
                InputStream inputStream = conn.getInputStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    inputStream.close();
                }
            }
            return null;
        } finally {
            conn.disconnect();
        }
    }
    /**
     * Joins the world place names with commas and strips the trailing one, so ["A","B"] gives
     * "A,B," and then "A,B". The result is sent as parameter c with map_zone "world".
     */
    private void loadpic2(List<String> placeGone) {

        String citynames  = "";
        if (placeGone.size() > 0) {
            for (int i = 0; i < placeGone.size(); i++) {
                citynames += placeGone.get(i) + ",";
            }
            if (citynames.length() > 2) {
                citynames = citynames.substring(0, citynames.length() - 1);
            }
        }
        // The joined names go through StringCountryUtils.unparse, and its result, not the raw
        // list, becomes the c parameter.
        String url2= StringCountryUtils.unparse(citynames);
        RequestParams params = new RequestParams();
        params.put("map_zone", "world");
        User user = Config.getUser(getApplicationContext());
        // uid and token come from the stored user and identify the caller to the server.
        params.put("u", user.getUid());
        params.put("token", user.getToken());
        params.put("c",url2 );
        LogUtil.e(TAG,"map_zone   world   u   "+user.getUid()+"    c    "+url2);

        HttpRestClient.post("https://lightmap.example/api/LightMap", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!StringUtils.isNullOrEmpty(responseString)) {
                    LogUtil.e(TAG,responseString);
                    // The HUD is dismissed before parsing so it disappears even if Gson throws;
                    // the catch block dismisses it again and shows a toast.
                    dialog.setDismiss();
                    try {
                        Gson gson=new Gson();
                        ChinaLightenBean cb=gson.fromJson(responseString, ChinaLightenBean.class);
                        // Only resCode 200 loads the image; any other code leaves the world image
                        // unchanged and shows no message.
                        if(cb.getResCode() == 200)
                        {
                            String url = cb.getUrl();
                            // DiskCacheStrategy.ALL lets Glide reuse the image from its disk cache
                            // on later loads of the same URL.
                            Glide.with(LightmapActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_netmap_world);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.setDismiss();
                        Toast.makeText(getApplicationContext(), "服务器连接异常，请稍后再试。", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.setDismiss();
                Toast.makeText(getApplicationContext(), "服务器连接异常，请稍后再试。", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Filters the user's visited names against the fixed list and then requests the China map. For
     * example, visited ["北京", "Tokyo"] gives cityList ["北京"] because only exact matches in city
     * are kept.
     */
    private void loadpic() {
        city = new String[]{"北京", "上海", "天津", "重庆", "石家庄", "唐山", "承德", "邯郸", "邢台", "保定", "张家口", "秦皇岛", "沧州", "廊坊", "衡水", "太原", "大同",
                "朔州", "长治", "晋城", "阳泉", "忻州", "吕梁", "晋中", "临汾", "运城", "呼和浩特", "包头", "呼伦贝尔", "赤峰", "乌海", "通辽",
                "乌兰察布", "鄂尔多斯", "巴彦淖尔", "锡林郭勒盟", "兴安盟", "阿拉善盟", "沈阳", "大连", "铁岭", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳",
                "盘锦", "鞍山", "朝阳", "葫芦岛", "长春", "吉林市", "白城", "辽源", "通化", "白山", "四平", "松原", "延边朝鲜族自治州", "哈尔滨", "大庆",
                "牡丹江", "佳木斯", "齐齐哈尔", "伊春", "鸡西", "鹤岗", "双鸭山", "七台河", "绥化", "黑河", "大兴安岭地区",
                "南京", "苏州", "扬州", "常州", "无锡", "南通", "连云港", "淮安", "盐城", "徐州", "镇江", "泰州", "宿迁",
                "杭州", "绍兴", "嘉兴", "宁波", "湖州", "温州", "金华", "衢州", "台州", "丽水", "舟山",
                "合肥", "黄山", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "芜湖", "阜阳", "宿州", "滁州", "六安", "宣城",
                "池州", "亳州",
                "福州", "厦门", "泉州", "莆田", "漳州", "龙岩", "三明", "南平", "宁德",
                "南昌", "九江", "景德镇", "赣州", "宜春", "吉安", "上饶", "抚州", "萍乡", "新余", "鹰潭",
                "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "滨州", "德州", "聊城", "临沂", "菏泽", "莱芜",
                "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "商丘", "周口", "驻马店",
                "南阳", "信阳",
                "武汉", "宜昌", "十堰", "荆州", "黄石", "襄阳", "鄂州", "荆门", "黄冈", "孝感", "咸宁", "随州", "恩施土家族苗族自治州",
                "长沙", "张家界", "湘潭", "衡阳", "邵阳", "岳阳", "株洲", "益阳", "常德", "娄底", "郴州", "永州", "怀化", "湘西土家族苗族自治州",
                "广州", "深圳", "珠海", "汕头", "佛山", "韶关", "湛江", "肇庆", "江门", "茂名", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮",
                "南宁", "柳州", "桂林", "梧州", "北海", "崇左", "来宾", "贺州", "玉林", "百色", "河池", "钦州", "防城港", "贵港",
                "海口", "三亚", "三沙", "儋州",
                "成都", "攀枝花", "乐山", "绵阳", "自贡", "泸州", "德阳", "广元", "遂宁", "内江", "资阳", "宜宾", "南充", "达州", "雅安", "广安", "巴中", "眉山", "阿坝藏族羌族自治州", "甘孜藏族自治州", "凉山彝族自治州",
                "贵阳", "安顺", "遵义", "铜仁", "毕节", "六盘水", "黔东南苗族侗族自治州", "黔南布依族苗族自治州", "黔西南布依族苗族自治州",
                "昆明", "丽江", "大理白族自治州", "昭通", "曲靖", "玉溪", "普洱", "保山", "临沧", "楚雄彝族自治州", "红河哈尼族彝族自治州", "文山壮族苗族自治州", "西双版纳傣族自治州", "德宏傣族景颇族自治州", "怒江傈僳族自治州", "迪庆藏族自治州",
                "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里地区",
                "西安", "咸阳", "延安", "铜川", "宝鸡", "渭南", "汉中", "安康", "商洛", "榆林", "兰州", "嘉峪关", "酒泉", "金昌", "白银", "天水", "张掖", "武威", "定西", "陇南", "平凉", "庆阳", "临夏回族自治州", "甘南藏族自治州",
                "西宁", "海东", "海南藏族自治州", "海北藏族自治州", "海西蒙古族藏族自治州", "黄南藏族自治州", "果洛藏族自治州", "玉树藏族自治州",
                "银川", "石嘴山", "中卫", "吴忠", "固原", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "伊犁哈萨克自治州", "博尔塔拉蒙古自治州", "昌吉回族自治州", "巴音郭楞蒙古自治州", "克孜勒苏柯尔克孜自治州", "和田地区", "阿克苏地区", "喀什地区", "塔城地区", "阿勒泰地区",
                "台湾", "香港", "澳门"};
        // Rebuilt on each call, so the membership test always uses the current contents of city.
        cityArray=new ArrayList<String>();
        Collections.addAll(cityArray, city);
        String uid = Config.getInstance().getUid(getApplicationContext());
        VisitedHelper helper = new VisitedHelper(this);
        List<String> visited1 = helper.getVisited1(uid);
        // Cleared first so that calling this again does not add the same cities twice.
        cityList.clear();
        for (int i = 0; i < visited1.size(); i++) {
            String city = visited1.get(i);
            if (cityArray.contains(city)) {
                cityList.add(city);
            }
        }
        loaddata(cityList);
    }
    /**
     * Builds the China request. The names are comma-joined as in loadpic2, and then alias names
     * are appended; for example, "上海,台湾" becomes "上海,台湾,台北".
     */
    private void loaddata(List<String> cityList) {

        String citynames  = "";
        if (cityList.size() > 0) {
            for (int i = 0; i < cityList.size(); i++) {
                citynames += cityList.get(i) + ",";
            }
            if (citynames.length() > 2) {
                citynames = citynames.substring(0, citynames.length() - 1);
            }
        }
        // Either written form of this name adds "台北" to the list.
        if (citynames.contains("台湾") || citynames.contains("台灣")) {
            citynames += ",台北";
        }
        // The traditional form of this name adds its simplified form "澳门" as an extra entry.
        if (citynames.contains("澳門")) {
            citynames += ",澳门";
        }

        RequestParams params = new RequestParams();
        // Unlike loadpic2, the names are sent as they are, with no unparse step, and map_zone is
        // "china".
        params.put("map_zone", "china");
        User user = Config.getUser(getApplicationContext());
        params.put("u", user.getUid());
        params.put("token", user.getToken());
        params.put("c",citynames );

        HttpRestClient.post("https://lightmap.example/api/LightMap", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!StringUtils.isNullOrEmpty(responseString)) {
                    // Dismissed before parsing, as in loadpic2; the catch block repeats the
                    // dismiss and shows a toast.
                    dialog.setDismiss();
                    try {
                        Gson gson=new Gson();
                        ChinaLightenBean cb=gson.fromJson(responseString, ChinaLightenBean.class);
                        if(cb.getResCode() == 200)
                        {
                            String url = cb.getUrl();
                            // The China image goes into iv_netmap, which onPageSelected shows only
                            // on page 0.
                            Glide.with(LightmapActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_netmap);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.setDismiss();
                        Toast.makeText(getApplicationContext(), "服务器连接异常，请稍后再试。", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.setDismiss();
                Toast.makeText(getApplicationContext(), "服务器连接异常，请稍后再试。", Toast.LENGTH_SHORT).show();
            }

        });

    }



    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is called
     * only when a page's fragment does not exist yet.
     */
    class viewPagerAdapter extends FragmentPagerAdapter{

        public viewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the China fragment; every other position gives the world fragment.
            if(position == 0){
                return  new Fragment_china();
            }

            return new Fragment_world();

        }

        @Override
        public int getCount() {
            // Two pages, matching indices 0 and 1 used by tv_china, tv_world and onPageSelected.
            return 2;
        }
    }
}
