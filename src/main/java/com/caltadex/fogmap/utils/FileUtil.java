/*
 * Turns a Uri from a picker or camera into a file path, and adds up the bytes of a file or a whole
 * folder tree. The two static methods share no state and can be called in any order.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件路径和大小
 */
public class FileUtil {

    /**
     * 把选择器或相机返回的 Uri 换成文件路径：file:// 直接取路径，content:// 查媒体库的 DATA 列。
     * 查不到时返回 null。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the DATA column is requested, so the returned path is whatever the media
                // provider stores for that row.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // An empty cursor makes moveToFirst false, and the method falls through to return
                // null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Any exception from the query is printed and swallowed, so callers see only null.
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path, including the early return of
                // the found path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 文件大小（字节）；是文件夹时为其中所有文件之和，不存在时为 0
     */
    public static long getFileSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder that cannot be read, and such a folder adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recursion sums nested folders. For example, a 10-byte file plus a subfolder
                // holding a 5-byte file gives 15.
                size += getFileSize(child);
            }
        }
        return size;
    }
}
