/*
 * Shows a grid of continents from the serialized list passed in the visitedAddressList extra,
 * whose last entry carries the visited and unvisited place-name lists. Tapping a cell opens
 * ZhoucontentAct with that entry, and the back button finishes with a right-slide transition.
 */
package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.ZhoucontentAct;
import com.caltadex.fogmap.adapter.NewWorldAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.CountryBean;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.List;

public class ExprorationWorld extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private GridView gridView;
	private View title_view;
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huanyouworld);

		dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		TextView tv_msg = (TextView) (dialog.findViewById(R.id.message));
		tv_msg.setText("正在上传");
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		List<CountryBean> continents = (List<CountryBean>) intent.getSerializableExtra("visitedAddressList");
		// Takes the last entry as the summary; an empty list throws here because get(-1) is
		// called.
		int index = continents.size() - 1;
		CountryBean c = continents.get(index);
		List<String> list = c.getPlaceGone();
		List<String> list1 = c.getPlaceNotGone();
		// 南极洲未归类时，按第 7 个条目是否有去过的地方放入已去或未去列表
		if (!list.contains("南极洲") && !list1.contains("南极洲")) {
			// Needs at least seven entries, or get(6) throws. This runs before loadData so the
			// adapter is built after the placement.
			CountryBean c1 = continents.get(6);
			List<String> list2 = c1.getPlaceGone();
			if (list2.size() == 0) {
				list1.add("南极洲");
			} else {
				list.add("南极洲");
			}
		}
		loadData(continents);
	}

	/**
	 * 加载数据
	 */
	private void loadData(List<CountryBean> continents) {
		title_view = this.findViewById(R.id.setting_title);
		TextView title = (TextView) title_view.findViewById(R.id.title);
		title.setText("环游世界");
		LinearLayout right = (LinearLayout) title_view.findViewById(R.id.right);
		// The right button is hidden. onClick handles only back, so it does nothing if clicked.
		right.setVisibility(View.INVISIBLE);
		right.setOnClickListener(this);
		LinearLayout startBtn = (LinearLayout) title_view.findViewById(R.id.back);
		startBtn.setOnClickListener(this);

		gridView = (GridView) this.findViewById(R.id.huanyouworld_gridview);

		gridView.setOnItemClickListener(this);
		// Reuses an adapter the grid already has; on first creation getAdapter returns null, so a
		// NewWorldAdapter is built from continents.
		NewWorldAdapter newWorldAdapter = (NewWorldAdapter) gridView.getAdapter();
		if (newWorldAdapter == null) {
			newWorldAdapter = new NewWorldAdapter(this, continents);
			gridView.setAdapter(newWorldAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header, so position indexes the adapter's continents directly.
		NewWorldAdapter adapter = (NewWorldAdapter) parent.getAdapter();
		List<CountryBean> adapters = adapter.getContinents();
		CountryBean continent = adapters.get(position);
		Intent intent = new Intent(this, ZhoucontentAct.class);
		intent.putExtra("continent", continent);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The upload dialog is dismissed on return only if it is showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
}
