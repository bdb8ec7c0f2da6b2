/*
 * Adds an overload of setOnItemClickListener that takes a callback receiving only the position,
 * wrapped in the standard AdapterView listener; the parent, view and id of the click are dropped.
 * Gallery itself is deprecated, hence the suppressed warning.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 设置封面页底部的横向相册：点一张图时把位置交给 IOnItemClickListener。
 */
@SuppressWarnings("deprecation")
public class CorverGallery extends Gallery {

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    public CorverGallery(Context context) {
        super(context);
    }

    public CorverGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorverGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(final IOnItemClickListener listener) {
        // A null callback clears the Gallery's listener instead of wrapping null, which would
        // throw on the first click.
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the adapter position of the tapped item as Gallery reports it.
                listener.onItemClick(position);
            }
        });
    }
}
