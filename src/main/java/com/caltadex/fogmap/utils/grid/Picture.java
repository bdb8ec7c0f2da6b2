/*
 * Plain holder pairing an image reference, kept as a string, with a display name; both start null
 * and the setters do no checks.
 */
package com.caltadex.fogmap.utils.grid;

/**
 * 格子里的一张图：img 是图片（drawable 的 id 写成十进制字符串），name 是名称
 */
public class Picture {

	private String img;
	private String name;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
