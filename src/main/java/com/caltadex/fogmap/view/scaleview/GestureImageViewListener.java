/*
 * Callbacks for users of the image view: a tapped position, the current scale, and touch
 * coordinates in pixels.
 */
package com.caltadex.fogmap.view.scaleview;

/**
 * ImageView监听接口，供调用者使用
 * GestureImageViewListener
 */
public interface GestureImageViewListener {

    /**
     * 点击时的坐标
     */
    public abstract void onPosition(float x, float y);


    /**
     * 缩放时的比例
     */
    public abstract void onScale(float scale);

    public abstract void onTouch(float xInPixels, float yInPixels);
}
