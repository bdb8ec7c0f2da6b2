/*
 * Shows a full-screen pager of image or video URLs passed in the launching intent, with a row of
 * dot indicators beside it. The activity and its ImageAdapter share one list, so deleting the
 * current entry after confirmation changes what the pager shows once the adapter is notified.
 * currPos follows the selected page and is used to remove the matching URL and dot together. The
 * back key, the back bar, taps on or around the photo and emptying the list all go through back(),
 * which returns the possibly shortened list as "imgList" with RESULT_OK.
 */
package com.caltadex.fogmap.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.wang.avi.AVLoadingIndicatorView;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.shequ.VideoViewPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class Preview2Activity extends AppCompatActivity implements View.OnClickListener{
	private LinearLayout action_bar_left;
	private ImageView delete_iv;
	private ViewPager viewPager;
	//图片浏览的指引组件
	private LinearLayout guideGroup;
	private ImageAdapter mAdapter;
	//要显示的图片url
	private ArrayList<String> imgUrls ;
	//角标的list;
	private List<View> guideViewList = new ArrayList<View>();
	//图片浏览的起始位置
	private int startPos ;


	/**
	 * Index of the page on screen; it starts at startPos and is updated by onPageSelected and
	 * deletePic.
	 */
	private int currPos=0;

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.action_bar_left:
				back();
				break;
			case R.id.delete_iv:
				new MessageDialog.Builder(this).setTitle("提示").setMessage("确定删除所选图片？").setConfirm("删除").setCancel("取消").setListener(new MessageDialog.OnListener() {
					@Override
					public void onConfirm(Dialog dialog) {
						deletePic();
					}

					@Override
					public void onCancel(Dialog dialog) {

					}
				}).show();
				break;
		}
	}
	private void deletePic() {
		// The URL, its page and its dot are removed at the same index so the three stay aligned.
		imgUrls.remove(currPos);
		mAdapter.notifyDataSetChanged();

		guideViewList.remove(currPos);
		guideGroup.removeViewAt(currPos);
		if (imgUrls.size()==0){
			back();
		}
		// If the removed page was the last one, selection moves back one: with 3 items and currPos
		// 2, the list shrinks to 2 and the pager goes to index 1. Otherwise the same index now
		// shows the next item.
		if(currPos==imgUrls.size()){
			viewPager.setCurrentItem(currPos-1);
			currPos--;
		}else{
			viewPager.setCurrentItem(currPos);
		}
		setFocus(currPos);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is routed through back() so the caller still receives the edited list.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}




	private void back(){
		//更新imgUrls
		Intent in=getIntent();
		in.putStringArrayListExtra("imgList",imgUrls);
		setResult(RESULT_OK,in);
		finish();
	}
	/**
	 * 设置状态栏颜色
	 * @param activity
	 * @param color
	 */
	public void setWindowStatusBarColor(Activity activity, int color) {
		try {
			// Status bar colouring needs API 21; on older versions nothing is changed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = activity.getWindow();

				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(activity.getResources().getColor(color));


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置图片浏览TAB的选择
	 *
	 * @param index
	 */
	private void setFocus(int index) {
		// Only the dot at index is selected; an index outside the list leaves every dot
		// unselected.
		for (int i = 0; i < guideViewList.size(); i++) {
			View v = guideViewList.get(i);
			if (i == index)
				v.setSelected(true);
			else
				v.setSelected(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview2);
		action_bar_left=(LinearLayout) findViewById(R.id.action_bar_left);
		delete_iv=(ImageView) findViewById(R.id.delete_iv);
		action_bar_left.setOnClickListener(this);
		delete_iv.setOnClickListener(this);
		viewPager = (ViewPager) this.findViewById(R.id.pager);
		guideGroup = (LinearLayout) this.findViewById(R.id.guideGroup);
		// Extras must be read before imgUrls is checked and handed to the adapter below.
		getIntentData();
		setWindowStatusBarColor(this,R.color.pic_select_states_bar);

		// A single item needs no indicator row.
		if (imgUrls.size()==1){
			guideGroup.setVisibility(View.GONE);
		}

		mAdapter = new ImageAdapter(this, imgUrls);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currPos=position;
				setFocus(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
		viewPager.setCurrentItem(startPos);
		// Dots are built after the pager is set up, and startPos is marked selected directly here.
		addGuideView(guideGroup, startPos, imgUrls);

	}
	private void getIntentData(){
		startPos = getIntent().getIntExtra("position", 0);
		imgUrls = getIntent().getStringArrayListExtra("imgurls");
		currPos=startPos;
	}

	/**
	 * 添加图片浏览 角落的圆点对应条目
	 *
	 * @param guidGroup
	 * @param pos
	 * @param imgUrls
	 */
	private void addGuideView(LinearLayout guidGroup, int pos,
							  ArrayList<String> imgUrls) {
		// No dots are added for a null or empty list.
		if (imgUrls == null || imgUrls.size() <= 0)
			return;
		guideViewList.clear();
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < imgUrls.size(); i++) {
			View view = new View(this);
			view.setBackgroundResource(R.drawable.selector_guide_bg);
			view.setSelected(i == pos);
			layoutParams = new LinearLayout.LayoutParams(getResources()
					.getDimensionPixelSize(R.dimen.gudieview_width),
					getResources().getDimensionPixelSize(
							R.dimen.gudieview_heigh));
			// A 10-pixel left margin spaces each dot from the one before it.
			layoutParams.setMargins(10, 0, 0, 0);
			guidGroup.addView(view, layoutParams);
			guideViewList.add(view);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Exceptions thrown while dispatching a touch are printed, and the event is then reported
		// as not consumed.
		try {

			return super.dispatchTouchEvent(ev);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return false;
	}

	private class ImageAdapter extends PagerAdapter {
		// 图片URL集合
		private List<String> datas = new ArrayList<String>();

		private ImageView smallImageView = null;

		private Context context;
		private LayoutInflater inflater;


		public ImageAdapter(Context context, List<String> dataList) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			if (dataList != null) {
				// Keeps the caller's list itself, not a copy, so removals made in deletePic are
				// seen by getCount and instantiateItem.
				datas = dataList;
			}
		}

		public void setDatas(List<String> datas) {
			if (datas != null) {
				this.datas = datas;
			}
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved or restored.
		 */
		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public int getCount() {
			if (datas == null) {
				return 0;
			}
			return datas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View itemView = inflater.inflate(R.layout.item_preview_image, container, false);

			if (itemView != null) {

				final PhotoView image = (PhotoView) itemView
						.findViewById(R.id.image);
				AVLoadingIndicatorView av = (AVLoadingIndicatorView) itemView
						.findViewById(R.id.avi);
				ImageView to_video=(ImageView)itemView.findViewById(R.id.to_vid);

				// The loading indicator is hidden at once; Glide fills the photo view when the
				// image arrives.
				av.setVisibility(View.GONE);
				final String path = datas.get(position);
				if (path != null && path.length() > 0) {
					Glide.with(context)
							.load(path)
							.transition(DrawableTransitionOptions.withCrossFade())
							.into(image);

					to_video.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 点击播放视频
							Intent intent = new Intent(context, VideoViewPlayActivity.class);
							intent.putExtra("path", path);
							context.startActivity(intent);

						}
					});

				}

				// The play button shows only when ".mp4" occurs after the first character of the
				// URL.
				if (path.indexOf(".mp4")>0){
					to_video.setVisibility(View.VISIBLE);
				}else{
					to_video.setVisibility(View.GONE);
				}



				// Tapping the photo or the space around it closes the preview through back().
				image.setOnPhotoTapListener(new OnPhotoTapListener() {
					@Override
					public void onPhotoTap(ImageView view, float x, float y) {
						back();
					}
				});
				image.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
					@Override
					public void onOutsidePhotoTap(ImageView imageView) {
						back();
					}
				});

				container.addView(itemView, 0);
			}

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}




		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so a key matches only its
			// own view.
			return arg0.equals(arg1);
		}

		/**
		 * This lets notifyDataSetChanged in deletePic drop the stale page rather than keep showing
		 * the removed URL.
		 */
		@Override

		public int getItemPosition(Object object) {

			// 返回 POSITION_NONE，数据变化后重建所有页面

			return POSITION_NONE;
		}

	}

	@Override
	protected void onDestroy() {

		guideViewList.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	@Override
	protected void onPause() {
		super.onPause();

	}

}
