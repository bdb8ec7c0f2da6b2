/*
 * Shows the world-travel screen: a grid of nine regions plus the user's level, a level progress
 * bar and the explored area. onCreate loads the string resources and the visited-address extra,
 * starts the user-detail request, then binds views in init(). The request's success path parses
 * the record, fills zg_num and the two city lists, and only then builds the grid in setInfo().
 * Tapping a cell forwards the region name, zg_num and the city lists to the region screen. The
 * header's right button requests a shared progress picture and opens it.
 */
package com.caltadex.fogmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.adapter.WorldAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.AccomplishShareBean;
import com.caltadex.fogmap.entity.Address;
import com.caltadex.fogmap.entity.Zhou;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.Constants;
import com.caltadex.fogmap.utils.FastJsonTools;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.grid.HanZiToPinYin1;
import com.caltadex.fogmap.view.CustomDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description:世界环游页面
* @Fields zhou_num :Countries of the countries in each continent
* @Fields zhou_img :The picture of the world
* @Fields name :The name of the world
*/

public class WorldAct extends BaseActivity implements View.OnClickListener {

	private GridView huanyouworld_gridview;
	private ProgressBar dengji_progress;// 等级进度
	private TextView area;// 探索面积
	private TextView dengji;// 等级
	private LinearLayout back;
	private LinearLayout right;
	private WorldAdapter adapter;
	/**
	 * Backing list for the grid adapter; setInfo appends nine items to it, and it stays empty
	 * until a detail response succeeds.
	 */
	private List<Zhou> list = new ArrayList<Zhou>();

	private TextView titleName;

	/**
	 * Loaded from resources in onCreate; setInfo and the click handler index it 0..8, so it needs
	 * at least nine entries.
	 */
	private String[] name = null;
	/**
	 * Per-region totals from resources; setInfo copies zhou_num[i] into each cell's total.
	 */
	private String[] zhou_num = null;
	/**
	 * Nine drawables in grid order, so index i matches name[i] and zhou_num[i].
	 */
	private Integer[] zhou_img = new Integer[] { R.drawable.zhongguo,
			R.drawable.yazhou, R.drawable.feizhou, R.drawable.beimeizhou,
			R.drawable.nanmeizhou, R.drawable.ouzhou, R.drawable.dayangzhou,
			R.drawable.nanjizhou, R.drawable.quanshijie };
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huanyouworld);
		// Only warns; the detail request below is still sent when no network is found.
		boolean bool = Config.checkNetwork(this);
		if (!bool) {
			Toast.makeText(WorldAct.this, "无法连接到网络，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
		name = getResources().getStringArray(R.array.world);
		zhou_num = getResources().getStringArray(R.array.zhou_num);
		// Each visited key becomes an Address whose second value is looked up in
		// Constants.getProvinceMap() by that same key.
		visitedAddressArrrs = getIntent().getStringArrayExtra("visitedAddressArrr");
		if (visitedAddressArrrs != null && visitedAddressArrrs.length > 0) {
			for (int i = 0; i < visitedAddressArrrs.length; i++) {
				visitedAddress.add(new Address(visitedAddressArrrs[i],
						Constants.getProvinceMap().get(visitedAddressArrrs[i])));
			}
		}
		String uid = Config.getInstance().getUid(WorldAct.this);
		String token = Config.getInstance().getToken(WorldAct.this);
		String imei = Config.getDeviceId(WorldAct.this);
		// The request runs asynchronously; init() below binds the grid that its success callback
		// later fills through setInfo().
		initNetData(token, uid, imei);
		init();
	}

	private void init() {
		View v = findViewById(R.id.setting_title);
		back = (LinearLayout) v.findViewById(R.id.back);
		titleName = (TextView) v.findViewById(R.id.title);
		titleName.setText("环游世界");
		right = (LinearLayout) v.findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		right.setOnClickListener(this);
		huanyouworld_gridview = (GridView) findViewById(R.id.huanyouworld_gridview);
		
		dengji_progress = (ProgressBar) findViewById(R.id.dengji_progress);//等级进度
		area = (TextView) findViewById(R.id.area);//探索面积
		dengji = (TextView) findViewById(R.id.dengji);//等级
		// The level string is used as text here and must also parse as an integer below, or
		// Integer.valueOf throws.
		dengji.setText(Config.getLevel(this));
		// Progress is the level as a percentage of 500, rounded by the "##0" pattern: level 137
		// gives 27.4 and shows 27, and level 500 gives 100.
		DecimalFormat df = new DecimalFormat("##0");
		dengji_progress.setProgress(Integer.valueOf(df.format((Integer.valueOf(Config
				.getLevel(this)) / 500.0) * 100)));
		area.setText(Config.getExplorArea(this) + "km²");
		
		huanyouworld_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception while building the intent is printed and the tap is otherwise
				// ignored.
				try {
					boolean bool = Config.checkNetwork(WorldAct.this);
					if (!bool) {
						Toast.makeText(WorldAct.this, "无法连接到网络，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
					// Cells 0..8 are the nine regions. Only cell 0 also carries the
					// visited-address list. Every cell carries zg_num and the two parallel city
					// lists, which stay null or empty until the detail request succeeds.
					if (position <= 8) {
						Intent intent = new Intent(WorldAct.this,ZhoucontentAct_new1.class);
						if (position == 0) {
							intent.putExtra("visitedAddress",(Serializable)visitedAddress);
						}
						intent.putExtra("name", name[position]);
						intent.putExtra("zg_num", zg_num);
						intent.putExtra("list_new",(Serializable) list_new);
						intent.putExtra("list_hanzi",(Serializable) list_hanzi);
						WorldAct.this.startActivity(intent);
						WorldAct.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	private void setInfo() {
		for (int i = 0; i < 9; i++) {
			Zhou zhou = new Zhou();
			zhou.setImg(zhou_img[i] + "");
			zhou.setName(name[i]);
			if (i == 0) {
				zhou.setNum_go(zg_num);
				zhou.setNum_tol("34");
			} else if (i == 1) {
				zhou.setNum_go("1");
				zhou.setImg(zhou_img[1] + "");
			} else if (i == 8) {
				zhou.setNum_go("1");
				zhou.setNum_tol("225");
			} else {
				zhou.setNum_go("0");
			}
			zhou.setNum_tol(zhou_num[i]);
			list.add(zhou);
		}
		// A new adapter is created on each call, and a second call would append another nine items
		// to list.
		adapter = new WorldAdapter(WorldAct.this, list);
		huanyouworld_gridview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// The share request is only sent when a network is available; otherwise the user just gets
		// a toast.
		case R.id.right:
			boolean bool = Config.checkNetwork(WorldAct.this);
            if(!bool){
            	Toast.makeText(WorldAct.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
            }else{
            	getWordlShare();
            }
			break;
		}
	}

	/**
	 * Posts the user id, device id and platform to the share endpoint while a loading dialog
	 * shows. A response with result "1" and a non-empty picurl opens AccAndWorldShareActivity with
	 * that path. Any other result toasts the server's error. An empty body, a null bean, null data
	 * or an empty picurl ends with nothing shown.
	 */
	private void getWordlShare() {
		//显示加载对话框
		final CustomDialog dialog = new CustomDialog(WorldAct.this, 220, 160, R.layout.dialog,
				R.style.MyDialogStyle);
		dialog.show();
		TextView tv = (TextView) dialog.findViewById(R.id.message);
		tv.setText("正在加载");
		// 请求分享环游进度截图
		String uid = Config.getUser(WorldAct.this).getUid();
        String imei = Config.getDeviceId(WorldAct.this);
        String platform = "android";
        RequestParams param = new RequestParams();
        param.put("userid", uid);
        param.put("imei", imei);
        param.put("platform", platform);
        String shareUrl = "https://fogapi.wodeluapp.com/share/world";
        HttpRestClient.post(shareUrl, param, new TextHttpResponseHandler() {
 			@Override
 			public void onSuccess(int statusCode, Header[] headers,
 					String responseString) {
 				if(!StringUtils.isNullOrEmpty(responseString)){
 					AccomplishShareBean accomplish=FastJsonTools.parseObject(responseString, AccomplishShareBean.class);
 					if(accomplish!=null){
 						String result=accomplish.getResult();
 						if(!StringUtils.isNullOrEmpty(result)&&result.equals("1")){
 							AccomplishShareBean.AccomplishShareBeanResult data=accomplish.getData();
 							if(data!=null){
 								String picurl = data.getPicurl();//截图路径
 								if(StringUtils.isNullOrEmpty(picurl)){
 									return;
 								}
 								Intent intent = new Intent(WorldAct.this,AccAndWorldShareActivity.class);
				            	intent.putExtra("info", "环游世界");
				            	intent.putExtra("path", picurl);
				            	startActivity(intent);
				            	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
 							}
 						}else{
 							ToastUtil.creatToast(WorldAct.this, accomplish.getError());
 						}
 					}
 				}
 			}
 			// Runs after both success and failure, so the loading dialog closes in every case.
 			@Override
 			public void onFinish() {
 				super.onFinish();
 				dialog.dismiss();
 			}
 			// Failures show nothing and rely on onFinish to close the dialog.
 			@Override
 			public void onFailure(int statusCode, Header[] headers,
 					String responseString, Throwable arg3) {
 			}
         });
	}

	@Override
	public void onBackPressed() {
		// finish() runs before super so that back uses the same slide-out animation as the
		// header's back button.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
	
	/**
	 * Filled by the detail response. zg_num is the visited count for cell 0 and is null before a
	 * successful response.
	 */
	private String zg_name = null;
    private String zg_num = null;
    private String zg_total = null;
    private String city_new=null;
    private String city_zhou=null;
    private String zhou_name = null;
    private String zhou_num_new = null;
    private String zhou_total = null;
    private String sj_name = null;
    private String sj_num = null;
    private String sj_total = null;
    /**
     * list_new and list_hanzi are parallel: index i holds one city from the response's comma list,
     * in pinyin and as given.
     */
    private List<String> list_new = new ArrayList<String>();
    private String[] spr ;
    private List<String> list_hanzi=new ArrayList<String>();
    private List<Address> visitedAddress = new ArrayList<Address>();
    private String[] visitedAddressArrrs=null;
    /**
     * Posts token, user id and device id to the user-detail endpoint behind a loading dialog.
     * onFinish closes the dialog on every outcome.
     */
    private void initNetData(String token, String userid, String imei) {
		final CustomDialog dialog = new CustomDialog(WorldAct.this, 220, 160, R.layout.dialog,R.style.MyDialogStyle);
		dialog.show();
		TextView tv = (TextView) dialog.findViewById(R.id.message);
		tv.setText("正在加载");
		RequestParams param = new RequestParams();
		param.put("token", token);
		param.put("userid", userid);
		param.put("imei", imei);
		String url = "https://fogapi.wodeluapp.com/user/detail";
		HttpRestClient.post(url, param, new TextHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String result) {
				request(result);
			}

			private void request(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					// Only result 1 is handled; any other value leaves the grid empty with no
					// message. A missing key throws JSONException, which is printed and also
					// leaves the grid unbuilt.
					int mesId = jsonObj.getInt("result");
					if (1 == mesId) {
						JSONObject repoData = jsonObj.getJSONObject("data");
						
						// The value is discarded, but a missing info object still throws here
						// before any field is written.
						repoData.getJSONObject("info");
						
						JSONObject record = repoData.getJSONObject("record");
						JSONObject cou = record.getJSONObject("country");
						zg_name = cou.getString("name");
						zg_num = cou.getString("num");
						zg_total = cou.getString("total");
						city_new = cou.getString("city");
						
						getPinYin(city_new);
						// For example, "A,B" gives list_hanzi [A, B] and list_new [pinyin(A),
						// pinyin(B)]. An empty city string still yields one empty entry in each
						// list.
						String[] strs = city_new.split(",");
						for (int i = 0; i < strs.length; i++) {
							list_hanzi.add(strs[i]);
							 String zhou_name_new = getPinYin(strs[i]);
							 list_new.add(zhou_name_new);
						}
						
						JSONObject cont = record.getJSONObject("continent");
						// Only the continent stored under key "1" is read.
						JSONObject one = cont.getJSONObject("1");
						zhou_name = one.getString("name");
						zhou_num_new = one.getString("num");
						zhou_total = one.getString("total");
						city_zhou = one.getString("city");
						System.out.print(city_zhou+"city_zhou");
						JSONObject world = record.getJSONObject("world");
						sj_name = world.getString("name");
						sj_num = world.getString("num");
						sj_total = world.getString("total");
						// The grid is built only here, after every field above has parsed.
						setInfo();
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		});
	}

	/**
	 * Converts the text through HanZiToPinYin1 tokens. A type-2 token contributes its target text
	 * and any other token its source text, and the joined result is lowercased. A null or empty
	 * token list returns "".
	 */
	private String getPinYin(String string) {
		 ArrayList<HanZiToPinYin1.Token> tokens = HanZiToPinYin1.getInstance().get(string);  
         StringBuilder sb = new StringBuilder();  
         String res = "";  
         if (tokens != null && tokens.size() > 0) {  
             for (HanZiToPinYin1.Token token : tokens) {  
                 // 类型 2 为拼音，其余保留原字符
                 if (2 == token.type) {  
                     sb.append(token.target);  
                 } else {  
                     sb.append(token.source);  
                 }  
             }  
         }  
         res = sb.toString();  
         res=res.toLowerCase();
         return res;  
	}
}
