/*
 * Adapter for the full list of system notices, with one row per entry, so getCount follows the
 * size of the given list. getView inflates item_game_system_more once per new row, keeps its views
 * in a MyHolder stored in the row's tag, and on recycling only rebinds the icon, subject and time.
 */
package com.caltadex.fogmap.adapter.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.SystemNoteBean;

import java.util.List;

/**
 * 系统公告界面的更多的适配器
 */
public class GameSystemNoteMoreAdapter extends BaseAdapter {

	List<SystemNoteBean.DataBean> list;
	public GameSystemNoteMoreAdapter(List<SystemNoteBean.DataBean> list) {
		this.list = list;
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
		MyHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_game_system_more, null);
			holder = new MyHolder();
			holder.msg = convertView.findViewById(R.id.tv_msg);
			holder.time = convertView.findViewById(R.id.tv_time);
			holder.iv_laba = convertView.findViewById(R.id.iv_laba);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// Every position here is below list.size(), so no bound check is needed.
		SystemNoteBean.DataBean bean = list.get(position);
		int myObj = bean.getMyObj();
		// Same icon rule as the five-row adapter, but set as the view's background rather than its
		// image.
		if (myObj == 1) {
			holder.iv_laba.setBackgroundResource(R.drawable.game_system_note_laba);
		} else {
			int exec = bean.getExec();
			String canIOpen = bean.getCanIOpen();
			// Both conditions must hold for game_system_not_mail2; for example canIOpen "1" with
			// exec 1 falls to game_system_not_mail.
			if("1".equals(canIOpen)&&exec==0) {
				holder.iv_laba.setBackgroundResource(R.drawable.game_system_not_mail2);
			}else {
				holder.iv_laba.setBackgroundResource(R.drawable.game_system_not_mail);
			}
		}
		holder.msg.setText(bean.getMySubject());
		holder.time.setText(bean.getTime());
		return convertView;
	}

	class MyHolder {
		TextView msg;
		TextView time;
		ImageView iv_laba;
	}

}
