/*
 * Binds a list of community posts to RecyclerView rows, filling each row with the author's avatar
 * and name, the text, the time, a pin badge, tags, a media grid, up to five recent comments and up
 * to six liker avatars. onBindViewHolder does all the filling and wires the click handlers. Those
 * handlers either start other activities with the post's aid or user data, or send form POSTs
 * through OkHttpUtils to like or report a post. The like state lives in the like view's tag as "0"
 * or "1", and the count and icon change on screen before the request is sent. The nested
 * PicAdapter fills the media grid, and the single context field serves inflation, Glide, activity
 * launches and the report dialog.
 */
package com.caltadex.fogmap.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.PreviewActivity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.shequ.ImpressionCommentActivity;
import com.caltadex.fogmap.shequ.ImpressionZanAtivity;
import com.caltadex.fogmap.shequ.MyImpressActivity;
import com.caltadex.fogmap.shequ.VideoViewPlayActivity;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ImpressionAdapter extends BaseRecyclerAdapter<ImpressionAdapter.MyHolder> {
    /**
     * Posts being shown. It is read both at bind time and later inside click handlers by position,
     * and it is replaced only through setLists.
     */
    private List<CommDataBean> commData ;
    private Context context ;
    private MyHolder myHolder;
    /**
     * Prefix joined to every relative avatar, picture and video path before it is loaded or passed
     * on.
     */
    private String picHttp;
    private String gname;
    /**
     * Chooses the row style in onBindViewHolder: 1 and 2 pick a background and divider colour, and
     * any other value leaves the layout's current background.
     */
    private int from ;

    /**
     * Caches every child view of one post row so that binding does no repeated findViewById
     * lookups. The five llcommon/tv_name pairs and the six zan images are fixed slots, which caps
     * the comments and liker avatars a row can show.
     */
    public static class MyHolder extends RecyclerView.ViewHolder{
        private final ImageView iv_avator;
        private final GridView gv;
        private final TextView tv_name;
        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_tag;
        private final TextView tv_zan;
        private final ImageView iv_zan;
        private final View v_zan;
        private final TextView tv_msgopen;
        private final TextView tv_commont_num;
        private final LinearLayout llcommon1;
        private final LinearLayout llcommon2;
        private final LinearLayout llcommon3;
        private final LinearLayout llcommon4;
        private final LinearLayout llcommon5;
        private final ImageView zan1;
        private final ImageView zan2;
        private final ImageView zan3;
        private final ImageView zan4;
        private final ImageView zan5;
        private final ImageView zan6;
        private final TextView tv_name1;
        private final TextView tv_name2;
        private final TextView tv_name3;
        private final TextView tv_name4;
        private final TextView tv_name5;
        private final LinearLayout iv_morezan;
        private final ImageView jubao;
        private final ImageView comment_img;
        private final ImageView zhiding_type;
        private LinearLayout shequ_layout;
        private View impress_line;

        /**
         * All lookups use ids from R.layout.recycle_impression, the layout that both
         * onCreateViewHolder overloads inflate.
         */
        MyHolder(View view){
            super(view);

            shequ_layout = (LinearLayout) view.findViewById(R.id.shequ_layout);
            impress_line = view.findViewById(R.id.impress_line);
            iv_avator = (ImageView) view.findViewById(R.id.iv_avator);
            gv = (GridView) view.findViewById(R.id.gv);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
            v_zan = view.findViewById(R.id.v_zan);
            tv_msgopen = (TextView) view.findViewById(R.id.tv_msg_open);
            tv_commont_num=(TextView) view.findViewById(R.id.tv_comment_num);
            llcommon1 = (LinearLayout) view.findViewById(R.id.ll_common_1);
            llcommon2 = (LinearLayout) view.findViewById(R.id.ll_common_2);
            llcommon3 = (LinearLayout) view.findViewById(R.id.ll_common_3);
            llcommon4 = (LinearLayout) view.findViewById(R.id.ll_common_4);
            llcommon5 = (LinearLayout) view.findViewById(R.id.ll_common_5);
            zan1 = (ImageView)view.findViewById(R.id.iv_zan1);
            zan2 = (ImageView) view.findViewById(R.id.iv_zan2);
            zan3 = (ImageView) view.findViewById(R.id.iv_zan3);
            zan4 = (ImageView) view.findViewById(R.id.iv_zan4);
            zan5 = (ImageView) view.findViewById(R.id.iv_zan5);
            zan6 = (ImageView) view.findViewById(R.id.iv_zan6);
            tv_name1 = (TextView) view.findViewById(R.id.tv_name_msg);
            tv_name2 = (TextView) view.findViewById(R.id.tv_name_msg2);
            tv_name3 = (TextView) view.findViewById(R.id.tv_name_msg3);
            tv_name4 = (TextView) view.findViewById(R.id.tv_name_msg4);
            tv_name5 = (TextView) view.findViewById(R.id.tv_name_msg5);
            iv_morezan = (LinearLayout)view.findViewById(R.id.iv_morezan);
            jubao = (ImageView) view.findViewById(R.id.jubao);
            comment_img = (ImageView) view.findViewById(R.id.comment_img);
            zhiding_type = (ImageView) view.findViewById(R.id.zhiding_type);
        }
    }

    public ImpressionAdapter(List<CommDataBean> commData, String picHttp, String gname, Context context, int from){
        this.commData =commData;
        this.context = context;
        this.picHttp = picHttp;
        this.gname = gname ;
        this.from = from;
    }

    /**
     * Swaps in the given list reference rather than a copy and redraws every row. Passing null is
     * allowed, and getAdapterItemCount then reports 0.
     */
    public void setLists(List<CommDataBean> commData){
        this. commData= commData;
        notifyDataSetChanged();
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null root, so the row's layout params come from RecyclerView's defaults
        // instead of the parent.
        View view = View.inflate(context, R.layout.recycle_impression, null);
        // Keeps the holder it just made, because getViewHolder hands back this same instance.
        myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public MyHolder getViewHolder(View view) {
        // Ignores the view argument and returns whichever holder the two-argument
        // onCreateViewHolder created last, or null if it has not run yet.
        return myHolder;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean arg2) {
        // Unlike the two-argument overload, this one does not store the new holder in myHolder.
        View view = View.inflate(context, R.layout.recycle_impression, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position, boolean arg2) {
        // Holders are recycled, so every branch below either sets or clears each view. Otherwise
        // data from an earlier post would stay visible.
        final CommDataBean commDataBean = commData.get(position);
        //头像
        final String uAvatar = commDataBean.getUAvatar();
        // With no avatar path, the pending Glide load is cancelled and the drawable removed, so a
        // recycled row cannot show the previous author's face.
        if (!TextUtils.isEmpty(uAvatar)){
            Glide.with(context).load(picHttp+uAvatar).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avator);
        }else {
            Glide.with(context).clear(holder.iv_avator);
            holder.iv_avator.setImageDrawable(null);
        }

        //昵称
        commDataBean.getUid();
        final String uName = commDataBean.getUName();
        holder.tv_name.setText(""+uName);

        //内容
        String content = commDataBean.getContent();
        holder.tv_content.setText(""+content);
        //时间
        String dateTime = commDataBean.getDateTime();
        holder.tv_time.setText(dateTime);
        //置顶类型
        int specialType = commDataBean.getSpecialType();
        // Picks a badge drawable for the values 1, 2 and 3 and clears it for any other value.
        if(specialType == 1){
            holder.zhiding_type.setImageResource(R.drawable.zhiding_pic);
        }else if(specialType == 2){
            holder.zhiding_type.setImageResource(R.drawable.suoyouzhe_pic);
        }else if(specialType == 3){
            holder.zhiding_type.setImageResource(R.drawable.jinghua_pic);
        }else {
            holder.zhiding_type.setImageDrawable(null);
        }
        //标签
        List<CommDataBean.TAG> labels = commDataBean.getLabels();
        StringBuilder sb = new StringBuilder();
        // Each label becomes "#" plus its text plus four spaces. For labels "a" and "b" the tag
        // line reads "#a    #b    ", and with no labels it is empty.
        if(labels.size()>0){
            for (CommDataBean.TAG tag:
                    labels) {
                String labelContent = tag.getLabelContent();
                sb.append("#");
                sb.append(labelContent);
                sb.append("    ");
            }
        }
        holder.tv_tag.setText(sb.toString());
        //图片
        ArrayList<String> paths = new ArrayList<>();
        String picOrVideo1 = commDataBean.getPicOrVideo1();
        String picOrVideo2 = commDataBean.getPicOrVideo2();
        String picOrVideo3 = commDataBean.getPicOrVideo3();
        String picOrVideo4 = commDataBean.getPicOrVideo4();
        String picOrVideo5 = commDataBean.getPicOrVideo5();
        String picOrVideo6 = commDataBean.getPicOrVideo6();
        String picOrVideo7 = commDataBean.getPicOrVideo7();
        String picOrVideo8 = commDataBean.getPicOrVideo8();
        String picOrVideo9 = commDataBean.getPicOrVideo9();
        // Keeps only non-empty slots, in slot order. If slots 1, 4 and 7 are set, the grid gets
        // three entries with slot 1 first, and PicAdapter treats that first entry specially.
        if (!TextUtils.isEmpty(picOrVideo1)){
            paths.add(picOrVideo1);

        }
        if (!TextUtils.isEmpty(picOrVideo2)){
            paths.add(picOrVideo2);

        }
        if (!TextUtils.isEmpty(picOrVideo3)){
            paths.add(picOrVideo3);

        }
        if (!TextUtils.isEmpty(picOrVideo4)){
            paths.add(picOrVideo4);

        }
        if (!TextUtils.isEmpty(picOrVideo5)){
            paths.add(picOrVideo5);

        }
        if (!TextUtils.isEmpty(picOrVideo6)){
            paths.add(picOrVideo6);

        }
        if (!TextUtils.isEmpty(picOrVideo7)){
            paths.add(picOrVideo7);

        }
        if (!TextUtils.isEmpty(picOrVideo8)){
            paths.add(picOrVideo8);

        }
        if (!TextUtils.isEmpty(picOrVideo9)){
            paths.add(picOrVideo9);

        }
        // A new grid adapter is made on every bind, so the grid always matches the current post's
        // paths.
        PicAdapter adapter = new PicAdapter(paths,picHttp,context);
        holder.gv.setAdapter(adapter);
        //评论

        final CommDataBean.CommentsBean comments = commDataBean.getComments();
        // The count shown comes from the server's total, not from the size of the recent-comment
        // list.
        int total2 = comments.getTotal();
        holder.tv_commont_num.setText(""+total2);
        // Hides all five comment rows first, so a post with fewer recent comments does not show
        // rows left over from a recycled holder.
        holder.llcommon1.setVisibility(View.GONE);
        holder.llcommon2.setVisibility(View.GONE);
        holder.llcommon3.setVisibility(View.GONE);
        holder.llcommon4.setVisibility(View.GONE);
        holder.llcommon5.setVisibility(View.GONE);
        List<CommDataBean.CommentsBean.TheLastBean> theLast2 = comments.getTheLast();
        if(theLast2 != null && theLast2.size()>0){
            // Index j fills slot j + 1. Entries at index 5 or above match no branch and are not
            // shown.
            for (int j = 0; j < theLast2.size(); j++) {
                if(j==0){
                    CommDataBean.CommentsBean.TheLastBean theLastBean = theLast2.get(0);
                    holder.llcommon1.setVisibility(View.VISIBLE);
                    SpannableString s = null;
                    // When the target name should not be shown, "" is passed so settext takes its
                    // plain "name : comment" form.
                    if(theLastBean.getIsShowTargetName() == 0){
                        s = settext(theLastBean.getUidName(),"",theLastBean.getComment());
                    }else {
                        s = settext(theLastBean.getUidName(),theLastBean.getTidName(),theLastBean.getComment());
                    }
                    holder.tv_name1.setText(s);
                }else if(j==1){
                    CommDataBean.CommentsBean.TheLastBean theLastBean = theLast2.get(1);
                    holder.llcommon2.setVisibility(View.VISIBLE);
                    SpannableString s = null;
                    if(theLastBean.getIsShowTargetName() == 0){
                        s = settext(theLastBean.getUidName(),"",theLastBean.getComment());
                    }else {
                        s = settext(theLastBean.getUidName(),theLastBean.getTidName(),theLastBean.getComment());
                    }
                    holder.tv_name2.setText(s);
                }else if(j==2){
                    CommDataBean.CommentsBean.TheLastBean theLastBean = theLast2.get(2);
                    holder.llcommon3.setVisibility(View.VISIBLE);
                    SpannableString s = null;
                    if(theLastBean.getIsShowTargetName() == 0){
                        s = settext(theLastBean.getUidName(),"",theLastBean.getComment());
                    }else {
                        s = settext(theLastBean.getUidName(),theLastBean.getTidName(),theLastBean.getComment());
                    }
                    holder.tv_name3.setText(s);
                }else if(j == 3){
                    CommDataBean.CommentsBean.TheLastBean theLastBean = theLast2.get(3);
                    holder.llcommon4.setVisibility(View.VISIBLE);
                    SpannableString s = null;
                    if(theLastBean.getIsShowTargetName() == 0){
                        s = settext(theLastBean.getUidName(),"",theLastBean.getComment());
                    }else {
                        s = settext(theLastBean.getUidName(),theLastBean.getTidName(),theLastBean.getComment());
                    }
                    holder.tv_name4.setText(s);
                }else if(j == 4){
                    CommDataBean.CommentsBean.TheLastBean theLastBean = theLast2.get(4);
                    holder.llcommon5.setVisibility(View.VISIBLE);
                    SpannableString s = null;
                    if(theLastBean.getIsShowTargetName() == 0){
                        s = settext(theLastBean.getUidName(),"",theLastBean.getComment());
                    }else {
                        s = settext(theLastBean.getUidName(),theLastBean.getTidName(),theLastBean.getComment());
                    }
                    holder.tv_name5.setText(s);
                }
            }
        }
        // The two styles differ in the background drawable and the divider colour.
        if(from == 1){
            holder.shequ_layout.setBackgroundResource(R.drawable.rect_shequ_item);
            holder.impress_line.setBackgroundColor(Color.parseColor("#c3b37a"));
        }else if(from == 2){
            holder.shequ_layout.setBackgroundResource(R.drawable.rect_shequ_item2);
            holder.impress_line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
        final CommDataBean.LikesBean likes = commDataBean.getLikes();
        //点赞
        holder.zan1.setVisibility(View.GONE);
        holder.zan2.setVisibility(View.GONE);
        holder.zan3.setVisibility(View.GONE);
        holder.zan4.setVisibility(View.GONE);
        holder.zan5.setVisibility(View.GONE);
        holder.zan6.setVisibility(View.GONE);

        // A null likes object or a total of 0 both fall to the else branch, which shows "0", the
        // unliked icon and tag "0".
        if(likes !=null && likes.getTotal()!=0){
            List<CommDataBean.TheLastBean> theLast1 = likes.getTheLast();
            // Index j fills zan slot j + 1, so at most six liker avatars appear even when the list
            // is longer.
            for (int j = 0; j < theLast1.size(); j++) {

                if(j==0){
                    holder.zan1.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp+theLast1.get(j).getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan1);
                }else if(j == 1){
                    holder.zan2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp+theLast1.get(j).getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan2);
                }else if(j== 2){
                    holder.zan3.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp+theLast1.get(j).getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan3);
                }else if(j==3){
                    holder.zan4.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp+theLast1.get(j).getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan4);
                }else if(j == 4){
                    holder.zan5.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp+theLast1.get(j).getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan5);
                }else if(j==5){
                    holder.zan6.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp+theLast1.get(j).getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan6);
                }
            }
            holder.tv_zan.setText(""+likes.getTotal());
            // Whether the current user has liked is judged only from the likers in the returned
            // list, not from the total.
            if(isZan(likes.getTheLast())){
                holder.iv_zan.setImageResource(R.drawable.sina_zan2);
                holder.v_zan.setTag("1");
            }else {
                holder.iv_zan.setImageResource(R.drawable.sina_zan1);
                holder.v_zan.setTag("0");
            }

        }else {
            holder.v_zan.setTag("0");
            holder.tv_zan.setText("0");
            holder.iv_zan.setImageResource(R.drawable.sina_zan1);
        }

        // The tag set just above decides the direction of each tap.
        holder.v_zan.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Reads the shown count back from tv_zan, changes it by one, then flips the icon
                // and tag. This relies on tv_zan always holding a plain integer string, as every
                // bind path above sets it.
                String tag = (String)holder.v_zan.getTag();
                if(tag.equals("0")){
                    holder.tv_zan.setText(""+(Integer.parseInt(holder.tv_zan.getText().toString().trim())+1));
                    holder.iv_zan.setImageResource(R.drawable.sina_zan2);
                    holder.v_zan.setTag("1");
                    // The same request is sent for both like and unlike, and the screen is updated
                    // before any reply. Its result is only logged, so a failure leaves the changed
                    // count on screen.
                    dianZan(commDataBean.getAid(),commDataBean.getUid());
                }else if(tag.equals("1")){//取消点赞
                    holder.tv_zan.setText(""+(Integer.parseInt(holder.tv_zan.getText().toString().trim())-1));
                    holder.iv_zan.setImageResource(R.drawable.sina_zan1);
                    holder.v_zan.setTag("0");
                    dianZan(commDataBean.getAid(),commDataBean.getUid());
                }
            }

        });

        //更多点赞
        holder.iv_morezan.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImpressionZanAtivity.class);
                // Looks the post up in the adapter's list at tap time, using the position captured
                // when the row was bound.
                intent.putExtra("aid",commData.get(position).getAid());
                context.startActivity(intent);

            }

        });
        //举报
        holder.jubao.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Sends the post's aid and its author's uid, which the request later sends as tid.
                showJubaoDialog(commDataBean.getAid(),commDataBean.getUid());
            }

        });
        //头像
        holder.iv_avator.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The avatar and the name both open the same author page.
                goMyImpressActivity(position);
            }
        });
        //昵称
        holder.tv_name.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                goMyImpressActivity(position);
            }
        });
        //进入印象评论详情页
        holder.shequ_layout.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
               // Tapping anywhere on the row's container opens the post detail for its aid.
               goDetail(commDataBean.getAid());
            }

        });
        //当手指抬起的时候执行父View的点击事件.
        holder.gv.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                // On ACTION_UP the grid fires the container's click, which opens the detail page.
                // Returning false leaves the event to the grid's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    holder.shequ_layout.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so the adapter shows no rows.
        if(commData == null){
            return 0;
        }
        return commData.size();
    }

    //跳转到我的印象页面
    private void goMyImpressActivity(int position){
        Intent intent = new Intent(context, MyImpressActivity.class);
        // Passes the whole post bean through putExtra, so CommDataBean must be Serializable or
        // Parcelable.
        intent.putExtra("commData",commData.get(position));
        context.startActivity(intent);
    }
    /**
     * Fills the post's media grid from the relative paths collected in onBindViewHolder. Each cell
     * loads through Glide with picHttp prefixed and opens either the video player or the image
     * pager when tapped.
     */
    public static class PicAdapter extends BaseAdapter{
        private ArrayList<String> paths;
        private Context context;
        private String picHttp;
        PicAdapter(ArrayList<String> paths,String picHttp,Context context){
            this.paths = paths;
            this.picHttp = picHttp;
            this.context = context;
        }
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null because cells read paths directly and nothing calls getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated every time, and convertView is not reused.
            View view = View.inflate(context,R.layout.rect_pic, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            String s = paths.get(position);
            String url ;
            // Only the first cell turns "origin" into "thum" and ".mp4" into ".jpg". A first path
            // of "v/origin/a.mp4" therefore loads picHttp + "v/thum/a.jpg" as a still, while later
            // cells load their paths unchanged.
            if(position == 0) {
                url = picHttp + s.replace("origin","thum").replace(".mp4",".jpg");
            }else {
                url = picHttp + s;
            }
            view.setOnClickListener(new android.view.View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Rebuilds the full-URL list on each tap so the pager receives every cell's
                    // URL, with the tapped position as its start.
                    List<String> imageList = new ArrayList<>();
                    int len = paths.size();
                    for (int i = 0; i <len ; i++) {
                        imageList.add(picHttp+paths.get(i));
                    }
                    // indexOf(...) > 0 is true only when ".mp4" appears after the first character,
                    // which counts as a video. Before playing, "thum" is turned back into
                    // "origin".
                    if(imageList.get(position).indexOf(".mp4")>0){
                        String replace = imageList.get(position).replace("thum", "origin");
                        Intent intent = new Intent(context, VideoViewPlayActivity.class);
                        intent.putExtra("path",replace);
                        context.startActivity(intent);
                    }else {
                        PreviewActivity.startImagePagerActivity(PicAdapter.this.context, imageList,position);
                    }
                }

            });
            Glide.with(context).load(url).into(iv);
            return view;
        }

    }

    /**
     * Builds a coloured comment line. A null torname returns empty text, an empty torname gives
     * "uname : comment", and anything else gives "uname 回复 torname : comment".
     */
    private SpannableString settext(String uname,String torname,String comment){
        if (torname==null)
            return new SpannableString("");
        SpannableString spanComment = null;
        // Worked example with uname "Ann" and torname "Bob" on "Ann 回复 Bob : hi". The span [0,3)
        // colours "Ann". The span [3,7) covers " 回复 ", which is four characters. The span [7,12)
        // covers "Bob :", since 3 + 6 + 3 = 12.
        if(torname.length()>0){//有回复人
            spanComment = new SpannableString(uname+" 回复 "+torname+" : "+comment);
            spanComment.setSpan(new ForegroundColorSpan(Color.parseColor("#546b8e")), 0,
                    uname.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanComment.setSpan(new ForegroundColorSpan(Color.parseColor("#353437")),
                    uname.length(),
                    uname.length()+4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanComment.setSpan(new ForegroundColorSpan(Color.parseColor("#546b8e")),
                    uname.length()+4,
                    uname.length()+6+torname.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{//只是评论，没有回复人
            // For "Ann : hi", uname.length() + 2 = 5, so the first colour covers "Ann :".
            spanComment = new SpannableString(uname+" : "+comment);
            spanComment.setSpan(new ForegroundColorSpan(Color.parseColor("#546b8e")), 0,
                    uname.length()+2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanComment;
    }


    /**
     * The detail screen gets only the post's aid and must load the rest itself.
     */
    private void goDetail(String aid){
        Intent intent = new Intent(context, ImpressionCommentActivity.class);
        intent.putExtra("aid",aid);
        context.startActivity(intent);
    }

    /**
     * 举报确认对话框
     */
    private void showJubaoDialog(final String aid,final int tid) {
        // Casts context to FragmentActivity, so the adapter must be built with a FragmentActivity
        // context or tapping report throws ClassCastException.
        new MessageDialog.Builder((FragmentActivity)context)
                .setTitle("提示")
                .setMessage("是否举报该条内容?")
                .setConfirm("举报")
                .setCancel("关闭")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Nothing is sent unless the user confirms, and cancel does nothing.
                        jubaoImpress(aid,tid);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .show();
    }
    private void jubaoImpress(String aid,int tid){
        // Posts the post's aid, the current user's id from Config, the author's uid as tid and
        // type "1".
        OkHttpUtils.post()
                .url("http://api.example/api/Rubbish")
                .addParams("aid",aid)
                .addParams("uid", Config.getUid2(context))
                .addParams("tid",tid+"")
                .addParams("type","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.creatToast(context,"举报失败").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Shows a success toast only when resCode is 200. Any other code gives no
                        // feedback, while a network error shows the failure toast.
                        BaseResponseParams baseResponseParams = new Gson().fromJson(response, BaseResponseParams.class);
                        if(baseResponseParams.getResCode() == 200){
                            ToastUtil.creatToast(context,"举报成功").show();
                        }
                    }
                });
    }

    /**
     * Compares each liker's numeric uid, turned into a string, with the current user's uid. It
     * returns true on the first match and false for an empty list.
     */
    private boolean isZan(List<CommDataBean.TheLastBean> theLast2) {
        for (int j = 0; j < theLast2.size(); j++) {
            CommDataBean.TheLastBean bean = theLast2.get(j);
            int uid = bean.getUid();
            String u = Config.getUser(context.getApplicationContext()).getUid();
            if(u.equals(""+uid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the same parameters for liking and unliking. Replies and errors are only logged and
     * never change the row.
     */
    private void dianZan(String aid,int tid){
        OkHttpUtils.post()
                .url("http://api.example/api/LikeAndDontLike")
                .addParams("aid",aid)
                .addParams("uid", Config.getUid2(context))
                .addParams("tid",""+tid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("TAG","fail   "+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("TAG",response);
                    }
                });
    }
}
