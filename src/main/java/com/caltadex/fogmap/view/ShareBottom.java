/*
 * A RelativeLayout that inflates share_bottom into itself and looks up four button layouts once,
 * in init. Callers then attach click handlers to them through the four setters. Both constructors
 * run init, so the buttons exist before any setter is called.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltadex.fogmap.R;

/**
 * 类的描述:分享按钮组件
 */
public class ShareBottom extends RelativeLayout {
    private Context context;
      private View view;
    private LinearLayout wechat_share; // 微信分享
    private LinearLayout wechatfriend_share; //微信收藏
    private LinearLayout qq_share;
    private LinearLayout sina_share;
    public ShareBottom(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public ShareBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout and returns this view itself.
        view = LayoutInflater.from(context).inflate(R.layout.share_bottom, this);
        // If the layout lacks one of these ids, the field is null and the matching setter throws.
        wechat_share = (LinearLayout) view.findViewById(R.id.wechat_share);
        wechatfriend_share = (LinearLayout) view.findViewById(R.id.wechatfriend_share);
        qq_share = (LinearLayout) view.findViewById(R.id.qq_share);
        sina_share = (LinearLayout) view.findViewById(R.id.sina_share);
    }

    public void setOnShareQQClickListener(OnClickListener onClickListener) {
        qq_share.setOnClickListener(onClickListener);
    }

    /**
     * Attaches to the view with id wechat_share.
     */
    public void setOnShareFriendClickListener(OnClickListener onClickListener) {
        wechat_share.setOnClickListener(onClickListener);
    }

    public void setOnShareSinaClickListener(OnClickListener onClickListener) {
        sina_share.setOnClickListener(onClickListener);
    }

    /**
     * Attaches to the view with id wechatfriend_share.
     */
    public void setOnShareWechatFavoriteClickListener(OnClickListener onClickListener) {
        wechatfriend_share.setOnClickListener(onClickListener);
    }
}
