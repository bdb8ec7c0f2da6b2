/*
 * Lists the current user's earlier feedback and any replies to it. initView binds one shared mList
 * to a FeedBackAdapter once. Each onResume fetches the list from the server using the user's uid,
 * and on a 200 result code replaces the contents of mList in place and notifies the adapter.
 * showEmpty runs after every response or error and shows or hides the empty hint based on the size
 * of mList, so a failed refresh leaves the last list on screen. The new-feedback button opens
 * FeedBackNewActivity, and coming back from it triggers the refresh.
 */
package com.caltadex.fogmap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.feedback.FeedBackListBean;
import com.caltadex.fogmap.global.Config;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 意见反馈首页：列出自己提过的反馈和回复，“我要反馈”打开 FeedBackNewActivity。
 */
public class FeedBackHomeNewActivity extends Base2Activity implements View.OnClickListener {

    private ListView lv_feedback;
    private TextView tv_feedback_empty;
    private FeedBackAdapter adapter;
    /**
     * The adapter holds this same list instance. It is only cleared and refilled, never
     * reassigned, so the adapter always sees the current contents.
     */
    private List<FeedBackListBean.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_home_new);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从新建反馈回来时刷新
        getFeedBackList();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_feedback_new).setOnClickListener(this);
        lv_feedback = (ListView) findViewById(R.id.lv_feedback);
        tv_feedback_empty = (TextView) findViewById(R.id.tv_feedback_empty);
        adapter = new FeedBackAdapter(this, mList);
        lv_feedback.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_feedback_new) {
            startActivity(new Intent(this, FeedBackNewActivity.class));
        }
    }

    private void getFeedBackList() {
        // GET request with uid as a query parameter. Both the success branch and the error branch
        // end by calling showEmpty.
        OkHttpUtils.get().url("http://api.trailmap.example/api/GetFeedBackList")
                .addParams("uid", Config.getUid2(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error leaves mList unchanged, so the empty hint appears only if
                // nothing was loaded earlier.
                showEmpty();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A malformed body, or a null bean, makes fromJson or getResCode throw. The
                    // catch below absorbs this and the list keeps its old contents.
                    FeedBackListBean bean = new Gson().fromJson(response, FeedBackListBean.class);
                    if (bean.getResCode() == 200) {
                        mList.clear();
                        // A 200 response with null data still clears the list, so the empty hint
                        // then appears.
                        if (bean.getData() != null) {
                            mList.addAll(bean.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on every path, including non-200 codes and parse failures.
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        tv_feedback_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 一条反馈：内容、时间，回复过（isReply 为 1）时显示回复。
     */
    private static class FeedBackAdapter extends BaseAdapter {
        /**
         * This is the activity's own mList, so notifyDataSetChanged alone is enough to show
         * changes.
         */
        private List<FeedBackListBean.DataBean> beans;
        private LayoutInflater inflate;

        FeedBackAdapter(Context context, List<FeedBackListBean.DataBean> beans) {
            this.beans = beans;
            this.inflate = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the ListView does not supply layout params for
                // the item root.
                convertView = inflate.inflate(R.layout.item_feedback_home, null);
                holder.tv_feedback_content = (TextView) convertView.findViewById(R.id.tv_feedback_content);
                holder.tv_feedback_time = (TextView) convertView.findViewById(R.id.tv_feedback_time);
                holder.tv_feedback_reply = (TextView) convertView.findViewById(R.id.tv_feedback_reply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FeedBackListBean.DataBean bean = beans.get(position);
            holder.tv_feedback_content.setText(bean.getUserContent());
            holder.tv_feedback_time.setText(bean.getCreated_at());
            // The reply line appears only when isReply is exactly 1 and the reply text is not
            // null. Otherwise it is hidden, which also resets a recycled row that previously
            // showed a reply.
            if (bean.getIsReply() == 1 && bean.getTssjContent() != null) {
                holder.tv_feedback_reply.setVisibility(View.VISIBLE);
                holder.tv_feedback_reply.setText("回复：" + bean.getTssjContent());
            } else {
                holder.tv_feedback_reply.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_feedback_content;
            TextView tv_feedback_time;
            TextView tv_feedback_reply;
        }
    }
}
