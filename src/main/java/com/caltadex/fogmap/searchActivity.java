/*
 * Searches for users by keyword and shows paged results in a ListView. A search starts from a
 * hardware Enter key or from a search, go, done or next action on the keyboard. Either path
 * empties beans, requests offset 0, and sets count to 50 as the next offset. When the list comes
 * to rest with its last row visible, the scroll listener requests the next page while count is not
 * above total. Each successful response appends InviteBean rows parsed from data.list to the
 * shared beans list, notifies the adapter, and stores the server's total. The input listeners, the
 * scroll listener and the response handler share keywords, count, total and beans.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.adapter.searchAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.InviteBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.CharacterParser;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.PinyinComparator;
import com.caltadex.fogmap.utils.SortModel;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.EditTextView;
import com.caltadex.fogmap.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class searchActivity extends BaseActivity {
	private ListView sortListView;
	private EditTextView mClearEditText;
	private TextView dialog;
	private LinearLayout back;
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private SideBar sideBar;
	private searchAdapter adapter;
	private PinyinComparator pinyinComparator;
	/**
	 * The same list object is passed to searchAdapter, so in-place changes plus
	 * notifyDataSetChanged are what refresh the screen.
	 */
	private List<InviteBean> beans = new ArrayList<InviteBean>();
	private String keywords;
	private String token;
	private String imei;
	private String platform = "android";
	/**
	 * Total result count reported by the latest successful response; it bounds paging in the
	 * scroll listener.
	 */
	private int total = 0;
	/**
	 * Offset of the next page to request. For example, with total 120: 50 is requested (count
	 * becomes 100), then 100 (count becomes 150), and then 150 > 120 stops paging.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		token = Config.getInstance().getToken(searchActivity.this);
		imei = Config.getDeviceId(searchActivity.this);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {// 回车键
			keywords = mClearEditText.getText().toString();

			if (!StringUtils.isNullOrEmpty(keywords)) {
				// Empties the list in place rather than replacing it, so the adapter's reference
				// stays valid.
				beans.removeAll(beans);
				initNetData(token, keywords, 0, imei, platform);
				// Set after the request is only dispatched, because the response comes back
				// asynchronously; it points at the second page.
				count = 50;
			} else {
				// Blank input clears the results without a request.
				beans.removeAll(beans);
				if (adapter != null) {
					adapter.updateListView(beans);
				}
			}
		}

		// Always false, so every key, including Enter, still gets the default handling.
		return false;
	}

	private void initViews() {
		back = (LinearLayout) findViewById(R.id.search_setting_title)
				.findViewById(R.id.search_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		adapter = new searchAdapter(this, beans);
		sortListView.setAdapter(adapter);
		mClearEditText = (EditTextView) findViewById(R.id.filter_edit);

		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any of these four actions counts as submitting the search; the logic mirrors
				// onKeyDown.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					keywords = mClearEditText.getText().toString();
					if (!StringUtils.isNullOrEmpty(keywords)) {
						beans.removeAll(beans);
						initNetData(token, keywords, 0, imei, platform);
						count = 50;
					} else {
						beans.removeAll(beans);
						if (adapter != null) {
							adapter.updateListView(beans);
						}
					}
					// Consumes the action, so the keyboard's own handling for it does not run.
					return true;
				}
				return false;
			}
		});

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// load the next page when the list is scrolled to its end
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// True when the final adapter row is on screen, that is, the user has scrolled
					// to the end.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (count <= total) {
							initNetData(token, keywords, count, imei, platform);
							count += 50;
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initNetData(String token, String keywords, int startnum,
			String imei, String platform) {
		if (dialog != null) {
			final TextView message = (TextView) dialog.findViewById(R.id.message);
			message.setText("正在加载");
		}
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("keywords", keywords);
		// Paging offset: 0 for a fresh search, then 50, 100 and so on, taken from count.
		params.put("startnum", startnum);
		params.put("imei", imei);
		params.put("platform", platform);
		HttpRestClient.post("http://fogapi.example/friend/search", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(searchActivity.this, "加载失败", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						// Parsing is done in a helper inside the handler, so it can reach beans,
						// adapter and total directly.
						request(arg2);
					}

					private void request(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// Here result is read as an int, unlike the string comparison used on
							// the other screens.
							int result = object.getInt("result");
							if (1 == result) {
								JSONObject dataObject = object
										.getJSONObject("data");
								JSONArray array = dataObject.getJSONArray("list");
								if (array != null) {
									for (int j = 0; j < array.length(); j++) {
										JSONObject js = array.getJSONObject(j);
										InviteBean bean = new InviteBean();
										bean.setAvatar(js.getString("avatar"));
										bean.setUserid(js.getString("userid"));
										bean.setName(js.getString("username"));
										bean.setTime(js.getString("dateline"));
										bean.setOrigin(js.getString("origin"));
										int status = Integer.parseInt(js
												.getString("status"));
										bean.setStatus(status);
										// Rows are appended, so each page follows the earlier
										// pages in the list.
										beans.add(bean);
									}
								}
								adapter.notifyDataSetChanged();
								// Read after the adapter is notified, so a missing or non-numeric
								// total still leaves the new rows on screen before the catch shows
								// the failure toast.
								String total_str = dataObject.getString("total");
								total = Integer.parseInt(total_str);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(searchActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

}
