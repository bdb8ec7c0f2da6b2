/*
 * Callbacks for a zoom animation: a factor about a pivot point, then completion.
 */
package com.caltadex.fogmap.view.scaleview;

/**
 * 缩放动画的回调
 */
public interface ZoomAnimationListener {
    public abstract void onComplete();

    public abstract void onZoom(float factor, float pivotX, float pivotY);
}
