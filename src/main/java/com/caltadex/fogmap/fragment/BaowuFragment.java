/*
 * Lists the Baowu records marked owned (getNum() equal to 1) from the local database in a grid and
 * lets the user share them. onCreateView opens DbMangaer and calls loaddata, which posts the owned
 * ids to the share endpoint and stores the returned URL in shareurl; onViewCreated then fills the
 * grid and switches between the empty state and the share bar. The share bar opens a popup of four
 * share targets, but only once shareurl has arrived, since the request is asynchronous.
 */
package com.caltadex.fogmap.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ShareBaowuPicBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.Baowu;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.ShareSDKUtils;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的宝物
 */

public class BaowuFragment extends Fragment {
	private static final String TAG="BaowuFragment";
	private GridView gridView;
	private RelativeLayout rl_shareallbaowu;
	private TextView baowuNum;
	private RelativeLayout rl_nodata;
	private DbMangaer instance;
	/**
	 * Owned items shown by the grid; Myadapter reads this list directly, so it must be refilled
	 * before notifyDataSetChanged.
	 */
	private List<Baowu>baowus=new ArrayList<>();
	/**
	 * Empty until the share request succeeds; the share click does nothing while it is empty.
	 */
	private String shareurl="";
	private CustomDialog dialog;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.chiyouwubaowu, null);
		gridView = (GridView)inflate.findViewById(R.id.gridview);
		rl_shareallbaowu = (RelativeLayout) inflate.findViewById(R.id.rl_shareall_baowu);
		rl_nodata = (RelativeLayout) inflate.findViewById(R.id.rl_shownodata);
		baowuNum = (TextView) inflate.findViewById(R.id.tv_baowunum);
		//数据库
		instance = DbMangaer.getInstance(getContext());
		// Runs before onViewCreated, so the request is in flight while the grid is built.
		loaddata();
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		//适配器
		Myadapter myadapter = new Myadapter();
		gridView.setAdapter(myadapter);
		List<Baowu> baowuss = instance.queryBaowu();
		//将拥有的宝物显示出来
		if(baowuss!=null){
			// Cleared first so a recreated view does not append duplicates to the list kept by the
			// fragment instance.
			baowus.clear();
			for (Baowu baowu : baowuss) {
				if(baowu.getNum()==1){
					baowus.add(baowu);
				}
			}
			myadapter.notifyDataSetChanged();
		}
		//判断是否显示无数据
		if(baowus==null||baowus.size()==0){
			//无数据状态
			rl_nodata.setVisibility(View.VISIBLE);
			// With no owned items the share bar is hidden, so showSharewindow cannot be reached.
			rl_shareallbaowu.setVisibility(View.GONE);
		}else {
			//有数据状态
			rl_shareallbaowu.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the no-data view's space in the layout, unlike GONE above.
			rl_nodata.setVisibility(View.INVISIBLE);
			baowuNum.setText("您已收集"+ baowus.size() +"件国宝快去晒一晒吧！");
		}

		//晒一晒的点击事件
		rl_shareallbaowu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops sharing before loaddata's response has set the URL, or after that request
				// failed.
				if(StringUtils.isNullOrEmpty(shareurl)){
					return;
				}
				dialog = new CustomDialog(getActivity(), 220, 160, R.layout.dialog, R.style.MyDialogStyle);
				//显示分享弹窗
				showSharewindow(shareurl);
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	private void loaddata() {
		List<Baowu> baowuss = instance.queryBaowu();
		// With no records no request is sent and shareurl stays empty.
		if(baowuss==null|| baowuss.size()==0){
			return;
		}
		//拼接数据
		String ids="";
		for (int i=0;i<baowuss.size();i++) {
			if(baowuss.get(i).getNum()==1){
				int pid = baowuss.get(i).getPid();
				// Rewrites each owned pid before joining: pid 5 stays 5, pid 105 becomes
				// 105-100+15 = 20, pid 202 becomes 202-200+24 = 26, and pid 250 matches no branch
				// and is left out.
				if(pid<=15){
					ids+=pid+",";
				}else if(pid>15&&pid<=109){
					 pid-=100;
					 ids+=(pid+15)+",";
				}else if(pid>24&&pid<=203){
					 pid-=200;
					 ids+=(pid+24)+",";
				}
			}
		}
		//去掉最后一个逗号
		if(ids.length()>1){
			// Example: "3,20,26," becomes "3,20,26"; if nothing was added, ids stays empty and is
			// still sent.
			ids=ids.substring(0,ids.length()-1);
		}
		RequestParams params = new RequestParams();
		params.put("token",Config.getUser(getContext()).getToken());
		params.put("treasure_ids", ids);
		HttpRestClient.post2("https://api.trailapp.example/share/treasure_pic", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.e(TAG,responseString+"");
				try {
					if(StringUtils.isNullOrEmpty(responseString)){
						return;
					}
					// Parsing errors land in the catch below, leaving shareurl unchanged.
					ShareBaowuPicBean shareBaowuPicBean = new Gson().fromJson(responseString, ShareBaowuPicBean.class);
					// Only a result of 1 updates shareurl; any other value leaves the share click
					// inert.
					if(shareBaowuPicBean.getResult()==1){
						ShareBaowuPicBean.DataBean data = shareBaowuPicBean.getData();
						shareurl = data.getShareurl();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e(TAG,throwable.getMessage()+"fail");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.e(TAG,"finash");
			}
		});

	}

	class Myadapter extends BaseAdapter {

		/**
		 * One holder field is reused across rows; getView sets it on every call before use.
		 */
		MyHolder myholder;

		@Override
		public int getCount() {
			return baowus.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row and caches its views in the tag only when no recycled view is
			// offered; recycled rows reuse the cached holder.
			if(convertView==null){
				convertView = View.inflate(getContext(), R.layout.gridview_item_cangbaotu, null);
				myholder = new MyHolder();
				myholder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
				myholder.iv = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(myholder);
			}else{
				myholder = (MyHolder) convertView.getTag();
			}
			Baowu baowu = baowus.get(position);
			if(baowu.getNum()==0){
				myholder.tvname.setText("???");
			}else {
				myholder.tvname.setText(baowu.getName());
				// Images load from the APK assets folder by the relative path returned by getPic.
				Glide.with(parent.getContext()).load("file:///android_asset/"+baowu.getPic()).into(myholder.iv);
			}

			return convertView;
		}
	}
	class MyHolder{
		TextView tvname;
		ImageView iv;
	}
	/**
	 * 弹出分享的窗口
	 */
	private void showSharewindow(final String url) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.share_window, null, false);
		// Created at 100 by 100 and focusable, then resized to full width and content height
		// before showing.
		final PopupWindow window = new PopupWindow(view, 100, 100, true);
		window.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体动画效果
		window.setAnimationStyle(R.style.pop_anim);

		//实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0b00000000);
		//设置弹出窗体的背景
		window.setBackgroundDrawable(dw);
		// A background plus outside-touchable lets a touch outside the popup dismiss it.
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		// Needs a view with id root in the host activity's layout to anchor the popup at the
		// bottom center.
		window.showAtLocation((View) getActivity().findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		LinearLayout ll_friend = (LinearLayout) view.findViewById(R.id.wechat_share);
		LinearLayout ll_pengyouquan = (LinearLayout) view.findViewById(R.id.wechatfriend_share);
		LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.qq_share);
		LinearLayout ll_weibo = (LinearLayout) view.findViewById(R.id.sina_share);
		//分享朋友圈的点击事件
		ll_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each target passes empty title and text strings with the URL, and a
				// SimpleCallBack that closes this popup on any outcome.
				ShareSDKUtils.sharePengyouquan(getContext(), "","",url,new SimpleCallBack(window));
			}
		});
		//分享微信好友
		ll_pengyouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareWeChat(getContext(), "","", url,new SimpleCallBack(window));

			}
		});
		//分享QQ空间
		ll_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareQZone("","",url,new SimpleCallBack(window));

			}
		});
		//分享微博
		ll_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareWeiBo("", "",url,new SimpleCallBack(window));
			}
		});

	}
	/**
	 * Shows a toast for cancel, success or failure and dismisses the popup in all three cases.
	 */
	class SimpleCallBack implements ShareSDKUtils.CallBackListener{
		private PopupWindow window;
		public SimpleCallBack(PopupWindow window){
			this.window=window;
		}
		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
			window.dismiss();
		}

		@Override
		public void onSuccess(Platform platform) {
			window.dismiss();
			Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFail(String message) {
			Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
			window.dismiss();
		}
	}
}
