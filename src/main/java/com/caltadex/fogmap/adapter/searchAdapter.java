/*
 * Lists users, each with an avatar, a name, an origin and an action button whose look and behavior
 * depend on the bean's status. Status 2 shows an inert label, status 0 offers to add the user, and
 * any other status offers to accept. A tap posts the stored user's token, the target user id and
 * the device id, and shows a loading dialog. When the reply's result is "1", a success dialog
 * appears and markAdded sets every bean with that user id to status 2 and redraws the list, which
 * turns the button inert. A request failure or an unparseable reply shows a failure dialog.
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

public class searchAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount returns 0. The list is not copied: updateListView
     * replaces the reference, and markAdded changes its beans in place.
     */
    private List<InviteBean> beans;
    private LayoutInflater inflate;
    private boolean success = false;

    public searchAdapter(Context context, List<InviteBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflate = LayoutInflater.from(context);
    }

    /**
     * The caller's list is kept as is, so later status changes from markAdded also show up in the
     * caller's beans.
     */
    public void updateListView(List<InviteBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return beans == null ? 0 : beans.size();}

    @Override
    public Object getItem(int position) {
        // Has no null check; it relies on being asked only for positions below getCount.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        InviteBean inviteBean = beans.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.invite_list_item, null);
            holder.iv_invite_head = (CircleImageView) convertView.findViewById(R.id.iv_invite_head);
            holder.tv_invite_name = (TextView) convertView.findViewById(R.id.tv_invite_name);
            holder.tv_invite_origin = (TextView) convertView.findViewById(R.id.tv_invite_origin);
            holder.invite_button = (Button) convertView.findViewById(R.id.invite_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar is requested on every bind, because a recycled view may still show another
        // user's picture.
        ImageLoader.getInstance().displayImage(beans.get(position).getAvatar(),holder.iv_invite_head);
        holder.iv_invite_head.setBorderWidth(5);
        holder.iv_invite_head.setBorderColor(Color.WHITE);
        holder.tv_invite_name.setText(beans.get(position).getName());
        holder.tv_invite_origin.setText(beans.get(position).getOrigin());
        int status = beans.get(position).getStatus();
        // Removes any add or accept listener left on a recycled row, so an added user's button
        // does nothing.
        if (status == 2){
            holder.invite_button.setOnClickListener(null);
            holder.invite_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.invite_button.setTextColor(Color.parseColor("#999999"));
            holder.invite_button.setText("已添加");
        } else if(status == 0){
            holder.invite_button.setBackgroundColor(Color.GRAY);
            holder.invite_button.setTextColor(Color.BLACK);
            holder.invite_button.setText("添加");
            holder.invite_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = Config.getUser(context);
                    // With no network, no request is sent and no message is shown; only the redraw
                    // below still runs.
                    if (Config.checkNetwork(context)) {
                        add(user.getToken(), beans.get(position).getUserid(),
                                Config.getDeviceId(context), "android");
                    }
                    // The status changes only later, inside markAdded, so this immediate redraw
                    // shows the same button state.
                    searchAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder.invite_button.setBackgroundColor(Color.parseColor("#3AD1B2"));
            holder.invite_button.setTextColor(Color.WHITE);
            holder.invite_button.setText("接受");
            holder.invite_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = Config.getUser(context);
                    if(Config.checkNetwork(context)) {
                        accept(user.getToken(),beans.get(position).getUserid(),
                                Config.getDeviceId(context),"android");
                    }
                    searchAdapter.this.notifyDataSetChanged();
                }
            });
        }


        return convertView;
    }
    /**
     * Shows a loading dialog, then posts an agree request for userid. A result of "1" shows
     * success and marks the user as added; a failed request shows a failure dialog.
     */
    private void accept(String token,final String userid,String imei,String platform){
        final CustomDialog dialog = new CustomDialog(context, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText("正在加载");
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userid", userid);
        params.put("imei", imei);
        params.put("platform", platform);
        HttpRestClient.post("http://api.mapservice.example/friend/agree", params, new TextHttpResponseHandler() {

            @Override
            public void onFinish() {
                // onFinish closes the loading dialog on every outcome, including a success reply
                // whose result is not "1". The earlier dismiss calls in the other callbacks make
                // this one a no-op on those paths.
                super.onFinish();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                // This local dialog shadows the loading dialog; it is a separate message dialog
                // that closes on an outside tap.
                CustomDialog dialog = new CustomDialog(context, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
                dialog.show();
                TextView message = (TextView) dialog.findViewById(R.id.message);
                message.setText("添加失败");
                dialog.setCanceledOnTouchOutside(true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // An empty body, or a result other than "1", shows no message at all; the user
                // sees only the loading dialog disappear.
                if (!StringUtils.isNullOrEmpty(s)) {
                    try {

                        JSONObject json = new JSONObject(s);

                        // getString throws if "result" is missing, and the catch below then shows
                        // the failure message.
                        String result = json.getString("result");

                        if (!StringUtils.isNullOrEmpty(result)) {
                            if(result.equals("1")){
                                dialog.dismiss();
                                CustomDialog dialog = new CustomDialog(context, 220, 160,
                                        R.layout.dialog, R.style.MyDialogStyle);
                                dialog.show();
                                TextView message = (TextView) dialog.findViewById(R.id.message);
                                message.setText("添加成功");
                                dialog.setCanceledOnTouchOutside(true);
                                success = true;
                                // Matches on userid rather than position, so every row for that
                                // user changes, even if the list was replaced while the request
                                // was in flight.
                                markAdded(userid);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("添加失败");
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as accept but posts to the add endpoint; the success and failure
     * messages are the same.
     */
    private void add(String token,final String userid,String imei,String platform){
        final CustomDialog dialog = new CustomDialog(context, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText("正在加载");
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userid", userid);
        params.put("imei", imei);
        params.put("platform", platform);
        HttpRestClient.post("http://api.mapservice.example/friend/add", params, new TextHttpResponseHandler() {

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
                TextView message = (TextView) dialog.findViewById(R.id.message);
                message.setText("添加失败");
                dialog.setCanceledOnTouchOutside(true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (!StringUtils.isNullOrEmpty(s)) {
                    try {

                        JSONObject json = new JSONObject(s);

                        String result = json.getString("result");

                        if (!StringUtils.isNullOrEmpty(result)) {
                            if(result.equals("1")){
                                dialog.dismiss();
                                CustomDialog dialog = new CustomDialog(context, 220, 160,
                                        R.layout.dialog, R.style.MyDialogStyle);
                                dialog.show();
                                TextView message = (TextView) dialog.findViewById(R.id.message);
                                message.setText("添加成功");
                                dialog.setCanceledOnTouchOutside(true);
                                success = true;
                                markAdded(userid);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("添加失败");
                    }
                }
            }
        });
    }
    /**
     * Calls equals on the userid passed in, so a bean with a null user id simply does not match.
     * The redraw turns each matched row's button into the inert status-2 label.
     */
    private void markAdded(String userid) {
        if (beans != null) {
            for (InviteBean bean : beans) {
                if (userid.equals(bean.getUserid())) {
                    bean.setStatus(2);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a message in the same dialog style that closes on an outside tap; both request
     * callbacks use it for parse failures.
     */
    private void showMessage(String text) {
        CustomDialog dialog = new CustomDialog(context, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(text);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Stored as each row's tag, so the four views are looked up once per inflated row.
     */
    public class ViewHolder {
        CircleImageView iv_invite_head;
        TextView tv_invite_name;
        TextView tv_invite_origin;
        Button invite_button;
    }
}
