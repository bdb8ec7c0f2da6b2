/*
 * Shows system notices in a list that always has five rows, filling rows from the start of data
 * and leaving the rest unbound. getView inflates a row layout once, caches its three views in a
 * MyHolder kept in the row's tag, and reuses it when the list recycles the row. The row icon
 * depends on the entry's getMyObj, getExec and getCanIOpen values, and the two text views take the
 * subject and time.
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

public class GameSystemNoteAdapter extends BaseAdapter {
	private List<SystemNoteBean.DataBean> data;
	private String uid;

	public GameSystemNoteAdapter(List<SystemNoteBean.DataBean> data, String uid) {
		this.data = data;
		this.uid = uid;
	}

	@Override
	public int getCount() {
		// The list asks for exactly 5 rows whatever data.size() is, so getView must guard
		// positions past the end of data.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call from a new holder or the recycled row's tag, so it only
	 * ever refers to the row being bound.
	 */
	MyHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			 holder = new MyHolder();
			// Passing null as the parent inflates a detached view; the list attaches it after
			// getView returns.
			convertView = View.inflate(parent.getContext(), R.layout.item_game_xitongtongzhi, null);
			holder.tv_msg = convertView.findViewById(R.id.tv_msg);
			holder.tv_paytime = convertView.findViewById(R.id.tv_time);
			holder.iv_type = convertView.findViewById(R.id.iv_type);
			convertView.setTag(holder);
		} else {
			 holder = (MyHolder) convertView.getTag();
		}
		// 始终显示 5 行，数据不足时多出的行保持空白
		if (data.size() >= 5) {
			SystemNoteBean.DataBean bean = data.get(position);
			String canIOpen = bean.getCanIOpen();
			int myObj = bean.getMyObj();
			int exec = bean.getExec();
			// Icon rule: getMyObj of 1 picks game_system_note_laba; otherwise getExec of 0
			// together with getCanIOpen equal to "1" picks game_system_not_mail2, and any other
			// combination picks game_system_not_mail.
			if (myObj == 1) {
				holder.iv_type.setImageResource(R.drawable.game_system_note_laba);
			} else {
				if (exec == 0 && "1".equals(canIOpen)) {
					holder.iv_type.setImageResource(R.drawable.game_system_not_mail2);
				} else {
					holder.iv_type.setImageResource(R.drawable.game_system_not_mail);
				}
			}
			holder.tv_msg.setText(bean.getMySubject());
			holder.tv_paytime.setText(bean.getTime());
		} else {
			// With 3 entries, positions 0 to 2 are bound and positions 3 and 4 skip binding
			// entirely.
			if (position < data.size()) {
				SystemNoteBean.DataBean bean = data.get(position);
				String canIOpen = bean.getCanIOpen();
				int myObj = bean.getMyObj();
				int exec = bean.getExec();
				if (myObj == 1) {
					holder.iv_type.setImageResource(R.drawable.game_system_note_laba);
				} else {
					if (exec == 0 && "1".equals(canIOpen)) {
						holder.iv_type.setImageResource(R.drawable.game_system_not_mail2);
					} else {
						holder.iv_type.setImageResource(R.drawable.game_system_not_mail);
					}
				}
				holder.tv_msg.setText(bean.getMySubject());
				holder.tv_paytime.setText(bean.getTime());
			}
		}
		return convertView;
	}

	class MyHolder {
		TextView tv_msg;
		TextView tv_paytime;
		ImageView iv_type;
	}
}
