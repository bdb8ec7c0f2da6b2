/*
 * Callbacks for a fling: onMove on each frame with that frame's displacement, and onComplete once
 * the fling stops.
 */
package com.caltadex.fogmap.view.scaleview;

/**
 * GestureImageView里的touch里面处理fling的一些回调
 * FlingAnimationListener
 */
public interface FlingAnimationListener {
	public abstract void onMove(float moveX, float moveY);
	public abstract void onComplete();
}
