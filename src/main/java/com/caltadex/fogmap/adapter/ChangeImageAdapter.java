/*
 * A list adapter for choosing an avatar. Each row shows a bean's drawable, name, level and lock
 * text, with an overlay on every row that is not unlocked. The row marked as in use comes from the
 * stored level that Config.getLevel0 returns: values "-1" and "100" through "600" map to row
 * indexes 0 to 6, and that row is shown in red as "使用中" when it is unlocked. When the index is 0
 * or less, the row named "默认方式" is marked instead. A final check sets every other row back to
 * black.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.ChangeImageBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.view.CircleImageView;

import java.util.List;

/**
 * 类的介绍：修改头像的适配器
 */
public class ChangeImageAdapter extends BaseAdapter {

	private Context context;
	private List<ChangeImageBean> list;
	/**
	 * The field persists across getView calls. Whenever the stored level matches a known value it
	 * is overwritten, and otherwise the value from setSelection or from the previous bind is kept.
	 */
	private int selection = -1;
	private String level;

	/**
	 * These image options and the loader are set up here, but getView never uses them.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private final LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public ChangeImageAdapter(Context context, List<ChangeImageBean> list) {
		super();
		this.context = context;
		this.list = list;

		this.inflater = LayoutInflater.from(context);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();

		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.name_xiao_new)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.name_xiao_new)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.name_xiao_new)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}

	@Override
	public int getCount() {
		// This gives the same result as list.size().
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.changeimage_item, null);
			holder.circleImageView = (CircleImageView) convertView
					.findViewById(R.id.icon);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);

			holder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			holder.tv_lock = (TextView) convertView
					.findViewById(R.id.tv_lock);
			holder.iv_zhezhao = (ImageView) convertView
					.findViewById(R.id.iv_zhezhao);
			holder.ll_click = (LinearLayout) convertView
					.findViewById(R.id.ll_click);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Setting the lock text here also clears any "使用中" left on a recycled row, so the check at
		// the end reflects this bind only.
		if (list.size() > 0 && list != null) {

			holder.circleImageView.setImageDrawable(list.get(position)
					.getDrawable());
			holder.tv_name.setText(list.get(position).getName());
			holder.tv_level.setText(list.get(position).getLevel());
			holder.tv_lock.setText(list.get(position).getLock());
		}

		// The overlay is hidden only when the lock text is exactly "已解锁". Any other text shows it.
		if (list.get(position).getLock().equals("已解锁")) {

			holder.iv_zhezhao.setVisibility(View.GONE);

		} else {
			holder.iv_zhezhao.setVisibility(View.VISIBLE);
		}
		
		// Each known level string maps to one row index. For example, "300" gives 3, so row 3 is
		// highlighted when it is unlocked.
		level =Config.getLevel0(context);
		if (level.equals("-1")) {
			selection=0;
		}else if (level.equals("100")) {
			selection=1;
		}else if (level.equals("200")) {
			selection=2;
			
		}else if (level.equals("300")) {
			selection=3;
			
		}else if (level.equals("400")) {
			selection=4;
			
		}else if (level.equals("500")) {
			selection=5;
			
		}else if (level.equals("600")) {
			selection=6;
			
		}

		// An index of 0 or less, including level "-1" (which maps to 0) and the initial -1, falls
		// through to marking the row with the default name.
		if (selection >0) {
			// Highlighting needs both a matching index and an unlocked row. A locked row at the
			// selected index stays black.
			if (selection == position&&list.get(position).getLock().equals("已解锁")) {
				holder.tv_name.setTextColor(Color.RED);
				holder.tv_level.setTextColor(Color.RED);
				// This replaces the bean's lock text in the view, and the check below relies on
				// that to keep this row red.
				holder.tv_lock.setText("使用中");
				holder.tv_lock.setTextColor(Color.RED);
			} else {
				holder.tv_name.setTextColor(Color.BLACK);
				holder.tv_level.setTextColor(Color.BLACK);
				holder.tv_lock.setTextColor(Color.BLACK);

			}
		}else
		{
			
			// Only the matching row is colored here. Other rows keep whatever colors their
			// recycled views had until the reset below.
			if (list.get(position).getName().equals("默认方式")) {
				holder.tv_name.setTextColor(Color.RED);
				holder.tv_level.setTextColor(Color.RED);
				holder.tv_lock.setText("使用中");
				holder.tv_lock.setTextColor(Color.RED);
			}
		}
	
		

		
		
		// Any row not marked "使用中" is forced back to black, which undoes red left over from a
		// recycled view.
		if (!holder.tv_lock.getText().equals("使用中") ) {
			holder.tv_name.setTextColor(Color.BLACK);
			holder.tv_level.setTextColor(Color.BLACK);
			holder.tv_lock.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	class ViewHolder {
		CircleImageView circleImageView;
		TextView tv_name;
		TextView tv_level;
		TextView tv_lock;
		ImageView iv_zhezhao;
		LinearLayout ll_click;

	}
}
