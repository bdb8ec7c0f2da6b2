/*
 * Builds the pages of a swipeable card pager, one page per Card in the list given to the
 * constructor. Each page's layout shows the card's date and time, a label, an address, its text, a
 * mood icon, a weather icon and a cover image. Universal Image Loader loads the cover, and tapping
 * it opens PicAct. Each page's view is also its key object, so isViewFromObject and destroyItem
 * work on that view. Any exception or OutOfMemoryError while a page is built makes instantiateItem
 * return null.
 */
package com.caltadex.fogmap.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.caltadex.fogmap.PicAct;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.Card;

import java.io.File;
import java.util.List;

public class Card_adapter extends PagerAdapter {

	/**
	 * The list is kept by reference, so getCount and every page read the caller's current contents
	 * by position.
	 */
	private List<Card> contents;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Overwritten on every instantiateItem call, so it holds the lay view of the most recently
	 * built page, which is not necessarily the visible one.
	 */
	public static LinearLayout lay;
	/**
	 * instantiateItem compares labels against indices 0 to 6 of this resource array.
	 */
	private String pic_name[];
	
	
	/* 显示图片的配置 */
	private DisplayImageOptions options;

	public Card_adapter(Context context, List<Card> contents) {
		super();
		this.context = context;
		this.contents = contents;
		pic_name = context.getResources().getStringArray(R.array.pic_name);
		inflater = LayoutInflater.from(context);
		
		imageLoader = ImageLoader.getInstance();
		// The cover is cached in memory and on disk, subsampled by powers of two and decoded as
		// RGB_565, which uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, so removing it undoes the
		// addView there.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Returns the list size when the list is non-null, including 0 for an empty list, and 0
		// when it is null.
		return contents != null && !contents.isEmpty() ? contents.size()
				: contents == null ? 0 : contents.size();
	}

	
	public void setPrimaryItem(View container, int position, Object object) {
	}

	/**
	 * Returning null means the pager stores no adapter state, and restoreState below ignores
	 * whatever it is given.
	 */
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {

		try {
			// Inflated unattached so the page can be added explicitly at the end, after it is
			// filled.
			View imageLayout = inflater.inflate(R.layout.card_info, view,
					false);
			lay = (LinearLayout) imageLayout.findViewById(R.id.lay);
			String url = null;
			
			ImageView card_iv = (ImageView) imageLayout
					.findViewById(R.id.card_iv);
			ImageView card_tianqi = (ImageView) imageLayout.findViewById(R.id.card_tianqi);
			ImageView card_xinqing = (ImageView) imageLayout.findViewById(R.id.card_xinqing);
			TextView card_time = (TextView) imageLayout.findViewById(R.id.card_time);
			
			TextView card_data = (TextView) imageLayout.findViewById(R.id.card_data);
			
			TextView card_txt = (TextView) imageLayout.findViewById(R.id.card_txt);
			TextView card_lable= (TextView) imageLayout.findViewById(R.id.card_lable);
			TextView card_address=(TextView) imageLayout.findViewById(R.id.card_address);
			
			if (contents != null && !contents.isEmpty()) {
			
				card_data.setText(contents.get(position).getDate());
				// Keeps only hour and minute, so week "Mon" with time "08:30:15" shows "Mon
				// 08:30". A time without a colon throws here, is caught below, and yields a null
				// page.
				card_time.setText(contents.get(position).getWeek()+" "+contents.get(position).getTime().split(":")[0]+":"+contents.get(position).getTime().split(":")[1]);
				//显示标签
				String lable = contents.get(position).getLabel();
				// A label equal to one of the seven pic_name entries gets a fixed display text.
				// Any other non-empty label is shown as it is. A null or empty label gets the same
				// text as pic_name[6].
				if(lable!=null&&!lable.equals("")){
					if(lable.equals(pic_name[0])){
						card_lable.setText("上下班");
					}else if(lable.equals(pic_name[1])){
						card_lable.setText("出游");
					}else if(lable.equals(pic_name[2])){
						card_lable.setText("旅行");
					}else if(lable.equals(pic_name[3])){
						card_lable.setText("出差");
					}else if(lable.equals(pic_name[4])){
						card_lable.setText("逛街");
					}else if(lable.equals(pic_name[5])){
						card_lable.setText("运动");
					}else if(lable.equals(pic_name[6])){
						card_lable.setText("其它");
					}else{
						card_lable.setText(contents.get(position).getLabel());
					}
					
				}else{
					card_lable.setText("其它");
				}
				
				//显示地址
				String startpos = contents.get(position).getStartPos();
				String endpos = contents.get(position).getEndPos();
				// A null end or "tingliu" shows only the start place. Otherwise both ends are
				// joined with "-", and the unknown-place text replaces a missing side, e.g. start
				// "A" with end "" gives "A-未知地理位置".
				if(endpos==null||endpos.equals("tingliu")){
					if(startpos!=null&&!startpos.equals("")){
						card_address.setText(startpos);
					}else{
						card_address.setText("未知地理位置");
					}
					
				}else{
					if((startpos==null||startpos.equals(""))&&(endpos==null||endpos.equals(""))){
						card_address.setText("未知地理位置");
					}else if((startpos==null||startpos.equals(""))&&!(endpos==null||endpos.equals(""))){
						card_address.setText("未知地理位置"+"-"+endpos);
					}else if(!(startpos==null||startpos.equals(""))&&(endpos==null||endpos.equals(""))){
						card_address.setText(startpos+"-"+"未知地理位置");
					}else if(!(startpos==null||startpos.equals(""))&&!(endpos==null||endpos.equals(""))){
						card_address.setText(startpos+"-"+endpos);
					}
				}
				
				
		
			
				card_txt.setText(contents.get(position).getContent());
				
				String mood = contents.get(position).getMood();
				// A null or empty mood leaves the layout's default image. An unrecognised
				// non-empty mood falls back to weixiao.
				if(mood!=null&&!mood.equals("")){
					if(mood.equals("daxiao")){
						card_xinqing.setImageResource(R.drawable.daxiao);
					}else if(mood.equals("fadai")){
						card_xinqing.setImageResource(R.drawable.fadai);
					}else if(mood.equals("fennu")){
						card_xinqing.setImageResource(R.drawable.fennu);
					}else if(mood.equals("weixiao")){
						card_xinqing.setImageResource(R.drawable.weixiao);
					}else if(mood.equals("xin")){
						card_xinqing.setImageResource(R.drawable.xin);
					}else if(mood.equals("beishang")){
						card_xinqing.setImageResource(R.drawable.beishang);
					}else if(mood.equals("zhayan")){
						card_xinqing.setImageResource(R.drawable.zhayan);
					}else{
						card_xinqing.setImageResource(R.drawable.weixiao);
					}
					
				}
				
				// Weather text is matched against fixed groups, each with its own icon. Missing or
				// unrecognised weather shows qing.
				if(contents.get(position).getWeather()!=null&&!contents.get(position).getWeather().equals("")){
					String weather = contents.get(position).getWeather();
					
					if(weather.equals("阴")||weather.equals("雾")||weather.equals("沙尘暴")||weather.equals("浮尘")||weather.equals("扬沙")||weather.equals("强沙尘暴")||weather.equals("飑")||weather.equals("龙卷风")){
						card_tianqi.setImageResource(R.drawable.yin);
					}else if(weather.equals("雷阵雨")||weather.equals("雷阵雨并伴有冰雹")){
						card_tianqi.setImageResource(R.drawable.leiyu);
					}else if(weather.equals("晴")){
						card_tianqi.setImageResource(R.drawable.qing);
					}else if(weather.equals("阵雪")||weather.equals("小雪")||weather.equals("中雪")||weather.equals("大雪")||weather.equals("暴雪")||weather.equals("小雪-中雪")||weather.equals("中雪-大雪")||weather.equals("大雪-暴雪")||weather.equals("弱高吹雪")){
						card_tianqi.setImageResource(R.drawable.xue);
					}else if(weather.equals("轻霾")||weather.equals("霾")){
						card_tianqi.setImageResource(R.drawable.yinmai);
					}else if(weather.equals("阵雨")||weather.equals("小雨")||weather.equals("中雨")||weather.equals("大雨")||weather.equals("暴雨")||weather.equals("大暴雨")||weather.equals("特大暴雨")||weather.equals("冻雨")||weather.equals("小雨-中雨")||weather.equals("中雨-大雨")||weather.equals("大雨-暴雨")||weather.equals("暴雨-大暴雨")||weather.equals("大暴雨-特大暴雨")){
						card_tianqi.setImageResource(R.drawable.yu);
					}else if(weather.equals("雨夹雪")){
						card_tianqi.setImageResource(R.drawable.yujiaxue);
					}else if(weather.equals("多云")){
						card_tianqi.setImageResource(R.drawable.yun);
					}else{
						card_tianqi.setImageResource(R.drawable.qing);
					}
				}else{
					card_tianqi.setImageResource(R.drawable.qing);
				}
				
				url=contents.get(position).getCover();
				
				/* 显示图片 */
				File file = new File(url != null ? url : "");
				// A web cover or a cover path that exists on disk is loaded. Anything else falls back
				// to the bundled asset bg01.jpg.
				if (url != null && (url.contains("http://") || file.exists())) {
					// Web covers go to the loader unchanged. Local covers are wrapped as file URIs
					// so the loader reads them from disk.
					if(contents.get(position).getCover().contains("http://")){
						url = contents.get(position).getCover();
						imageLoader.displayImage(url, card_iv, options);
					}
					else if((contents.get(position).getCover()) != null && !(contents.get(position).getCover()).equals("")){
						url = ImageDownloader.Scheme.FILE.wrap(contents.get(position).getCover());
						imageLoader.displayImage(url, card_iv, options);
					}else{
						url = ImageDownloader.Scheme.ASSETS.wrap("bg01.jpg");
						imageLoader.displayImage(url, card_iv, options);
					}
				}else{
					url = ImageDownloader.Scheme.ASSETS.wrap("bg01.jpg");
					imageLoader.displayImage(url, card_iv, options);
				}
			
				// The listener captures position and reads the list again on each click, so it
				// shows whatever card is at that index when tapped.
				card_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						 // Only cards with a non-empty cover open PicAct. The extras carry the
						 // card's img, content, created date and time, and both positions.
						 if((contents.get(position).getCover()) != null && !(contents.get(position).getCover()).equals("")){
							 	Intent intent = new Intent(context,PicAct.class);
							 	intent.putExtra("img", contents.get(position).getImg());
							 	intent.putExtra("content", contents.get(position).getContent());
							 	intent.putExtra("time", contents.get(position).getcDate()+" "+contents.get(position).getcTime());
							 	intent.putExtra("StartPos", contents.get(position).getStartPos());
							 	intent.putExtra("EndPos", contents.get(position).getEndPos());
							 	// The cast needs the adapter's context to be an Activity.
							 	context.startActivity(intent);
								((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						 }
					}
				});
			
			}
			// The returned view doubles as the page key compared in isViewFromObject.
			view.addView(imageLayout, 0);
			
			
			
			return imageLayout;
			
			
		}catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}
		
		return null;
	}
	

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	
}
