/*
 * Fills a grid of menu tiles from Card items, using each card's section as the icon resource and
 * its date string as both the label and the key that decides what a tap does. A tap goes to
 * clickInfo, which logs an analytics event and then opens the ranking, light-map or medal screen,
 * or asks the ShareMap callback to share. The ranking, light-map and medal entries check the
 * stored uid first and open HomeActivity instead when it equals "-1".
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.caltadex.fogmap.AccomplishActivity;
import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.LightmapActivity;
import com.caltadex.fogmap.entity.Card;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.quanmin.RankingNewActivity;
import com.caltadex.fogmap.utils.grid.achievements.AchievementsManager;

import java.io.Serializable;
import java.util.List;

public class MorePopNewAdapter extends BaseAdapter {
    private Context context;
    private List<Card> list;
    /**
     * This must be set through setShareMap before the share tile is tapped, because clickInfo
     * calls it without a check.
     */
    private ShareMap shareMap;
    private final LayoutInflater layoutInflater;


    public MorePopNewAdapter(Context context, List<Card> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.more_gridview_item, null);
            viewHolder.iv_more_logo = (ImageView) convertView.findViewById(R.id.iv_more_logo);
            viewHolder.tv_more_text = (TextView) convertView.findViewById(R.id.tv_more_text);
            viewHolder.ll_click = (LinearLayout) convertView.findViewById(R.id.ll_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.iv_more_logo.setImageResource(list.get(position).getSection());
        viewHolder.tv_more_text.setText(list.get(position).getDate());
        // The label is copied into a final local so that the click listener, created fresh on each
        // bind, acts on this row's card even when the view is recycled.
        final String date = list.get(position).getDate();
        viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInfo(date);
            }
        });

        return convertView;

    }

    /**
     * Matches the label against four fixed strings (ranking, light up map, medals and footprint
     * share), and any other label does nothing.
     */
    private void clickInfo(String info) {
        if (info.equals("排行榜")) {
            MobclickAgent.onEvent(UMSLEnvelopeBuild.mContext, "zl_game_ranking");
            // For ranking, a uid other than "-1" opens RankingNewActivity and logs a second event,
            // while a uid of "-1" opens HomeActivity.
            if (!Config.getInstance().getUid(context).equals("-1")) {
                Intent intent = new Intent(context, RankingNewActivity.class);
                MobclickAgent.onEvent(UMSLEnvelopeBuild.mContext, "home_ranking");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
            }


        } else if (info.equals("点亮地图")) {
            MobclickAgent.onEvent(UMSLEnvelopeBuild.mContext, "zl_game_lightmap");
            // The light-map branch tests the opposite condition first but routes the same way:
            // "-1" goes to HomeActivity, and any other uid goes to LightmapActivity.
            if (Config.getInstance().getUid(context).equals("-1")) {
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);

            } else {
                Intent intent = new Intent(context, LightmapActivity.class);
                MobclickAgent.onEvent(UMSLEnvelopeBuild.mContext, "home_lightmap");
                context.startActivity(intent);
            }

        } else if (info.equals("勋章")) {
            MobclickAgent.onEvent(UMSLEnvelopeBuild.mContext, "zl_game_achievement");
            if (!Config.getInstance().getUid(context).equals("-1")) {
                Intent intent = new Intent(context, AccomplishActivity.class);
                // The medal screen gets the default medal list from a new AchievementsManager,
                // cast to Serializable so that it fits in the intent extra.
                intent.putExtra("achievement_list", (Serializable) new AchievementsManager().getDefaultMedalBeanList(context));
                MobclickAgent.onEvent(UMSLEnvelopeBuild.mContext, "home_medal");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                // Only the medal branch adds the "flag" extra when it falls back to HomeActivity.
                intent.putExtra("flag", "fogmap");
                context.startActivity(intent);
            }

        } else if (info.equals("足迹分享")) {
            MobclickAgent.onEvent(UMSLEnvelopeBuild.mContext, "zl_game_share_fog");
            shareMap.share();

        }
    }

    class ViewHolder {
        ImageView iv_more_logo;
        TextView tv_more_text;
        LinearLayout ll_click;
    }

    public interface ShareMap {
        void share();
    }

    public void setShareMap(ShareMap shareMap) {
        this.shareMap = shareMap;
    }
}
