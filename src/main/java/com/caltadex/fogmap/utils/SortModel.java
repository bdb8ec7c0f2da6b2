/*
 * Holds a display name and its sort letter for PinyinComparator, which reads a null letter as "#"
 * and a null name as empty.
 */
package com.caltadex.fogmap.utils;

/**
 * 按拼音首字母排序的一项：name 是显示的名称，sortLetters 是它的首字母（A-Z，其他为 "#"）
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
