/*
 * Shows who liked an article. The article id arrives as the "aid" intent extra, and initZan posts
 * it with the current user's id. On a 200 result code, initZan swaps the returned list into the
 * shared data field and the inner adapter, then updates the like-count label. Each row shows the
 * liker's avatar, name, time and a follow-state icon. Tapping the icon either follows at once or,
 * after a confirm dialog, sends the same follow request; each successful request reruns initZan so
 * icons and count are fetched again, and tapping a row opens that liker's impression page.
 */
package com.caltadex.fogmap.shequ;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.shequ.AllZanBean;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ImpressionZanAtivity extends Base2Activity {
    /**
     * Read directly by getCount and getView, while guanzhuTa reads the adapter's mlist; initZan
     * assigns both together so every row position points into one list.
     */
    private List<AllZanBean.DataBean> data=new ArrayList<>();
    private ImpressZanAdapter  myAdapter;
    private String aid;
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impressionzan);
        //标题栏
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("点赞");
        findViewById(R.id.iv_setting).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv=findViewById(R.id.lv);
        // The adapter starts on the same empty list as data, so no rows show until initZan
        // succeeds.
        myAdapter = new ImpressZanAdapter(this,data);
        lv.setAdapter(myAdapter);
        aid=getIntent().getStringExtra("aid");
        uid= Config.getUser(getApplicationContext()).getUid();
        // Must run after aid is read, since aid is sent as a request parameter.
        initZan();
        //点击跳转用户印象数据首页
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only uid and name are copied into the bean handed to MyImpressActivity as the
                // "commData" extra.
                CommDataBean commData = new CommDataBean();
                commData.setUid(data.get(position).getUid());
                commData.setUName(data.get(position).getName());
                Intent intent = new Intent(ImpressionZanAtivity.this, MyImpressActivity.class);
                intent.putExtra("commData", commData);
                startActivity(intent);
            }
        });
    }

    //请求所有赞列表
    private void initZan() {
        OkHttpUtils.post().url("http://api.example/api/GetArticleAllLike")
                .addParams("aid",aid)
                .addParams("uid", Config.getUid2(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ImpressionZanAtivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            AllZanBean  bean=new Gson().fromJson(response,AllZanBean.class);
                            // Any other result code leaves the current list and label as they
                            // were; a parse failure lands in the catch below and is only printed.
                            if (bean.getResCode()==200){
                                // data and the adapter's list are replaced in the same step so
                                // getCount, getView and guanzhuTa keep indexing one list;
                                // notifyDataSetChanged then redraws the rows.
                                data=bean.getData();
                                myAdapter.setLists(data);
                                myAdapter.notifyDataSetChanged();
                                TextView tv=findViewById(R.id.zan_num);
                                // A null or empty list hides the count label; three likers show
                                // "3人点赞".
                                if (data==null||data.size()==0){
                                    tv.setVisibility(View.GONE);
                                }else {
                                    tv.setVisibility(View.VISIBLE);
                                    tv.setText(data.size()+"人点赞");
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Binds rows from the activity's data field and sends follow requests for a tapped row by
     * position through mlist.
     */
    class ImpressZanAdapter extends BaseAdapter {
        private Context context;
        private List<AllZanBean.DataBean>mlist;
        private ImpressZanAdapter(Context context,List<AllZanBean.DataBean> mlist) {
            this.context = context;
            this.mlist=mlist;
        }
        private void setLists( List<AllZanBean.DataBean> list){
            mlist=list;
        }
            @Override
        public int getCount() {
            return data == null ? 0 : data.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
                MyHolder holder;
            // Rows are inflated only when no recycled view is given; the holder stored as the tag
            // saves the four view lookups on reuse.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_impression_zan, null);
                holder = new MyHolder();
                holder.iv_avator = convertView.findViewById(R.id.iv_avator);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.iv_status = convertView.findViewById(R.id.iv_status);
                convertView.setTag(holder);
            }else
            {// 复用
                holder = (MyHolder) convertView.getTag();
            }

            final AllZanBean.DataBean dataBean=data.get(position);
                // The avatar path from the server is appended to the API host, and the image is
                // not cached on disk.
                Glide.with(getApplicationContext())
                        .load("http://api.example"+dataBean.getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iv_avator);
                holder.tv_name.setText(dataBean.getName());
                holder.tv_time.setText(dataBean.getDateTime());
                final int relation=dataBean.getRelation();
                // Visibility is reset first because a recycled row may have had its icon hidden by
                // an earlier unknown relation value.
                holder.iv_status.setVisibility(View.VISIBLE);
                // Relation 0 or 2 shows the follow icon, 1 and 3 show two other icons, and any
                // other value hides the icon.
                if (relation==0||relation==2){
                    holder.iv_status.setImageResource(R.drawable.impress_guanzhu21);
                }else if (relation==1){
                    holder.iv_status.setImageResource(R.drawable.impress_guanzhu22);
                }else if (relation==3){
                    holder.iv_status.setImageResource(R.drawable.impress_guanzhu23);
                }else {
                    holder.iv_status.setVisibility(View.GONE);
                }
                // The listener captures this row's relation and position at bind time; 0 or 2
                // follows at once, any other value asks for confirmation first.
                holder.iv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (relation==0||relation==2){//加关注
                            guanzhuTa(position);
                        }else {
                            showGuanzhuDialog(position);  //取消关注   dialog提示
                        }
                    }
                });
                return convertView;
            }
        //取消关注
        private void showGuanzhuDialog( final int pos) {
            // context is the activity passed in onCreate and must be a FragmentActivity for this
            // cast.
            new MessageDialog.Builder(((FragmentActivity)context))
                    .setTitle("提示")
                    .setMessage("确定不再关注TA?")
                    // 确定按钮文本
                    .setConfirm("是")
                    .setCancel("否")
                    //设置确定按钮颜色
                    .setConfirmColor()
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Confirming sends the same request as a direct follow; cancelling
                            // does nothing.
                            guanzhuTa(pos);
                        }
                        @Override
                        public void onCancel(Dialog dialog) {
                        }
                    })
                    .show();
        }

        //关注他
        private void guanzhuTa(int position) {
            // One endpoint serves both following and unfollowing: uid is the current user and tid
            // is the liker's uid taken from mlist at the tapped position.
            OkHttpUtils.post().url("http://api.example/api/FollowerAndUnfollower")
                    .addParams("uid", Config.getUid2(ImpressionZanAtivity.this))
                    .addParams("tid", mlist.get(position).getUid()+"")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(ImpressionZanAtivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                           BaseResponseParams param= new Gson().fromJson(response,BaseResponseParams.class);
                            // On success the whole list is fetched again rather than patched, so
                            // the new relation icon comes from the server.
                            if (param.getResCode()==200){
                                initZan();
                            }
                        }
                    });
        }
    }

    /**
     * Keeps a row's four views after the first inflate, stored as that row's tag.
     */
    class MyHolder{
        ImageView iv_avator;
        TextView tv_name;
        TextView tv_time;
        ImageView iv_status;
    }



}
