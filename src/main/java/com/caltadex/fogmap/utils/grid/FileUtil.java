/*
 * Lists the image files directly inside one folder, matching names case-insensitively against a
 * fixed suffix list, and returns the names sorted.
 */
package com.caltadex.fogmap.utils.grid;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件夹里的图片文件
 */
public class FileUtil {

	private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

	/**
	 * 返回文件夹下（不含子文件夹）图片文件的文件名，按名称排序；文件夹不存在或读不了时返回空数组
	 */
	public static String[] getImageNames(String dirPath) {
		List<String> names = new ArrayList<String>();
		// listFiles returns null for a missing path, a non-directory or an I/O error, and a null
		// dirPath is folded into the same case, so the loop is skipped and an empty array comes
		// back.
		File[] files = dirPath == null ? null : new File(dirPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && isImage(file.getName())) {
					names.add(file.getName());
				}
			}
		}
		String[] result = names.toArray(new String[names.size()]);
		// Arrays.sort orders by String.compareTo, so upper-case names sort before lower-case ones,
		// e.g. "Z.png" before "a.png".
		Arrays.sort(result);
		return result;
	}

	private static boolean isImage(String name) {
		// Locale.US keeps the lowering independent of the device language, so "PHOTO.JPG" matches
		// ".jpg" on every device.
		String lower = name.toLowerCase(Locale.US);
		for (String suffix : IMAGE_SUFFIXES) {
			if (lower.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}
}
