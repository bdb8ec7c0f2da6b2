/*
 * Adapts a list of TreasureTypeBean for an adapter view, choosing each row's artwork from the
 * bean's state. The image's height is set from the screen width. One of three states is then
 * applied, checked in this order: a non-empty expire string shows the jinxing and shijian labels
 * with the 03 artwork. Otherwise open == 1 hides them and uses the 02 artwork, and open == 0 hides
 * them, uses the 01 artwork and marks the bean not clickable. The artwork within a state is picked
 * by comparing the type name with four string resources. getView writes canClick back into the
 * bean, so that flag reflects only beans that have been displayed.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.TreasureTypeBean;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.Util;
import com.caltadex.fogmap.view.material.Utils;

import java.util.List;

public class TreasureAdapter extends BaseAdapter {

	private Context context;
	private List<TreasureTypeBean> imgList;

	public TreasureAdapter(Context context, List<TreasureTypeBean> imgList) {
		this.context = context;
		this.imgList = imgList;
	}

	/**
	 * Only swaps the reference; nothing here asks the view to redraw.
	 */
	public void setList(List<TreasureTypeBean> imgList) {
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int i) {
		return imgList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder viewHolder;
		// Holder pattern: views are found once per inflated row and kept in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = Util.getView(context, R.layout.item_treasure);
			viewHolder.jinxing = (TextView) view.findViewById(R.id.jinxing);
			viewHolder.shijian = (TextView) view.findViewById(R.id.shijian);
			viewHolder.pic_bg = (ImageView) view.findViewById(R.id.pic_bg);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}


		ViewGroup.LayoutParams layoutParams = viewHolder.pic_bg.getLayoutParams();
		// Height is 35% of the screen width minus Utils.dp2Px(context,20), truncated to an int.
		// With a 1080-pixel screen and a dp2Px result of 60, that gives 0.35 × 1020 = 357.
		layoutParams.height = (int) (0.35 * (ScreenUtils.getScreenWidth(context)- Utils.dp2Px(context,20)));
		viewHolder.pic_bg.setLayoutParams(layoutParams);

		TreasureTypeBean treasureTypeBean = imgList.get(i);
		// The expire check comes first, so a bean with expire text takes this state whatever its
		// open value; a null and an empty string both fall through.
		if (treasureTypeBean.getExpire() != null && treasureTypeBean.getExpire().length() > 0){
			treasureTypeBean.setCanClick(true);
			viewHolder.jinxing.setVisibility(View.VISIBLE);
			viewHolder.shijian.setVisibility(View.VISIBLE);
			viewHolder.shijian.setText(treasureTypeBean.getExpire());
			// Type names are matched against localized string resources; a name matching none of
			// the four leaves whatever background the recycled view already had.
			if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_meishi))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.meishi03);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_jingdian))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.jingdian03);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_dianying))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.dianying03);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_pinpai))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.mingren03);
			}

		}else if (treasureTypeBean.getOpen() == 1){
			treasureTypeBean.setCanClick(true);
			viewHolder.jinxing.setVisibility(View.GONE);
			viewHolder.shijian.setVisibility(View.GONE);
			if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_meishi))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.meishi02);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_jingdian))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.jingdian02);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_dianying))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.dianying02);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_pinpai))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.mingren02);
			}
		}else if(treasureTypeBean.getOpen() == 0){
			treasureTypeBean.setCanClick(false);
			viewHolder.jinxing.setVisibility(View.GONE);
			viewHolder.shijian.setVisibility(View.GONE);
			if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_meishi))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.meishi01);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_jingdian))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.jingdian01);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_dianying))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.dianying01);
			}else if (treasureTypeBean.getTypeName().equals(context.getResources().getString(R.string.difang_pinpai))){
				viewHolder.pic_bg.setBackgroundResource(R.drawable.mingren01);
			}
		}

		return view;
	}

	/**
	 * Holds the row's three child views between rebinds.
	 */
	public class ViewHolder {
		private TextView jinxing;
		private ImageView pic_bg;
		private TextView shijian;
	}
}
