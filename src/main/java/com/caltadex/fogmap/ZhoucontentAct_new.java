/*
 * Shows one region's header and a grid of image files from the external storage root. onCreate
 * reads the "name" extra and maps it to a type from 0 to 3. For type 0 it also groups the visited
 * addresses into a sorted map. init() then binds the views and sets the header image, label and
 * count by type. Finally the grid is filled from the image names found in the storage directory,
 * and taps on it only show a toast.
 */
package com.caltadex.fogmap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltadex.fogmap.adapter.AccomplistChinaAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.Address;
import com.caltadex.fogmap.utils.grid.FileUtil;
import com.caltadex.fogmap.utils.grid.PictureAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ZhoucontentAct_new extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout quanshijie_1;
	private RelativeLayout quanshijie_2;
	private RelativeLayout quanshijie_3;
	private RelativeLayout quanshijie_4;
	private RelativeLayout quanshijie_5;
	private LinearLayout back;
	private ImageView imageView_1;
	private ProgressBar dengji_progress;
	private TextView textView_1;
	private TextView zhou_num;
	private TextView titleName;
	private ListView listview;
	private AccomplistChinaAdapter chinaAdapter;
	/**
	 * Only filled when type is 0: each of the two group labels maps to its list of addresses.
	 */
	private Map<String, List<Address>> map;
	/**
	 * Types 0, 1 and 2 pick a fixed header in init(); type 3 keeps the layout's defaults.
	 */
	private int type;
	private List<Address> visitedAddress;
	private String name;
    private GridView gridview;
    private String province;
    private String imageUrl;
    private Bitmap bitmap;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhou_content_item_new);
		visitedAddress = (List<Address>) getIntent().getSerializableExtra(
				"visitedAddress");
		// The "name" extra is required, because a missing one makes the equals call below throw.
		name = getIntent().getStringExtra("name");
		
		if (name.equals("中国")) {
			type = 0;
			// Keys are kept in natural string order.
			map = new TreeMap<String, List<Address>>(
					new Comparator<String>() {
						@Override
						public int compare(String o1, String o2) {
							return o1.compareTo(o2); // 从小到大排列
						}
					});
			List<Address> listCity = new ArrayList<Address>();
			List<Address> listProvince = new ArrayList<Address>();
			// Needs the visitedAddress extra for this case. An address goes to the municipality
			// list if its province contains any of the four names, else to the province list.
			// Putting the same list object again only replaces it with itself. A group with no
			// matching address gets no key.
			for (int i = 0; i < visitedAddress.size(); i++) {
				String tempAddress = visitedAddress.get(i).getProvince();
				if (tempAddress.contains("北京") || tempAddress.contains("上海")
						|| tempAddress.contains("天津") || tempAddress.contains("重庆")) {
					listCity.add(visitedAddress.get(i));
					map.put("直辖市", listCity);
				} else {
					listProvince.add(visitedAddress.get(i));
					map.put("省市", listProvince);
				}
			}
		} else if (name.equals("亚洲")) {
			type = 1;
		} else if (name.equals("全世界")) {
			type = 2;
		} else {
			type = 3;
		}
		// init() must run before the grid setup below, because it finds gridview.
		init();
		String dirPath= Environment.getExternalStorageDirectory().getPath();
		String[] names = FileUtil.getImageNames(dirPath);
		// path[i] is the full path of names[i]: directory "dir" and name "a.jpg" give "dir/a.jpg".
		String[] path = new String[names.length];
		for(int i = 0; i < names.length; i++){
			path[i] = dirPath+"/"+names[i];
		}
		PictureAdapter adapter=new PictureAdapter(names,path,this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View v, int position,  
                    long id) {  
            	// Positions are shown counting from 1.
            	Toast.makeText(ZhoucontentAct_new.this, "你点击了"+(position+1), Toast.LENGTH_SHORT).show() ;
            }  
        });  
		
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				Toast.makeText(ZhoucontentAct_new.this, "你长按了"+(position+1), Toast.LENGTH_SHORT).show() ;
				// Returning true consumes the long press, so the click listener does not fire as
				// well.
				return true;
			}
        });
	}

	private void init() {
		View v = findViewById(R.id.setting_title);
		back = (LinearLayout) v.findViewById(R.id.back);
		titleName = (TextView) v.findViewById(R.id.title);
		titleName.setText(getIntent().getStringExtra("name"));
		back.setOnClickListener(this);
		
		System.out.println("type------>"+type);
		 quanshijie_1 = (RelativeLayout) findViewById(R.id.quanshijie_1);
		 quanshijie_2 = (RelativeLayout) findViewById(R.id.quanshijie_2);
		 quanshijie_3 = (RelativeLayout) findViewById(R.id.quanshijie_3);
		 quanshijie_4 = (RelativeLayout) findViewById(R.id.quanshijie_4);
		 quanshijie_5 = (RelativeLayout) findViewById(R.id.quanshijie_5);
		 imageView_1 = (ImageView) findViewById(R.id.imageView_1);
		 textView_1 = (TextView) findViewById(R.id.textView1);
		 zhou_num = (TextView) findViewById(R.id.zhou_num);//国家数量
		 dengji_progress = (ProgressBar) findViewById(R.id.dengji_progress);//等级进度
		 gridview = (GridView) findViewById(R.id.gridview);
		
		// Header counts here are fixed text, not computed from visited data.
		if (type == 0) {
			imageView_1.setImageResource(R.drawable.zhongguo_new);
			textView_1.setText("中国");
			zhou_num.setText("1/34");
		} else if (type == 1) {
			imageView_1.setImageResource(R.drawable.yazhou_new);
			textView_1.setText("亚洲");
			zhou_num.setText("1/48");
		} else if (type == 2) {
			imageView_1.setImageResource(R.drawable.quanshijie_new);
			textView_1.setText("全世界");
			zhou_num.setText("1/225");
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same slide-out animation as the header's back button, applied before super finishes the
		// activity.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();

	}


	
}
