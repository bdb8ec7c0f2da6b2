/*
 * A single callback that receives the x and y displacement of a move step.
 */
package com.caltadex.fogmap.view.scaleview;

/**
 * 移动动画的回调
 */
public interface MoveAnimationListener {
	public abstract void onMove(float moveX, float moveY);
}
