/*
 * Shows a list of Card items as grid cells and opens a screen when one is tapped. Each cell shows
 * an icon from the card's section resource and a label from its date text. getView builds or
 * reuses a cell, then sets a click listener that passes that label to clickInfo. clickInfo matches
 * the label against fixed strings to choose the activity. The continent and achievement lists are
 * never shown; they are only sent as extras to their screens, and some targets first check the
 * logged-in uid from Config.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltadex.fogmap.AccomplishActivity;
import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.UserInfoActivity;
import com.caltadex.fogmap.activity.ExprorationWorld;
import com.caltadex.fogmap.activity.ProbeCityActivity;
import com.caltadex.fogmap.activity.RankingActivity;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.entity.Card;
import com.caltadex.fogmap.entity.CountryBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.me_setting;

import java.io.Serializable;
import java.util.List;

public class MorePopuAdapter extends BaseAdapter {
	private Context context;
	private List<Card> list;
	private final LayoutInflater layoutInflater;
	/**
	 * Only forwarded to the exploration screen; never read when binding cells.
	 */
	private List<CountryBean> continents;
	private List<AccomplishBean> accomplishBeans;

	public MorePopuAdapter(Context context, List<Card> list,
			List<CountryBean> continents, List<AccomplishBean> accomplishBeans) {
		this.accomplishBeans = accomplishBeans;
		this.list = list;
		this.context = context;
		this.continents = continents;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh cell is inflated once and its child views are cached in the tag, so a recycled
		// cell skips the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.more_gridview_item,
					null);
			viewHolder.iv_more_logo = (ImageView) convertView
					.findViewById(R.id.iv_more_logo);
			viewHolder.tv_more_text = (TextView) convertView
					.findViewById(R.id.tv_more_text);
			viewHolder.ll_click = (LinearLayout) convertView
					.findViewById(R.id.ll_click);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getSection must hold a drawable resource id, since it goes straight to setImageResource.
		viewHolder.iv_more_logo.setImageResource(list.get(position)
				.getSection());
		viewHolder.tv_more_text.setText(list.get(position).getDate());
		// The same text is both the visible label and the key clickInfo matches on, so changing a
		// label's wording changes which screen it opens.
		final String  date =list.get(position).getDate();
		// The listener is set again on every bind, so a recycled cell runs the action for its
		// current position, not the one it showed before.
		viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickInfo(date);
			}
		});

		return convertView;
	}

	// Opens the screen matching the tapped item's label; a uid of "-1" means not logged in
	private void clickInfo(String info) {
		// Labels must match exactly; a label that matches no branch makes the tap do nothing.
		if (info.equals("个人信息")) {
			if (!Config.getInstance().getUid(context).equals("-1")) {
				Intent intent = new Intent(context, UserInfoActivity.class);

				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, HomeActivity.class);
				intent.putExtra("flag", "fogmap");
				context.startActivity(intent);
			}
		} else if (info.equals("勋章")) {
			if (!Config.getInstance().getUid(context).equals("-1")) {
				Intent intent = new Intent(context, AccomplishActivity.class);
				// The cast requires the list passed in to actually be Serializable at runtime,
				// such as an ArrayList; otherwise it throws ClassCastException.
				intent.putExtra("achievement_list", (Serializable) accomplishBeans);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, HomeActivity.class);
				intent.putExtra("flag", "fogmap");
				context.startActivity(intent);
			}
		} else if (info.equals("探索区域")) {
			// Unlike the profile, medal and ranking branches, this one opens without a login
			// check.
			Intent intent = new Intent(context, ExprorationWorld.class);
			intent.putExtra("visitedAddressList",
					(Serializable) continents);
			context.startActivity(intent);

		}  else if (info.equals("排行榜")) {
			if (!Config.getInstance().getUid(context).equals("-1")) {
				Intent intent = new Intent(context, RankingActivity.class);
				context.startActivity(intent);
			} else {
				Toast.makeText(context.getApplicationContext(), "您还未登录，请先登录", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (info.equals("城市")) {
			Intent intent = new Intent(context, ProbeCityActivity.class);
			context.startActivity(intent);
		} else if (info.equals("设置")) {
			Intent intent = new Intent(context, me_setting.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Holds one cell's child views so they can be reused when the cell is recycled.
	 */
	class ViewHolder {
		ImageView iv_more_logo;
		TextView tv_more_text;
		LinearLayout ll_click;
	}

}
