/*
 * RecyclerView adapter for a grid of TreasureBean cells, each showing up to four patch pictures. A
 * bean with all four patch counts at 0 that is not hecheng is drawn as an unknown placeholder. Any
 * other bean shows its coloured name and province, a picture from assets for each patch slot it
 * holds (or all four when hecheng), a coin-type icon with an amount, and a held-slot count out of
 * 4. Clicks on home_grid_layout go to the registered OnItemClickListener, which must be set before
 * binding. setLists replaces the data and requests a full refresh.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.TreasureBean;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.Util;

import java.util.List;

public class TreasureGridAdapter extends RecyclerView.Adapter<TreasureGridAdapter.ViewHolder> {
	private List<TreasureBean> imgList;
	private Context context;

	public TreasureGridAdapter(Context context, List<TreasureBean> imgList) {
		this.imgList = imgList;
		this.context = context;
	}

	public void setLists(List<TreasureBean> imgList) {
		this.imgList = imgList;
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}

	// RecyclerView的事件点击接口
	private OnItemClickListener onItemClickListener;

	// 创建ViewHolder 指定layout文件
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure_grid,
				parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		// Cell height is a third of the screen width plus Util.dp2Px(context,64): a 1080-pixel
		// screen gives 360, and a dp2Px result of 192 makes 552. The params object is changed in
		// place.
		layoutParams.height = (int)(ScreenUtils.getScreenWidth(context)/3.0) + Util.dp2Px(context,64);

		TreasureBean treasureBean = imgList.get(position);
		// All four pictures are hidden first because a recycled holder may still show pieces of a
		// previous bean; the branches below only turn pieces back on.
		holder.suipian_pic0.setVisibility(View.INVISIBLE);
		holder.suipian_pic1.setVisibility(View.INVISIBLE);
		holder.suipian_pic2.setVisibility(View.INVISIBLE);
		holder.suipian_pic3.setVisibility(View.INVISIBLE);
		// The placeholder state needs every patch count at 0 and hecheng false; one held patch is
		// enough to show the full card.
		if(treasureBean.getPatch0() ==0 && treasureBean.getPatch1() ==0 &&treasureBean.getPatch2() ==0 &&treasureBean.getPatch3() ==0
				&& !treasureBean.isHecheng()){
			holder.home_grid_layout.setBackgroundResource(R.drawable.baowu_hui_bg_img);
			holder.name.setText("未知宝物");
			holder.wenhao.setVisibility(View.VISIBLE);
			holder.jinbi_layout.setVisibility(View.INVISIBLE);
			// Clears the count so a recycled cell does not keep the previous bean's "n/4" text.
			holder.yihuo_suipian_num.setText("");
		}else{
			holder.home_grid_layout.setBackgroundResource(R.drawable.baowu_bai_bg_img);
			// Only the name is coloured; the province suffix in parentheses keeps the default text
			// colour.
			holder.name.setText(settext(treasureBean.getName()," ("+treasureBean.getProvince()+")",treasureBean.getColor()));
			holder.wenhao.setVisibility(View.GONE);

			if(treasureBean.getPatch0() >0 || treasureBean.isHecheng()){
				holder.suipian_pic0.setVisibility(View.VISIBLE);
				Glide.with(context).load("file:///android_asset/xunbao/"+treasureBean.getPinyin() +"_000.jpg").into(holder.suipian_pic0);
			}
			if(treasureBean.getPatch1() >0 || treasureBean.isHecheng()){
				holder.suipian_pic1.setVisibility(View.VISIBLE);
				Glide.with(context).load("file:///android_asset/xunbao/"+treasureBean.getPinyin() +"_001.jpg").into(holder.suipian_pic1);
			}
			if(treasureBean.getPatch2() >0 || treasureBean.isHecheng()){
				holder.suipian_pic2.setVisibility(View.VISIBLE);
				Glide.with(context).load("file:///android_asset/xunbao/"+treasureBean.getPinyin() +"_002.jpg").into(holder.suipian_pic2);
			}
			if(treasureBean.getPatch3() >0 || treasureBean.isHecheng()){
				holder.suipian_pic3.setVisibility(View.VISIBLE);
				Glide.with(context).load("file:///android_asset/xunbao/"+treasureBean.getPinyin() +"_003.jpg").into(holder.suipian_pic3);
			}

			holder.jinbi_layout.setVisibility(View.VISIBLE);
			// A jinbi type of 1 selects botain_baowu_jinbi; every other value selects
			// game_diamond_icon.
			if(treasureBean.getJinbiType() == 1){
				holder.jinbi_type_img.setBackgroundResource(R.drawable.botain_baowu_jinbi);
			}else{
				holder.jinbi_type_img.setBackgroundResource(R.drawable.game_diamond_icon);
			}
			holder.jinbi_num.setText(treasureBean.getJinbiNum()+"");

			// A hecheng bean always shows 4/4 whatever its patch counts.
			if(treasureBean.isHecheng()){
				holder.yihuo_suipian_num.setText("4/4");
			}else{
				// Counts slots held, not pieces: patch counts 3, 0, 1, 0 give "2/4".
				int i =0;
				if(treasureBean.getPatch0() >0){
					i++;
				}
				if(treasureBean.getPatch1() >0){
					i++;
				}
				if(treasureBean.getPatch2() >0){
					i++;
				}
				if(treasureBean.getPatch3() >0){
					i++;
				}
				holder.yihuo_suipian_num.setText(i+"/4");
			}
		}

		if (onItemClickListener != null) {
			holder.home_grid_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read at click time, so it stays correct after items shift.
					int pos = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.home_grid_layout, pos);
				}
			});
		}
	}

	// 定义ViewHolder 绑定view控件
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		ImageView wenhao;
		LinearLayout home_grid_layout;
		ImageView suipian_pic0;
		ImageView suipian_pic1;
		ImageView suipian_pic2;
		ImageView suipian_pic3;
		LinearLayout jinbi_layout;
		ImageView jinbi_type_img;
		TextView jinbi_num;
		TextView yihuo_suipian_num;


		public ViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.name);
			wenhao = (ImageView) itemView.findViewById(R.id.wenhao);
			home_grid_layout = (LinearLayout) itemView.findViewById(R.id.home_grid_layout);
			suipian_pic0 = (ImageView) itemView.findViewById(R.id.suipian_pic0);
			suipian_pic1 = (ImageView) itemView.findViewById(R.id.suipian_pic1);
			suipian_pic2 = (ImageView) itemView.findViewById(R.id.suipian_pic2);
			suipian_pic3 = (ImageView) itemView.findViewById(R.id.suipian_pic3);
			jinbi_layout = (LinearLayout) itemView.findViewById(R.id.jinbi_layout);
			jinbi_type_img = (ImageView) itemView.findViewById(R.id.jinbi_type_img);
			jinbi_num = (TextView) itemView.findViewById(R.id.jinbi_num);
			yihuo_suipian_num = (TextView) itemView.findViewById(R.id.yihuo_suipian_num);
		}
	}

	@Override
	public int getItemCount() {
		return imgList.size();
	}

	/**
	 * Colours the first name.length() characters of name + province. For name "AB" and province "
	 * (X)", indices 0 and 1 are coloured, and the exclusive flags keep text inserted at either
	 * edge uncoloured.
	 */
	private SpannableString settext(String name ,String province , int color){
		SpannableString spannableString = new SpannableString(name + province);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		spannableString.setSpan(span, 0, name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
