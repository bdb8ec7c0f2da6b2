/*
 * Builds the entries of a "more" popup grid by pairing each label in a string array with the
 * drawable at the same index, wrapping each pair in a Card and collecting the Cards into a list.
 * morePopWindowNew then hands that list to a MorePopNewAdapter on the given GridView. It routes
 * the adapter's share action to the ShareMap registered through setShareMap.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.MorePopNewAdapter;
import com.caltadex.fogmap.entity.Card;

import java.util.ArrayList;
import java.util.List;

public class PopuUtils {

	/**
	 * These fields are static and shared by every instance, so each build call replaces the list
	 * and arrays left by the previous call.
	 */
	private static PopupWindow popupWindow;
	private static List<Card> listCard;
	private static String text[];
	private static int logos[];
	private ShareMap shareMap;

	public void morePopuwindow(Context context, GridView listvChengshi) {
		listCard = new ArrayList<Card>();
		text = new String[] { "个人信息", "勋章", "探索区域", "排行榜", "城市", "设置" };
		logos = new int[] { R.drawable.more_geren, R.drawable.more_xunzhang,
				R.drawable.more_quyu, R.drawable.more_paihangbang,
				R.drawable.more_chengshi, R.drawable.more_shezhi, };
		// The loop relies on text and logos having equal length, since index i reads both arrays.
		for (int i = 0; i < text.length; i++) {
			Card card = new Card();
			card.setSection(logos[i]);
			card.setDate(text[i]);
			listCard.add(card);
		}
	}
	
	/**
	 * 更多界面的PopupWindow
	 * @param context
	 * @param listvChengshi
	 */
	public void morePopWindowNew(Context context, GridView listvChengshi) {
		listCard = new ArrayList<Card>();
		text = new String[] { "排行榜", "点亮地图", "勋章", "足迹分享" };
		logos = new int[] {R.drawable. fogmap_ranking_icon,
				R.drawable.fogmap_lightmap_icon, R.drawable.fogmap_medal_icon,
				R.drawable.fogmap_zuji_icon, };
		for (int i = 0; i < text.length; i++) {
			Card card = new Card();
			card.setSection(logos[i]);
			card.setDate(text[i]);
			listCard.add(card);
		}
		MorePopNewAdapter adapter = new MorePopNewAdapter(context, listCard);
		 // shareMap is read only when share fires, so setShareMap may come after this call but
		 // must come before any share, or shareMap is still null.
		 adapter.setShareMap(new MorePopNewAdapter.ShareMap() {
			
			@Override
			public void share() {
				shareMap.share();
			}
		});
		listvChengshi.setAdapter(adapter);
	}
	
	public void setShareMap(ShareMap shareMap){
		this.shareMap = shareMap;
	}
	
	public interface ShareMap{
		public void share();
	}
}
