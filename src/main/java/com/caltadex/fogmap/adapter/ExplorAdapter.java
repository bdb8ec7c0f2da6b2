/*
 * Feeds a ListView with news entries, each shown through one of four layouts inside a single
 * news_item view, chosen by the entry's flag string. getView hands off to getContentView, which
 * inflates a row once and keeps its views in a ViewHolder stored as the view's tag. It then makes
 * one container visible, hides the others, and fills in the title, time and images. Images are
 * loaded through Glide, with the news_hot_img drawable used instead whenever a URL is null or
 * empty. Any exception during binding is printed, and the view is returned as it stands.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.home;

import java.util.List;

public class ExplorAdapter extends BaseAdapter {

	private Context context;
	private List<home.NewsData.Lists> lists;
	private LayoutInflater inflate;
	/**
	 * Universal Image Loader options: the news_hot_img placeholder for loading, failure and an
	 * empty URI, memory and disk caching, power-of-two downsampling and full ARGB_8888 bitmaps.
	 */
	private DisplayImageOptions mOptions;

	public ExplorAdapter(Context context, List<home.NewsData.Lists> lists) {
		this.context = context;
		this.lists = lists;
		inflate = LayoutInflater.from(context);
		mOptions= new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.news_hot_img)
				.showImageOnFail(R.drawable.news_hot_img)
				.showImageForEmptyUri(R.drawable.news_hot_img)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getContentView(position, convertView, parent);
	}

	private View getContentView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {
			// Only a fresh row is inflated and searched with findViewById. A recycled row gets its
			// holder back from the tag set below.
			if (convertView == null) {

				holder=new ViewHolder();
				convertView=inflate.inflate(R.layout.news_item, null);
				// 普通的图片文章

				holder.lay1= (RelativeLayout) convertView.findViewById(R.id.lay1);
				holder.lay2= (LinearLayout) convertView.findViewById(R.id.lay2);
				holder.vis= (LinearLayout) convertView.findViewById(R.id.vis);
				holder.newpic= (LinearLayout) convertView.findViewById(R.id.newpic);
				holder.listview= (ListView) convertView.findViewById(R.id.listview);
				holder.news_img= (ImageView) convertView.findViewById(R.id.news_img);
				holder.news_title= (TextView) convertView.findViewById(R.id.news_title);
				holder.news_time= (TextView) convertView.findViewById(R.id.news_time);
				holder.news_zhuanti= (ImageView) convertView.findViewById(R.id.news_zhuanti);

				// 三张图
				holder.news_title3= (TextView) convertView.findViewById(R.id.news_title3);
				holder.news_num3= (TextView) convertView.findViewById(R.id.news_num3);
				holder.news_time3= (TextView) convertView.findViewById(R.id.news_time3);
				holder.news_img2= (ImageView) convertView.findViewById(R.id.news_img2);
				holder.image= (ImageView) convertView.findViewById(R.id.image);
				holder.newpic_image= (ImageView) convertView.findViewById(R.id.newpic_image);


				holder.news_img3= (ImageView) convertView.findViewById(R.id.news_img3);
				holder.news_img4= (ImageView) convertView.findViewById(R.id.news_img4);
				holder.news_title2= (TextView) convertView.findViewById(R.id.news_title2);
				holder.news_time2= (TextView) convertView.findViewById(R.id.news_time2);
				holder.news_name= (TextView) convertView.findViewById(R.id.news_name);

				// 视频
				holder.news_video_title= (TextView) convertView.findViewById(R.id.news_video_title);

				//图集
				holder.newpic_title= (TextView) convertView.findViewById(R.id.newpic_title);
				holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_pic_num= (TextView) convertView.findViewById(R.id.tv_pic_num);
				holder.newpic_tv_time= (TextView) convertView.findViewById(R.id.newpic_tv_time);


				// Storing the holder as the tag is what lets the else branch find it again when
				// this view is recycled.
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}


			
			if(lists!=null&&lists.size()>0){
				

				
				// The flag is compared by calling equals on it, so a null flag throws and the
				// catch below returns the row unchanged. A flag outside 1 to 4 matches no branch,
				// so a recycled row keeps whatever layout and content it last showed.
				if(lists.get(position).getFlag().equals("1")){
					
					//判断列表的pic_url长度>0那么就显示三张图，布局是lay2否则显示一张图，布局是lay1
					List<home.NewsData.Lists.Pics> pics=lists.get(position).getPics();

					// A pics list with at least three entries selects the three-image layout lay2.
					// Otherwise the single-image layout lay1 is used.
					if (pics!=null&&pics.size()>2){
						
						// Every branch hides the containers it does not use, because a recycled
						// row may still show the layout left by an earlier flag.
						holder.vis.setVisibility(View.GONE);
						holder.lay1.setVisibility(View.GONE);
						holder.newpic.setVisibility(View.GONE);

						holder.lay2.setVisibility(View.VISIBLE);
						
						holder.news_title2.setText(lists.get(position).getTitle());
						holder.news_time2.setText(lists.get(position).getGmdate());
						holder.news_name.setText(lists.get(position).getCatename());

						// Indexes 0, 1 and 2 all exist here because the size check above required
						// at least three pics.
						String pic_url = lists.get(position).getPics().get(0).getPic_url();

						if(pic_url==null||pic_url.equals("")){
							holder.news_img2.setImageResource(R.drawable.news_hot_img);
						}else{
							Glide.with(context).load(pic_url).into(holder.news_img2);
						}
						
						String pic_url1 = lists.get(position).getPics().get(1).getPic_url();

						if(pic_url1==null||pic_url1.equals("")){
							holder.news_img3.setImageResource(R.drawable.news_hot_img);
						}else{
							Glide.with(context).load(pic_url1).into(holder.news_img3);
						}
						
						String pic_url2 = lists.get(position).getPics().get(2).getPic_url();
						
						if(pic_url2==null||pic_url2.equals("")){
							holder.news_img4.setImageResource(R.drawable.news_hot_img);
						}else{
							Glide.with(context).load(pic_url2).into(holder.news_img4);
						}
						
						
					}else{
						// Fewer than three pics, or none at all: the single-image layout with the
						// large image and a visible time. The topic badge is hidden because a
						// flag-3 row may have left it showing.
						holder.vis.setVisibility(View.GONE);
						holder.lay2.setVisibility(View.GONE);
						holder.newpic.setVisibility(View.GONE);
						
						String img_large = lists.get(position).getImg_large();//判断图片是否存在，不存在显示默认图
						
						holder.lay1.setVisibility(View.VISIBLE);
						
						holder.news_title.setText(lists.get(position).getTitle());
						holder.news_time.setText(lists.get(position).getGmdate());
						holder.news_time.setVisibility(View.VISIBLE);
						holder.news_zhuanti.setVisibility(View.GONE);
						
						if(img_large==null||img_large.equals("")){
							holder.news_img.setImageResource(R.drawable.news_hot_img);
						}else{
							Glide.with(context).load(img_large).into(holder.news_img);
						}
						
					}
	 
				}else if(lists.get(position).getFlag().equals("2")){//图集
					
					// Gallery layout with title, time and picture count; for example, a picnum of
					// 8 shows "8图".
					holder.vis.setVisibility(View.GONE);
					holder.lay1.setVisibility(View.GONE);
					holder.lay2.setVisibility(View.GONE);
					holder.newpic.setVisibility(View.VISIBLE);
					
					holder.newpic_title.setText(lists.get(position).getTitle());  //标题
					holder.newpic_tv_time.setText(lists.get(position).getGmdate()); //时间
					holder.tv_pic_num.setText(lists.get(position).getPicnum()+"图"); //几张图
					
					String img_large = lists.get(position).getImg_large(); //图片路径
					
					if(img_large==null||img_large.equals("")){
						holder.newpic_image.setImageResource(R.drawable.news_hot_img);
					}else{
						Glide.with(context).load(img_large).into(holder.newpic_image);
					}
					
					
				}else if(lists.get(position).getFlag().equals("3")){//专题
					
					 // The topic layout reuses lay1 but hides the time and shows the topic badge.
					 // Both sub-branches set the same text and visibility and differ only in the
					 // image source.
					 holder.vis.setVisibility(View.GONE);
					 holder.lay2.setVisibility(View.GONE);
					 holder.newpic.setVisibility(View.GONE);
					 
					 String img_large = lists.get(position).getImg_large();//判断图片是否存在，不存在显示默认图
					 
					 if(img_large!=null&&!img_large.equals("")){
						  holder.lay1.setVisibility(View.VISIBLE);
						  holder.news_title.setText(lists.get(position).getTitle());
						  holder.news_time.setVisibility(View.GONE);
						  holder.news_zhuanti.setVisibility(View.VISIBLE);
						  Glide.with(context).load(img_large).into(holder.news_img);
					 }else{
						  holder.lay1.setVisibility(View.VISIBLE);
						  holder.news_title.setText(lists.get(position).getTitle());
						  holder.news_time.setVisibility(View.GONE);
						  holder.news_zhuanti.setVisibility(View.VISIBLE);
						  holder.news_img.setImageResource(R.drawable.news_hot_img);
					 }
					
						
				}else if(lists.get(position).getFlag().equals("4")){
					
					// Video layout in the vis container. Title and time are set the same way in
					// both sub-branches; only the image source differs.
					holder.lay1.setVisibility(View.GONE);
					holder.lay2.setVisibility(View.GONE);
					holder.newpic.setVisibility(View.GONE);
					holder.vis.setVisibility(View.VISIBLE);
					
					String img_large = lists.get(position).getImg_large();
					
					if(img_large==null||img_large.equals("")){
						holder.news_video_title.setText(lists.get(position).getTitle());  //标题
						holder.tv_time.setText(lists.get(position).getGmdate()); //时间
						holder.image.setImageResource(R.drawable.news_hot_img);
					}else{
						holder.news_video_title.setText(lists.get(position).getTitle());  //标题
						holder.tv_time.setText(lists.get(position).getGmdate()); //时间
						Glide.with(context).load(img_large).into(holder.image);
					}
				}
				
				
			}
			
		} catch (Exception e) {
			// A failure while binding, such as a null flag or a null pics entry, is only printed.
			// The row is still returned, possibly showing content from an earlier position.
			e.printStackTrace();
		}

		return convertView;

	}

	/**
	 * One holder covers all four layouts, so every row keeps references for each container even
	 * though only one is visible at a time.
	 */
	static class ViewHolder{
		
		RelativeLayout lay1;
		LinearLayout lay2,vis,newpic;
        ListView listview;
        ImageView news_img,news_img2,image,news_img3,news_img4,news_zhuanti,newpic_image;
        TextView news_title,news_num,news_time,news_title3,news_num3,news_title2,news_time2,news_time3,news_name,
                 news_video_title,newpic_title,tv_time,tv_pic_num,newpic_tv_time;
	}


}
