/*
 * Orders SortModel items by sort letter, and by name when the letters tie.
 */
package com.caltadex.fogmap.utils;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后，首字母相同的按名称排
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// A null letter counts as "#". "#" sorts after every letter, so "B" comes before "#".
		String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (!l1.equals(l2)) {
			if (l1.equals("#")) {
				return 1;
			} else if (l2.equals("#")) {
				return -1;
			}
			return l1.compareTo(l2);
		}
		// A null name counts as an empty string, so it sorts before any other name with the same
		// letter.
		String n1 = o1.getName() == null ? "" : o1.getName();
		String n2 = o2.getName() == null ? "" : o2.getName();
		return n1.compareTo(n2);
	}
}
