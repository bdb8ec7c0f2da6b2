/*
 * A list adapter that shows one row per map entry, where each key names a group of Address items.
 * The constructor copies the map's keys and values into parallel arrays so that a row position
 * indexes both of them. In type 0, each row shows its key as a heading and a nested grid backed by
 * a new AccomplishGridViewAdapter over that group's addresses. Types 1 and 2 only switch which of
 * the three sub-layouts are visible, and any other type hides all of them.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.Address;
import com.caltadex.fogmap.view.MyGradView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类的介绍：成就模块中-中国城市填满
 */
public class AccomplistChinaAdapter extends BaseAdapter {
	private LayoutInflater inflate;
	private Context context;
	private String[] keyArrs;
	private List<List<Address>> address;

	/**
	 * The grouped data; each key is shown as a heading and its list fills that row's grid.
	 */
	private Map<String, List<Address>> map;

	private int type;// 0填满城市 1三条lay 2两条Lay 3一条Lay
	private int showType;


	private com.nostra13.universalimageloader.core.DisplayImageOptions mOptions;

	public AccomplistChinaAdapter(Context context,
			Map<String, List<Address>> map, int type) {
		this.context = context;
		this.map = map;
		this.type = type;
		this.inflate = LayoutInflater.from(context);

		// The image options are built here but nothing in this class reads them.
		mOptions = new DisplayImageOptions.Builder()
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// keyArrs[i] and address.get(i) always refer to the same entry because both are filled in
		// one loop. Row order follows the map's key iteration order. Later changes to the map are
		// not seen, except through getCount, which still reads map.size().
		if (map != null) {
			Set<String> keys = map.keySet();
			keyArrs = keys.toArray(new String[keys.size()]);
			address = new ArrayList<List<Address>>();
			for (int i = 0; i < keyArrs.length; i++) {
				address.add(map.get(keyArrs[i]));
			}

		}

	}

	@Override
	public int getCount() {
		// A null map still reports one row, which types 1 to 3 render through visibility changes
		// alone.
		return map == null ? 1 : map.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Every position returns the constant 0. Row data is reached through keyArrs and address
		// by position instead.
		return 0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflate.inflate(R.layout.zhou_content_item, null);
			viewholder.lay1 = (LinearLayout) convertView
					.findViewById(R.id.lay1);
			viewholder.lay2 = (LinearLayout) convertView
					.findViewById(R.id.lay2);
			viewholder.lay3 = (LinearLayout) convertView
					.findViewById(R.id.lay3);
			viewholder.img_zhou = (ImageView) convertView
					.findViewById(R.id.img_zhou);
			viewholder.text_zhou = (TextView) convertView
					.findViewById(R.id.text_zhou);
			viewholder.zhou_gridview = (MyGradView) convertView
					.findViewById(R.id.zhou_gridview);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Type 0 builds a fresh grid adapter on every bind, so a recycled row always shows the
		// grid for its current position rather than its old one.
		if (type == 0) {
			viewholder.lay1.setVisibility(View.GONE);
			viewholder.lay2.setVisibility(View.VISIBLE);
			viewholder.lay3.setVisibility(View.GONE);
			viewholder.text_zhou.setText(keyArrs[position]);
			viewholder.img_zhou.setVisibility(View.GONE);
			AccomplishGridViewAdapter adapter = new AccomplishGridViewAdapter(
					context, address.get(position));
			viewholder.zhou_gridview.setAdapter(adapter);
		} else if (type == 1) {
			viewholder.lay1.setVisibility(View.VISIBLE);
			viewholder.lay2.setVisibility(View.GONE);
			viewholder.lay3.setVisibility(View.GONE);
		} else if (type == 2) {
			viewholder.lay1.setVisibility(View.VISIBLE);
			viewholder.lay2.setVisibility(View.GONE);
			viewholder.lay3.setVisibility(View.VISIBLE);
		} else {
			// Any type other than 0, 1 or 2 hides all three sub-layouts.
			viewholder.lay1.setVisibility(View.GONE);
			viewholder.lay2.setVisibility(View.GONE);
			viewholder.lay3.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout lay1, lay2, lay3;
		TextView text_zhou;
		ImageView img_zhou;
		MyGradView zhou_gridview;
	}
}
