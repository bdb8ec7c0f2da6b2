/*
 * Shows a paged news list with two ways to load more. initdata checks the network and calls
 * initDataRe, which fetches the first page on a background thread and replaces dataLists. It then
 * records pushStarttime and pushLasttime from the first and last rows, and lasttime from the last
 * row. Scrolling to the footer while idle calls initMore, which appends the next page keyed by
 * lasttime, and isLode blocks a second request meanwhile. Pull-to-refresh calls requstPushList
 * only after a first page has set isPush; that request inserts newer rows at the top and animates
 * a count banner in the list header.
 */
package com.caltadex.fogmap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.ExplorAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.home;
import com.caltadex.fogmap.utils.DateUtils;
import com.caltadex.fogmap.utils.FastJsonTools;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.NetTool;
import com.caltadex.fogmap.utils.RefreshView;
import com.caltadex.fogmap.utils.Tool;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ExploringActivity extends BaseActivity implements RefreshView.RefreshListener, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {

	/**
	 * Set to the activity in onCreate so that toasts and animation loading inside the HTTP and
	 * AsyncTask callbacks, where this is the handler, have a context.
	 */
	Context context = null;

	private ExplorAdapter adapter;

	private LinearLayout loadProgressBar;
	private LinearLayout down_view_qf;
	private View next20View;
	private RelativeLayout rl_animation;
	private TextView tv_qf;
	private Button next_20_button;

	private Intent inten;
	private CustomDialog dialog1;

	// 下载出错的时候的背景版
	private TextView check;

	public void onDestroy() {
		super.onDestroy();
	};

	private RefreshView mRefreshView;
	/**
	 * Backing list shared with the adapter. Because of the header view, list position p maps to
	 * dataLists index p - 1.
	 */
	private List<home.NewsData.Lists> dataLists = new ArrayList<home.NewsData.Lists>();
	private ListView listview;
	private home newsInfo;
	private home.NewsData newsData;
	private String pageName;
	/**
	 * Holds the rows of the most recent first-page or next-page response; initMore and initDataRe
	 * both reassign it.
	 */
	private List<home.NewsData.Lists> lists;

	/**
	 * Cursor for the next page, taken from the last row's getLasttime. It is "0" until a page
	 * loads, and onScrollStateChanged starts no request while it is "0" or null.
	 */
	private String lasttime;

	/**
	 * Cursor pair for the push request, taken from the last and first rows of the latest
	 * first-page or push response.
	 */
	private String pushLasttime;

	private String pushStarttime;
	/**
	 * True while a next-page request from onScrollStateChanged is in flight.
	 */
	private boolean isLode = false;

	/**
	 * Becomes true once the first page returned rows. Until then, pulling down only shows a hint
	 * toast.
	 */
	private boolean isPush = false;
	/**
	 * Adapter position of the last visible row, with the header and footer counted.
	 */
	private int mLastItem;
	private String num;

	/**
	 * initk runs before initdata because initdata uses check and frameLayout, which initk looks
	 * up. initRefreshView also runs first, so finishRefresh in the load callbacks has a view to
	 * act on.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explor_activity);
		pageName = this.getClass().getSimpleName();


		context = this;
		lists = new ArrayList<home.NewsData.Lists>();
		initk();
		initRefreshView();
		initdata();

	}

	private String type;
	 private FrameLayout frameLayout;
	/**
	 * Resets the cursor to "0" and reloads the first page when online. Offline, it shows check as
	 * a tap-to-retry panel and hides the content frame. The check click listener calls it again,
	 * so each retry builds a new dialog.
	 */
	private void initdata() {

		try {
			dialog1 = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
			TextView tv_msg = (TextView) (dialog1.findViewById(R.id.message));
			tv_msg.setText("正在加载");
			// 获取数据
			if (NetTool.checkNet(this)) {
				check.setVisibility(View.GONE);
				frameLayout.setVisibility(View.VISIBLE);
				type = "huanqiu";
				 lasttime = "0";
				initDataRe(type, lasttime);
			} else {
				check.setVisibility(View.VISIBLE);
				frameLayout.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网络未连接，请重试", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initk() {
		type = "huanqiu";
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.title_sulan);
		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText("探索发现");
		LinearLayout back = (LinearLayout) layout.findViewById(R.id.back);
		frameLayout =(FrameLayout)findViewById(R.id.frameLayout);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		check = (TextView) this.findViewById(R.id.check);
		listview = (ListView) this.findViewById(R.id.news_sulan);
		listview.setOnScrollListener(this);
		// Inflated without a parent and added as the list header; it holds the banner that
		// requstPushList fills in and animates.
		down_view_qf = (LinearLayout) LayoutInflater.from(ExploringActivity.this).inflate(R.layout.down_view_qf, null);
		rl_animation = (RelativeLayout) down_view_qf.findViewById(R.id.rl_animation);
		tv_qf = (TextView) down_view_qf.findViewById(R.id.tv_qf);

		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					initdata();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Footer holding the load_id progress bar and the next_20 button. It is added as
		// non-selectable and stays hidden until a full first page arrives.
		next20View = LayoutInflater.from(this).inflate(R.layout.general_next_20_layout, null);
		loadProgressBar = (LinearLayout) next20View.findViewById(R.id.load_id);
		next_20_button = (Button) next20View.findViewById(R.id.next_20);
		adapter = new ExplorAdapter(ExploringActivity.this, dataLists);
		// Header and footer are added before setAdapter, which older ListView versions require.
		listview.addHeaderView(down_view_qf);
		listview.addFooterView(next20View,null,false);
		listview.setAdapter(adapter);
		next20View.setVisibility(View.GONE);
		loadProgressBar.setVisibility(View.VISIBLE);
		next_20_button.setVisibility(View.GONE);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// position 减 1 跳过列表头
					if(!dataLists.get(position - 1).getFlag().equals("2")){
									if (dataLists.get(position - 1).getFlag().equals("1")) {
										Log.e("dbg", "zhixingle");
										inten = new Intent(ExploringActivity.this, NewsContentActivity.class);
										inten.putExtra("newsid", dataLists.get(position - 1).getNewsid());
										startActivity(inten);
									} else if (dataLists.get(position - 1).getFlag().equals("4")) {
										inten = new Intent(ExploringActivity.this, NewsContentActivity.class);
										inten.putExtra("newsid", dataLists.get(position - 1).getNewsid());
										startActivity(inten);
									}
								
					}
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

	}

	/*
	 * 
	 * 初始化 刷新控件
	 */

	private void initRefreshView() {
		mRefreshView = (RefreshView) this.findViewById(R.id.news_hot_refresh);
		mRefreshView.setRefreshListener(this);
	}

	/**
	 * 加载新数据
	 * 
	 */
	@Override
	public void onRefresh(RefreshView view) {
		try {
			if (NetTool.checkNet(this)) {
				loadProgressBar.setVisibility(View.GONE);

				if (isPush) {
					requstPushList(pushStarttime, pushLasttime);
				} else {

					Toast.makeText(ExploringActivity.this, "请等待数据加载完后，在下拉", Toast.LENGTH_SHORT).show();
					mRefreshView.finishRefresh();
				}

			} else {
				Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
				mRefreshView.finishRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	/**
	 * Next-page request through HttpRestClient. On success it appends rows and moves lasttime to
	 * the last row's value. An empty page leaves lasttime unchanged, so the next idle scroll at
	 * the bottom asks for the same cursor again. Both callbacks clear isLode.
	 */
	private void initMore(String type, String lasttime) {
		HttpRestClient.get("http://mobile.newsfeed.example/strategy/v3/news/get_newslist?type=" + type + "&lasttime=" + lasttime + "&channel=tssj", null,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Log.e("dbg", responseString + "onFailure");
						check.setVisibility(View.VISIBLE);
						frameLayout.setVisibility(View.GONE);
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						Log.e("dbg", "ssss");
						isLode = false;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.e("dbg", responseString + "onsucsee");
						if (responseString != null && !responseString.equals("")) {
							newsInfo = FastJsonTools.parseObject(responseString, home.class);
							if (newsInfo != null) {
								if (newsInfo.getResult().equals("1")) {
									newsData = newsInfo.getData();
									if (newsData != null) {
										lists = newsData.getLists();
										if (lists != null && lists.size() > 0) {

											for (int i = 0; i < lists.size(); i++) {
												dataLists.add(lists.get(i));
											}
											adapter.notifyDataSetChanged();

											// For example, if the list held 20 rows and this page
											// added 15, the cursor becomes getLasttime of row 35.
											ExploringActivity.this.lasttime = dataLists.get(dataLists.size() - 1).getLasttime();

										}
										// Clearing isLode lets onScrollStateChanged start the next
										// page. Failures and error results clear it as well.
										isLode = false;
										next_20_button.setVisibility(View.GONE);
										loadProgressBar.setVisibility(View.VISIBLE);
									} else {
										Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(context, newsInfo.getError(), Toast.LENGTH_SHORT).show();
								}

							}
						} else {
							check.setVisibility(View.VISIBLE);
							frameLayout.setVisibility(View.GONE);
							Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						}
						isLode = false;
						mRefreshView.finishRefresh();
					}

				});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * The first-page request runs Tool.getNetGet off the main thread. Any exception there becomes
	 * null, which onPostExecute handles like an empty response by showing the error panel.
	 */
	private void initDataRe(final String type, final String lasttime) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {

					String results = Tool.getNetGet("http://mobile.newsfeed.example/strategy/v3/news/get_newslist?type=" + type + "&lasttime=" + lasttime + "&channel=tssj");

					return results;
				} catch (Exception e) {
					return null;
				}

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {

					if (result != null && !result.equals("")) {
						Log.e("dbg", result + "onpost");
						newsInfo = FastJsonTools.parseObject(result, home.class);
						if (newsInfo != null) {
							if (newsInfo.getResult().equals("1")) {
								newsData = newsInfo.getData();
								if (newsData != null) {
									lists = newsData.getLists();
									if (lists != null && lists.size() > 0) {
										pushLasttime = lists.get(lists.size() - 1).getLasttime();
										pushStarttime = lists.get(0).getLasttime();
										// Clearing before adding makes a retry from the check
										// panel replace the list instead of duplicating rows.
										dataLists.clear();
										for (int i = 0; i < lists.size(); i++) {
											dataLists.add(lists.get(i));
										}
										adapter.notifyDataSetChanged();
										ExploringActivity.this.lasttime = dataLists.get(dataLists.size() - 1).getLasttime();
										isPush = true;
									}

									// A page of fewer than 15 rows means there is nothing more to
									// load, so the footer is removed. For example, 10 rows removes
									// it, while 15 rows shows it.
									if (lists.size() < 15) {
										next20View.setVisibility(View.GONE);
										listview.removeFooterView(next20View);
									} else {
										next20View.setVisibility(View.VISIBLE);
									}

								} else {
									Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, newsInfo.getError(), Toast.LENGTH_SHORT).show();
							}

						}
					} else {
						check.setVisibility(View.VISIBLE);
						frameLayout.setVisibility(View.GONE);
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mRefreshView.finishRefresh();
			}
		}.execute();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with firstVisibleItem 3 and 5 rows visible, mLastItem is 7.
		mLastItem = firstVisibleItem + visibleItemCount - 1;

	}

	/**
	 * With the header at position 0 and data rows at 1..size, mLastItem equals size + 1 only when
	 * the footer row is visible; with 20 rows the check fires at 21. Once initDataRe removes the
	 * footer for a short page, no position reaches size + 1, so paging stops.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部（列表头与列表尾之间的最后一项）时加载更多
		if (mLastItem == dataLists.size() + 1) {

			// isLode is set when a page request starts so that repeated idle events cannot start a
			// second load. It stays set until initMore finishes.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLode) {

				boolean b = NetTool.checkNet(ExploringActivity.this);
				if (b) {
					next_20_button.setVisibility(View.GONE);
					loadProgressBar.setVisibility(View.VISIBLE);
					// lasttime is still "0" until the first page succeeds, so no page request
					// starts before then.
					if (lasttime != null && !lasttime.equals("0")) {
						type = "huanqiu";
						isLode = true;
						initMore(type, lasttime);
					}

				} else {
					Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * ss is sent as starttime and as as lasttime, together with the device id from
	 * DateUtils.getDeviceId. On success it inserts rows at the top, updates both push cursors and
	 * sets the banner text. The banner animation runs after any onSuccess, including error results
	 * and empty bodies. onFinish also ends the refresh after either outcome.
	 */
	public void requstPushList(String ss, String as) {
		HttpRestClient.get("http://mobile.newsfeed.example/strategy/v3/news/get_pushlist?imei=" + DateUtils.getDeviceId(context) + "&starttime=" + ss + "&lasttime=" + as
				+ "&channel=tssj", null, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				mRefreshView.finishRefresh();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				Log.e("dbg", responseString + "push");
				if (responseString != null && !responseString.equals("")) {
					newsInfo = FastJsonTools.parseObject(responseString, home.class);
					if (newsInfo != null) {
						if (newsInfo.getResult().equals("1")) {
							newsData = newsInfo.getData();
							if (newsData != null) {
								num = newsData.getNum();
								List<home.NewsData.Lists> lists = newsData.getLists();
								if (lists != null && lists.size() > 0) {

									pushLasttime = lists.get(lists.size() - 1).getLasttime();
									pushStarttime = lists.get(0).getLasttime();

									for (int i = 0; i < lists.size(); i++) {
										// Each item is inserted at index i, so the response order
										// is kept. [a, b, c] becomes a, b, c above the older
										// rows.
										dataLists.add(i, lists.get(i));

									}

									adapter.notifyDataSetChanged();
									// The count comes from the server's num field, not from the
									// number of rows inserted.
									tv_qf.setText("前方传来" + num + "条情报");

								}
							} else {
								Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, newsInfo.getError(), Toast.LENGTH_SHORT).show();
						}

					}
				} else {
					check.setVisibility(View.VISIBLE);
					frameLayout.setVisibility(View.GONE);
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
				mRefreshView.finishRefresh();

				rl_animation.setVisibility(View.VISIBLE);
				Animation an = AnimationUtils.loadAnimation(context, R.anim.tran_item);
				rl_animation.startAnimation(an);
				// The listener is attached after startAnimation and hides the banner again when
				// the animation ends.
				an.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						rl_animation.setVisibility(View.GONE);
					}
				});

			}

			@Override
			public void onFinish() {
				super.onFinish();
				mRefreshView.finishRefresh();
			}

		});

	}
}
