/*
 * Backs a list of invite rows, each showing a bean's avatar, name and origin plus one button whose
 * look and action depend on the bean's status. Tapping the button for status 0 calls add, and for
 * any status other than 0 or 2 calls accept. Both post the current user's token, the row's user
 * id, the device id and the platform to a friend endpoint while a loading dialog is shown. The tap
 * sets the bean's status to 2 at once and calls notifyDataSetChanged, so the row is redrawn in its
 * added style before the server answers. Result messages appear in separate CustomDialog instances
 * shown over the list.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.InviteBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CircleImageView;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class InviteAdapter extends BaseAdapter{
    private Context context;
    private List<InviteBean> beans;
    private LayoutInflater inflate;
    private boolean success=false;
    public InviteAdapter(Context context,List<InviteBean> beans){
        this.context=context;
        this.beans=beans;
        this.inflate= LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view draws nothing instead of throwing here.
        return beans==null?0:beans.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The usual view-holder reuse applies: a new row view is inflated and its child views are
        // looked up once and stored as the tag, and recycled views take the holder back from the
        // tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflate.inflate(R.layout.invite_list_item,null);
            holder.iv_invite_head=(CircleImageView)convertView.findViewById(R.id.iv_invite_head);
            holder.tv_invite_name=(TextView)convertView.findViewById(R.id.tv_invite_name);
            holder.tv_invite_origin=(TextView)convertView.findViewById(R.id.tv_invite_origin);
            holder.invite_button=(Button)convertView.findViewById(R.id.invite_button);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(beans.get(position).getAvatar(), holder.iv_invite_head);
        holder.tv_invite_name.setText(beans.get(position).getName());
        holder.tv_invite_origin.setText(beans.get(position).getOrigin());

        int status=beans.get(position).getStatus();
        //status= //0邀请
                 //1 请加我
                 //2 已添加

        if(status==2){
            holder.invite_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.invite_button.setTextColor(Color.parseColor("#999999"));
            holder.invite_button.setText("已添加");
            // The listener is cleared because recycled rows keep whatever listener an earlier bind
            // set, and without this an added row could still fire add or accept.
            holder.invite_button.setOnClickListener(null);
        }else if(status==0){
            //邀请接口
           holder.invite_button.setBackgroundColor(Color.parseColor("#EEEEEE"));
           holder.invite_button.setTextColor(Color.BLACK);
           holder.invite_button.setText("添加");
           // The anonymous listener captures position, so a tap acts on the bean bound at this
           // getView call, and the row is rebound with its new status after notifyDataSetChanged.
           holder.invite_button.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   User user=Config.getUser(context);
                   // The platform argument is the literal "android" in both branches, and the
                   // device id is sent as the imei parameter.
                   add(user.getToken(),beans.get(position).getUserid(), Config.getDeviceId(context),"android");
                   // Status 2 makes the next getView take the first branch, which shows the grey
                   // added label and removes the listener, so a second tap cannot send the request
                   // again.
                   beans.get(position).setStatus(2);
                   notifyDataSetChanged();
               }
           });
        }else{
            //请加我接口
            holder.invite_button.setBackgroundColor(Color.parseColor("#3AD1B2"));
            holder.invite_button.setTextColor(Color.WHITE);
            holder.invite_button.setText("接受");
            holder.invite_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user=Config.getUser(context);
                    accept(user.getToken(),beans.get(position).getUserid(),Config.getDeviceId(context),"android");
                    beans.get(position).setStatus(2);
                    notifyDataSetChanged();
                }
            });



        }


        return convertView;
    }
    /**
     * Holds the four child views of one row so that getView can rebind them without repeated
     * findViewById lookups.
     */
    class ViewHolder{
        CircleImageView iv_invite_head;
        TextView tv_invite_name;
        TextView tv_invite_origin;
        Button invite_button;
    }
    /**
     * Shows a loading dialog, then posts the four parameters to the friend agree endpoint, and the
     * response handler replaces the loading dialog with a success or failure message.
     */
    private void accept(String token, String userid, String imei, String platform){
        final CustomDialog dialog = new CustomDialog(context, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        TextView tView = (TextView) dialog.findViewById(R.id.message);
        tView.setText("正在加载");
        RequestParams params=new RequestParams();
        params.put("token", token);
        params.put("userid", userid);
        params.put("imei",imei);
        params.put("platform", platform);

        HttpRestClient.post("https://api.sample-host.example/friend/agree", params,new TextHttpResponseHandler(){

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                // This local dialog hides the outer loading dialog of the same name. The dismiss
                // above acts on the outer one, and this new one stays up to show the message.
                CustomDialog dialog = new CustomDialog(context, 220, 160,
                        R.layout.dialog, R.style.MyDialogStyle);
                dialog.show();
                TextView tView = (TextView) dialog.findViewById(R.id.message);
                tView.setText("添加失败");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                // A null or empty body shows no message beyond the loading dialog closing in
                // onFinish, and a parsed result other than "1" likewise shows no message.
                if(!StringUtils.isNullOrEmpty(response)){
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // getString throws when "result" is absent. The catch below logs it and
                        // shows a failure message, and only the value "1" counts as success.
                        String result=jsonObject.getString("result");
                        if(!StringUtils.isNullOrEmpty(result)&&result.equals("1")){
                            // At this point the name dialog still refers to the outer loading
                            // dialog, because the local dialog is declared only on the next line.
                            dialog.dismiss();
                            CustomDialog dialog = new CustomDialog(context, 220, 160,
                                    R.layout.dialog, R.style.MyDialogStyle);
                            dialog.show();
                            TextView tView = (TextView) dialog.findViewById(R.id.message);
                            tView.setText("添加成功");
                            success=true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        CustomDialog failDialog = new CustomDialog(context, 220, 160,
                                R.layout.dialog, R.style.MyDialogStyle);
                        failDialog.show();
                        ((TextView) failDialog.findViewById(R.id.message)).setText("添加失败");
                    }
                }
            }

        });

    }
    /**
     * Follows the same flow as accept and differs only in posting to the friend add endpoint, with
     * the same loading, success and failure dialogs.
     */
    private void add(String token, String userid, String imei, String platform){
        final CustomDialog dialog = new CustomDialog(context, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        TextView tView = (TextView) dialog.findViewById(R.id.message);
        tView.setText("正在加载");
        RequestParams params=new RequestParams();
        params.put("token", token);
        params.put("userid", userid);
        params.put("imei",imei);
        params.put("platform", platform);

        HttpRestClient.post("https://api.sample-host.example/friend/add", params, new TextHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                CustomDialog dialog = new CustomDialog(context, 220, 160,
                        R.layout.dialog, R.style.MyDialogStyle);
                dialog.show();
                TextView tView = (TextView) dialog.findViewById(R.id.message);
                tView.setText("添加失败");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                if(!StringUtils.isNullOrEmpty(response)){
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String result=jsonObject.getString("result");
                        if(!StringUtils.isNullOrEmpty(result)&&result.equals("1")){
                            dialog.dismiss();
                            CustomDialog dialog = new CustomDialog(context, 220, 160,
                                    R.layout.dialog, R.style.MyDialogStyle);
                            dialog.show();
                            TextView tView = (TextView) dialog.findViewById(R.id.message);
                            tView.setText("添加成功");
                            success=true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        CustomDialog failDialog = new CustomDialog(context, 220, 160,
                                R.layout.dialog, R.style.MyDialogStyle);
                        failDialog.show();
                        ((TextView) failDialog.findViewById(R.id.message)).setText("添加失败");
                    }
                }
            }

        });

    }
}
