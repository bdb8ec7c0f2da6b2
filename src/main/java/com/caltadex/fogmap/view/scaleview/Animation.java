package com.caltadex.fogmap.view.scaleview;

/**
 * 定义一个动画的操作接口
 * Animation
 */
public interface Animation {
	/**
	 * 对动画进行更新
	 * @param position
	 * @param deltaTime 时间
	 */
	boolean update(GestureImageView position, long deltaTime);
}
