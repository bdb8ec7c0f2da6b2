/*
 * Lets the user choose one of a card's photos as its cover, or mark photos and delete them from
 * storage and the media library. It then hands the remaining comma-joined paths and the chosen
 * cover back to the calling activity. The photo list arrives as the "picPaths" extra and becomes
 * Pic objects whose string flag marks deletion. The gallery adapter, gallery taps and button
 * handlers share myposition, the flags, delPics and cover. The current mode is read from which top
 * indicator view is visible. Leaving by the back key, the back view or the right view always
 * returns RESULT_OK with "img" and "cover".
 */
package com.caltadex.fogmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.entity.Card;
import com.caltadex.fogmap.entity.Pic;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.view.CorverGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SetcoverActivity extends Activity implements View.OnClickListener {
	private TextView back;
	private TextView title;
	private TextView right;
	private ImageView iv_big;
	private CorverGallery iv_gallery;
	private String[] photosArrs;
	private List<Pic> photosLists;
	private Button bt_left;
	private Button bt_right;
	private View bt_left_top;
	private View bt_right_top;
	private int myposition = 0;
	private LinearLayout layout_title;
	private MyGalleryAdapter adapter;
	private String uid;
	private String cDate;
	private String cTime;
	private List<Card> contents;
	private String img;
	private ImageView iv_delete_photo;
	private String cover;
	private List<String> delPics;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_cover);

		// The large preview decodes as RGB_565, two bytes per pixel instead of four, and sets no
		// caching, unlike the gallery thumbnails.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// img is what the caller receives as "img"; it starts as the incoming list, so if nothing
		// is deleted the caller gets the same string back.
		img = "";
		delPics = new ArrayList<String>();
		String picPaths = getIntent().getStringExtra("picPaths");
		cDate = getIntent().getStringExtra("date");
		cTime = getIntent().getStringExtra("time");

		uid = Config.getInstance().getUid(this);
		// Card rows for this date, time and user; dataSave copies its fields from the first row.
		contents = DataSupport.where("cDate=? and uid=? and cTime=?", cDate,
				uid, cTime).find(Card.class);

		if (picPaths != null) {
			// For example "a.jpg,b.jpg" gives two Pics, both flagged "false", meaning not marked
			// for deletion.
			photosArrs = picPaths.split(",");
			img = picPaths;
			photosLists = new ArrayList<Pic>();

			for (int i = 0; i < photosArrs.length; i++) {
				Pic pic = new Pic();
				pic.setPath(photosArrs[i]);
				pic.setFlag("false");
				photosLists.add(pic);

			}

		}

		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) layout_title.findViewById(R.id.title);
		title.setText("设置封面");
		right = (TextView) findViewById(R.id.right);
		back.setOnClickListener(this);
		right.setOnClickListener(this);

		iv_big = (ImageView) findViewById(R.id.iv_big);

		String path = photosLists.get(0).getPath();

		cover = getIntent().getStringExtra("cover");
		System.out.println(cover + "======================cover");

		if (cover == null || cover.equals("")) {// 如果上一个activity传过来的封面为空，默认为第一张图片为封面
			myposition = 0;// 底部特别框的位置
		} else {// 如果那张不为空，显示相应的图片做封面
			// A cover only counts if it exists as a local file, so an http cover falls back to
			// index 0. The loop has no break, so the last matching index wins, and with no match
			// myposition stays 0.
			if (new File(cover).exists()) {
				for (int i = 0; i < photosLists.size(); i++) {
					if (cover.equals(photosLists.get(i).getPath())) {
						myposition = i;
					}
				}
			} else {// 封面不存在，第一张设为该封面
				myposition = 0;
			}

		}

		path = photosLists.get(myposition).getPath();
		ImageLoader.getInstance().displayImage(
				path.contains("http://") ? path : ImageDownloader.Scheme.FILE.wrap(path), iv_big, options);
		iv_gallery = (CorverGallery) findViewById(R.id.iv_gallery);
		iv_gallery.setUnselectedAlpha(1.0f);

		bt_left_top = findViewById(R.id.bt_left_top);
		bt_right_top = findViewById(R.id.bt_right_top);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		iv_delete_photo = (ImageView) findViewById(R.id.iv_delete_photo);
		iv_delete_photo.setOnClickListener(this);
		adapter = new MyGalleryAdapter();
		iv_gallery.setAdapter(adapter);

		iv_gallery
				.setOnItemClickListener(new CorverGallery.IOnItemClickListener() {

					@Override
					public void onItemClick(int position) {
						// Cover mode: the tap moves the tag to this item, shows it large and makes
						// its path the returned cover, with no file-existence check here.
						if (bt_left_top.getVisibility() == View.VISIBLE) {// 如果是左边按钮高亮的话
							myposition = position;
							adapter.notifyDataSetChanged();
							
							String path = photosLists.get(position)
									.getPath();
							
							ImageLoader.getInstance().displayImage(
									path.contains("http://") ? path
											: ImageDownloader.Scheme.FILE.wrap(path),
									iv_big, options);
							cover = path;
							System.out.println(cover+"======"+"封面"+"=======");
						} else {
							// Delete mode: each tap toggles the mark. For example, a first tap
							// sets "true" and adds the path to delPics, and a second tap sets
							// "false" and removes it again.
							if (photosLists.get(position).getFlag()
									.equals("false")) {
								photosLists.get(position).setFlag("true");
								delPics.add(photosLists.get(position).getPath());
							} else {
								photosLists.get(position).setFlag("false");
								delPics.remove(photosLists.get(position)
										.getPath());
							}
							adapter.notifyDataSetChanged();

						}

					}
				});

	}

	/**
	 * Reads photosLists directly, so every change to the list or its flags must be followed by
	 * notifyDataSetChanged.
	 */
	private class MyGalleryAdapter extends BaseAdapter {
		private DisplayImageOptions mOptions;
		{
			// Thumbnails are cached in memory and on disk and downsampled by powers of two to keep
			// the strip light.
			mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		public MyGalleryAdapter() {
		}

		@Override
		public int getCount() {
			return photosLists.size();
		}

		@Override
		public Object getItem(int position) {
			return photosLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(SetcoverActivity.this,
						R.layout.set_cover_gallery_item, null);
				holder = new ViewHolder();
				holder.iv_gallery_photo = (ImageView) convertView
						.findViewById(R.id.iv_gallery_photo);
				holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			} 
			
			// iv_tag means different things per mode: the chosen cover in cover mode, a deletion
			// mark in delete mode. If neither indicator is visible, a recycled view keeps its old
			// tag state.
			if (bt_left_top.getVisibility() == View.VISIBLE) {
				if (myposition == position) {
					holder.iv_tag.setVisibility(View.VISIBLE);
				} else {
					holder.iv_tag.setVisibility(View.GONE);
				}
			} 
			if (bt_right_top.getVisibility() == View.VISIBLE) {
				if (photosLists.get(position).getFlag().equals("true")) {
					holder.iv_tag.setVisibility(View.VISIBLE);
				} else {
					holder.iv_tag.setVisibility(View.GONE);
				}
			}

			if (photosLists.get(position).getPath().contains("http://")) {
				String path = photosLists.get(position)
						.getPath();

				ImageLoader.getInstance().displayImage(path,
						holder.iv_gallery_photo, mOptions);

			} else {
				String path = ImageDownloader.Scheme.FILE.wrap(photosLists
						.get(position).getPath());

				ImageLoader.getInstance().displayImage(path,
						holder.iv_gallery_photo, mOptions);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv_gallery_photo;
			ImageView iv_tag;
		}

	}

	@Override
	public void onBackPressed() {
		// Returns the same result as the back and right views, so the caller gets the updated img
		// and cover whichever way the user leaves.
		setResult(RESULT_OK, new Intent().putExtra("img", img).putExtra(
				"cover", cover));
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult(RESULT_OK, new Intent().putExtra("img", img).putExtra(
					"cover", cover));
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.right:
			setResult(RESULT_OK, new Intent().putExtra("img", img).putExtra(
					"cover", cover));
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

			break;
		case R.id.bt_left:
			// Switching back to cover mode re-derives myposition from cover with the same rules as
			// onCreate.
			if (cover == null || cover.equals("")) {// 如果上一个activity传过来的封面为空，默认为第一张图片为封面
				myposition = 0;
			} else {
				if (new File(cover).exists()) {
					for (int i = 0; i < photosLists.size(); i++) {
						if (cover.equals(photosLists.get(i).getPath())) {
							myposition = i;
						}
					}
				} else {
					myposition = 0;
				}

			}

			// Leaving delete mode drops every mark, so pending deletions do not carry over.
			iv_delete_photo.setVisibility(View.GONE);
			for (int i = 0; i < photosLists.size(); i++) {
				photosLists.get(i).setFlag("false");
			}
			// 选中标记已清除，待删除列表也要一并清空
			delPics.clear();
			adapter.notifyDataSetChanged();

			if (photosLists != null && photosLists.size() > 0) {
				// If cover matches no remaining path, myposition keeps its earlier value, e.g. -1
				// from delete mode. The preview then falls back to index 0, while no gallery item
				// shows the tag.
				String path = photosLists.get(myposition >= 0
						&& myposition < photosLists.size() ? myposition : 0).getPath();

				ImageLoader.getInstance().displayImage(
						path.contains("http://") ? path : ImageDownloader.Scheme.FILE.wrap(path), iv_big,
						options);
			} else {
				iv_big.setImageBitmap(null);
			}

			bt_left_top.setVisibility(View.VISIBLE);
			bt_right_top.setVisibility(View.INVISIBLE);
			bt_left.setTextColor(Color.parseColor("#41A5F0"));
			bt_right.setTextColor(Color.parseColor("#FFFFFF"));
			break;
		case R.id.bt_right:
			// -1 matches no gallery position, so no cover tag is shown while in delete mode.
			myposition = -1;
			iv_delete_photo.setVisibility(View.VISIBLE);

			adapter.notifyDataSetChanged();

			bt_left_top.setVisibility(View.INVISIBLE);
			bt_right_top.setVisibility(View.VISIBLE);
			bt_left.setTextColor(Color.parseColor("#FFFFFF"));
			bt_right.setTextColor(Color.parseColor("#41A5F0"));

			break;
		case R.id.iv_delete_photo:

			if (delPics.size() == 0) {
				Toast.makeText(SetcoverActivity.this, "请选择要删除的图片",
						Toast.LENGTH_SHORT).show();
			} else {

				for (int i = 0; i < delPics.size(); i++) {

					// For each marked path the file is deleted if present, then the media-library
					// row whose DATA column equals that path is removed. For an http path there is
					// no local file, so only the media-library delete runs.
					File f = new File(delPics.get(i));

					if (f.exists()) {
						f.delete();
					}

					// 通过ContentProvider从媒体库中删除该图片的记录
					getContentResolver().delete(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.Media.DATA + "=?",
							new String[] { delPics.get(i) });

				}

				// Marked items are removed through the iterator, since removing from the list
				// while iterating it with a for-each would throw ConcurrentModificationException.
				Iterator<Pic> iterator = photosLists.iterator();
				while (iterator.hasNext()) {
					if (iterator.next().getFlag().equals("true")) {
						iterator.remove();
					}
				}

				// If the cover itself was deleted, the first remaining photo becomes the cover, or
				// "" when none are left. This must run before delPics is cleared.
				if (cover != null && delPics.contains(cover)) {
					cover = photosLists.size() > 0 ? photosLists.get(0).getPath() : "";
				}
				delPics.clear();

				// Rebuilds the comma list without a trailing comma: remaining a and b give "a,b",
				// and none gives "". This local shadows the field, which is written just below.
				String img = "";
				for (int i = 0; i < photosLists.size(); i++) {
					String path = photosLists.get(i).getPath();
					if (i < photosLists.size() - 1) {
						img = img + path + ",";
					} else {
						img = img + path;
					}
				}

				this.img = img;

				System.out.println(img + "=========剩余图片===============");

				// After deletion the preview shows the first remaining photo, not the cover.
				if (photosLists != null && photosLists.size() > 0) {
					String path = photosLists.get(0).getPath();

					ImageLoader.getInstance().displayImage(
							path.contains("http://") ? path : ImageDownloader.Scheme.FILE.wrap(path), iv_big,
							options);
				} else {
					iv_big.setImageBitmap(null);
				}

				adapter.notifyDataSetChanged();
			}

			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's session statistics need onResume and onPause calls paired in each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Replaces this card's stored row: all rows for the date, time and user are deleted, then one
	 * new Card is saved. Its fields are copied from contents.get(0), loaded in onCreate before the
	 * delete, with the current cover and the given img. It needs contents to be non-empty.
	 */
	private void dataSave(String img) {
		// 删除原来的，插入现在编辑的
		DataSupport.deleteAll(Card.class, "cDate=? and cTime=? and uid=?",
				getIntent().getStringExtra("date"), getIntent()
						.getStringExtra("time"), Config.getInstance().getUid(
						this));
		Card card = new Card();
		card.setDate(contents.get(0).getDate());
		card
				.setTime(contents.get(0).getTime());
		card
				.setWeek(contents.get(0).getWeek());
		card.setContent(contents.get(0).getContent());
		card.setWeather(contents.get(0).getWeather());
		card.setMood(contents.get(0).getMood());
		card.setStartPos(contents.get(0).getStartPos());
		card.setEndPos(contents.get(0).getEndPos());
		card
				.setcDate(getIntent().getStringExtra("date"));
		card.setcTime(getIntent().getStringExtra("time"));
		card.setcWeek(contents.get(0).getWeek());
		card.setLabel(contents.get(0).getLabel());
		// The new row's flag is set to 0 whatever the old row held.
		card.setFlag(0);
		card.setUid(Config.getInstance().getUid(this));
		card.setCover(cover);
		card.setImg(img);
		System.out.println(img.split(",").length + "=======长度" + img);
		card.setSection(contents.get(0).getSection());
		card.save();
	}

}
